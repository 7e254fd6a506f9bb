/*
 * Creates the game canvas and shows it from the constructor; its lifecycle callbacks are empty,
 * and the canvas ends the app by calling shutdown.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class SexyPoolMidlet
extends MIDlet
{
  private PoolCanvas canvas;
  public boolean hiddenFlag;
  public Display display;
  
  public SexyPoolMidlet()
  {
    canvas = new PoolCanvas(this);
    display = Display.getDisplay(this);
    display.setCurrent(canvas);
  }
  
  public void startApp()
    throws MIDletStateChangeException
  {}
  
  public void destroyApp(boolean paramBoolean) {}
  
  public void shutdown()
  {
    try
    {
      System.gc();
      // Setting exitFlag stops the canvas loop and painting, and the 100 ms sleep gives that
      // thread time to notice before notifyDestroyed.
      PoolCanvas.exitFlag = 1;
      canvas = null;
      Thread.sleep(100L);
      destroyApp(false);
      notifyDestroyed();
    }
    catch (Exception localException) {}
  }
  
  public void pauseApp() {}
}
