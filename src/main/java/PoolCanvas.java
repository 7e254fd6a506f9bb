/*
 * Draws and drives a pool game on a Nokia full-screen canvas, using a worker thread that the
 * constructor starts. Each pass of that thread repaints and is padded to at least 55 ms. Before
 * play starts, a small state machine runs in order: the first paint moves state from 0 to 1, then
 * the thread builds Camera and Table and loads images, then it sets state 2, and paint plays an
 * intro animation until play begins. During play the thread calls table.update each pass, and
 * paint draws the camera view plus the cue. Key events are recorded into keyStates, and the static
 * exitFlag stops both the loop and painting.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class PoolCanvas
extends FullCanvas
implements Runnable
{
  /**
   * Values used here: 0 before the first paint, 1 while the thread loads, 2 during the intro;
   * keyPressed also handles 3.
   */
  private static int state = 0;
  /**
   * Counts toward 410 for a full bar while loading, and serves as the frame counter during the
   * intro.
   */
  public static int progress;
  private short bannerX = 0;
  /**
   * Both dimensions are rounded down to a multiple of 8 in the constructor.
   */
  public static int screenWidth;
  public static int screenHeight;
  /**
   * Set to 1 by the midlet's shutdown, which ends the run loop and makes paint return at once.
   */
  public static int exitFlag = 0;
  private Table table;
  private Camera camera;
  private Image background;
  private Image arrowImage;
  private Image beatThisImage;
  public static Thread loaderThread;
  public static SexyPoolMidlet midlet;
  /**
   * Slot 13 is the -6 soft key and slot 14 the -7 soft key; game action codes below 14 index the
   * array directly.
   */
  public boolean[] keyStates;
  public boolean gameStarted;
  /**
   * Paint moves 1 to 2; the cue, digit keys and the midlet's hidden flag all need 2.
   */
  public int phase;
  public boolean keyHeld;
  public int frame;
  public boolean painting = true;
  /**
   * Six rows of two colours, selected by Table.cueStyle: the first fills the outer cue polygon,
   * the second the inner one.
   */
  private final int[][] cueColors = { { -10092544, -4559094 }, { -14722500, -5776724 }, { -12210206, -14717557 }, { -5132544, -5621231 }, { -2250002, -564106 }, { -336458, -1871057 } };
  
  public PoolCanvas(SexyPoolMidlet paramSexyPoolMidlet)
  {
    // Masking clears the low three bits, so a width of 180 becomes 176.
    screenWidth = getWidth() & 0xFFFFFFF8;
    screenHeight = getHeight() & 0xFFFFFFF8;
    midlet = paramSexyPoolMidlet;
    loaderThread = new Thread(this);
    keyStates = new boolean[15];
    frame = 0;
    // Load failures are swallowed, so these images may stay null; drawLoading catches the
    // resulting exceptions.
    try
    {
      arrowImage = Image.createImage("/loader_stick.png");
      background = Image.createImage("/ig.png");
    } 
    catch (Exception localException){}
    // Started only after every field it reads has been set.
    loaderThread.start();
  }
  
  public void run()
  {
    while (exitFlag == 0)
    {
      long passStart = System.currentTimeMillis();
      if (gameStarted)
      {
        table.update();
        if (table.quitFlag == 1)
        {
          midlet.shutdown();
          return;
        }
      }
      else if (state == 1)
      {
        progress += 1;
        repaint();
        serviceRepaints();
        camera = new Camera();
        progress += 1;
        repaint();
        serviceRepaints();
        table = new Table(this, camera);
        progress = 410;
        repaint();
        serviceRepaints();
        try
        {
          Thread.sleep(20L);
          // The loader images are replaced by the intro images, with the arrows reusing the
          // arrowImage field.
          arrowImage = Image.createImage("/arrows.png");
          beatThisImage = Image.createImage("/beatthis.png");
        } 
        catch (Exception localException){}
        // Resetting progress starts the intro at frame 0, and state 2 routes paint to drawScene.
        progress = 0;
        state = 2;
      }
      repaint();
      serviceRepaints();
      // Pads each pass to at least 55 ms, about 18 passes per second, but a pass that takes longer
      // is not shortened.
      while (System.currentTimeMillis() - passStart < 55L) {
        Thread.yield();
      }
    }
  }
  
  public void hideNotify()
  {
    if (phase == 2) {
      midlet.hiddenFlag = true;
    }
    // Before loading finishes there is no table to stop or pause.
    if (table == null) {
      return;
    }
    table.sound.stop();
    table.pause();
  }
  
  public void showNotify() {}
  
  public synchronized void paint(Graphics paramGraphics)
  {
    if (exitFlag == 1) {
      return;
    }
    if (!painting) {
      return;
    }
    // Cleared while the body runs and restored after it, since any exception is caught first.
    painting = false;
    try
    {
      if (gameStarted)
      {
        paramGraphics.setClip(0, 0, screenWidth, screenHeight);
        camera.draw(paramGraphics, 0, 0);
        // The cue shows in game states 11 to 13, and in 14 only while stateTimer is below 25.
        if ((Table.gameState == 11) || (Table.gameState == 12) || (Table.gameState == 13) || ((Table.gameState == 14) && (table.stateTimer < 25)))
        {
          if (phase == 2) {
            drawCue(paramGraphics);
          }
        }
        // A phase of 1 becomes 2 after one painted frame, so the cue appears from the next frame.
        if (phase == 1) {
          phase = 2;
        }
      }
      else
      {
        switch (state)
        {
        // The first paint draws nothing; it only flips the state so that the thread starts
        // loading.
        case 0: 
          state = 1;
          break;
        case 1: 
          drawLoading(paramGraphics);
          break;
        case 2: 
          drawScene(paramGraphics);
        }
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    painting = true;
  }
  
  private void drawLoading(Graphics paramGraphics)
  {
    try
    {
      paramGraphics.setColor(0);
      paramGraphics.fillRect(0, 0, getWidth(), getHeight());
      paramGraphics.drawImage(background, screenWidth / 2, screenHeight / 2, 3);
      // Example: progress 205 gives 50% and a bar half the image's width, and the 4-pixel clip
      // reveals only that strip.
      int percent = progress * 100 / 410;
      int barWidth = progress * arrowImage.getWidth() / 410;
      paramGraphics.setClip(screenWidth / 2 - barWidth / 2, screenHeight - 38, barWidth, 4);
      paramGraphics.drawImage(arrowImage, screenWidth / 2, screenHeight - 38, 3);
      // Shifting by 3 multiplies by 8, which gives a clip wide enough to cover the whole screen.
      paramGraphics.setClip(0, 0, screenWidth << 3, screenHeight << 3);
      paramGraphics.setColor(255, 0, 0);
      
      paramGraphics.drawString(percent + "%", screenWidth / 2, screenHeight - 28, 17);
    }
    catch (Exception localException) {}
  }
  
  /**
   * Draws one intro frame per call, with progress as the frame number; elements appear at
   * thresholds and take positions that the switch below sets for the next frame.
   */
  private void drawScene(Graphics paramGraphics)
  {
    paramGraphics.setColor(0);
    paramGraphics.fillRect(0, 0, getWidth(), getHeight());
    paramGraphics.drawImage(background, getWidth() / 2, getHeight() / 2, 3);
    if (progress >= 0)
    {
      paramGraphics.setClip(bannerX, 163, 55, 11);
      paramGraphics.drawImage(beatThisImage, bannerX, 163, 20);
      paramGraphics.setClip(0, 0, getWidth(), getHeight());
    }
    if (progress > 3)
    {
      paramGraphics.setClip(Table.introArrowLeftX, 177, 34, 15);
      paramGraphics.drawImage(arrowImage, Table.introArrowLeftX, 177, 20);
      paramGraphics.setClip(0, 0, getWidth(), getHeight());
    }
    if (progress > 9)
    {
      paramGraphics.setClip(Table.introBannerRightX, 163, 55, 11);
      // Drawing 55 pixels left of the clip's x lines the banner's right edge up with
      // introBannerRightX; the right arrow uses 33 the same way.
      paramGraphics.drawImage(beatThisImage, Table.introBannerRightX - 55, 163, 20);
      paramGraphics.setClip(0, 0, getWidth(), getHeight());
    }
    if (progress > 14)
    {
      paramGraphics.setClip(Table.introArrowRightX, 177, 34, 15);
      paramGraphics.drawImage(arrowImage, Table.introArrowRightX - 33, 177, 20);
      paramGraphics.setClip(0, 0, getWidth(), getHeight());
    }
    // After frame 20 no case matches, so every position holds until the intro ends.
    switch (progress)
    {
    case 0: 
      bannerX = 0;
      break;
    case 1: 
      bannerX = 16;
      break;
    case 2: 
      bannerX = 32;
      break;
    case 3: 
      Table.introArrowLeftX = 0;
      break;
    case 4: 
      Table.introArrowLeftX = 23;
      break;
    case 5: 
      Table.introArrowLeftX = 63;
      break;
    case 6: 
      Table.introArrowLeftX = 103;
      break;
    case 7: 
      Table.introArrowLeftX = 123;
      break;
    case 8: 
      Table.introBannerRightX = 148;
      break;
    case 9: 
      Table.introBannerRightX = 128;
      break;
    case 10: 
      Table.introBannerRightX = 108;
      break;
    case 11: 
      Table.introBannerRightX = 98;
      break;
    case 12: 
      Table.introBannerRightX = 88;
      break;
    case 13: 
      Table.introBannerRightX = 98;
      break;
    case 14: 
      Table.introArrowRightX = 0;
      break;
    case 15: 
      Table.introArrowRightX = 19;
      break;
    case 16: 
      Table.introArrowRightX = 49;
      break;
    case 17: 
      Table.introArrowRightX = 99;
      break;
    case 20: 
    case 18: 
      Table.introArrowRightX = 119;
      break;
    case 19: 
      Table.introArrowRightX = 122;
    }
    try
    {
      // Post-increment compares the old value, so the call made with progress 51, the 52nd frame,
      // ends the intro and resets the shared positions and the counter.
      if (progress++ > 50)
      {
        arrowImage = null;
        beatThisImage = null;
        System.gc();
        background = null;
        gameStarted = true;
        try
        {
          table.startGame();
          background = null;
          System.gc();
          Table.introBannerRightX = 0;
          Table.introArrowRightX = 99;
          Table.introArrowLeftX = 0;
          progress = 0;
          background = null;
        } 
        catch (Exception localException1) {}
      }
      Thread.sleep(10L);
    }
    catch (Exception localException2) {}
  }
  
  private void setKeyState(int paramInt, boolean paramBoolean)
  {
    // Holds the pressed value of the most recent event only, not whether any key is still down.
    keyHeld = paramBoolean;
    if (paramInt == -6)
    {
      keyStates[13] = paramBoolean;
      return;
    }
    if (paramInt == -7)
    {
      keyStates[14] = paramBoolean;
      return;
    }
    try
    {
      // For example FIRE, which is 8 in MIDP, is stored at keyStates[8]; an invalid code makes
      // getGameAction throw, and that exception is swallowed.
      paramInt = getGameAction(paramInt);
      if (paramInt < 14) {
        keyStates[paramInt] = paramBoolean;
      }
    }
    catch (Exception localException) {}
  }
  
  public void keyPressed(int paramInt)
  {
    int gameAction = getGameAction(paramInt);
    // Digit keys are ignored until phase reaches 2.
    if ((paramInt >= KEY_NUM0) && (paramInt <= KEY_NUM9) && (phase != 2)) {
      return;
    }
    // Once play has started, every press is recorded; before that, only state 3 reacts.
    if (gameStarted)
    {
      setKeyState(paramInt, true);
    }
    else
    {
      switch (state)
      {
      case 3: 
        // While state is 3, only the right soft key or the FIRE game action skips ahead.
        if ((paramInt != -7) && (gameAction != FIRE)) {
          break;
        }
        try
        {
          // Resets the same intro positions and counter as the end of drawScene, but makes no
          // table.startGame call.
          background = null;
          System.gc();
          Table.introBannerRightX = 0;
          Table.introArrowRightX = 99;
          Table.introArrowLeftX = 0;
          progress = 0;
          background = null;
        } 
        catch (Exception localException) {}
        gameStarted = true;
      }
    }
  }
  
  public void keyReleased(int paramInt)
  {
    // Releases are recorded whatever the game or phase state, including digit keys.
    setKeyState(paramInt, false);
  }
  
  /**
   * Builds two quads along the direction opposite cueAngle, starting from the cue point: the outer
   * one spans 10 to 112 units plus cuePull, the inner one 10 to 80, and each is 4 units wide.
   */
  private void drawCue(Graphics paramGraphics)
  {
    DirectGraphics localDirectGraphics = DirectUtils.getDirectGraphics(paramGraphics);
    // Past timer 8 in state 14, the pull grows by half the timer on each frame, so a timer of 10
    // adds 5; this static changes during paint.
    if ((Table.gameState == 14) && (table.stateTimer > 8)) {
      Table.cuePull += (table.stateTimer >> 1);
    }
    // Subtracting the camera offsets turns table coordinates into screen coordinates.
    int shiftX = -camera.offsetX;
    int shiftY = -camera.offsetY;
    // Either branch gives the direction opposite the cue: cueAngle 30 uses 210, and cueAngle 200
    // uses 20.
    int turnSign = Table.cueAngle >= 180 ? 1 : -1;
    // direction lookups are scaled by 10000
    int outerX0 = Table.cueX + (10 + Table.cuePull) * Table.dirX(Table.cueAngle - 180 * turnSign) / 10000 + shiftX;
    // Adding 90 degrees gives the perpendicular, which offsets the second edge by 4 units to form
    // the cue's width.
    int outerX1 = outerX0 + 4 * Table.dirX(Table.cueAngle - 180 * turnSign + 90) / 10000;
    int outerX2 = Table.cueX + (112 + Table.cuePull) * Table.dirX(Table.cueAngle - 180 * turnSign) / 10000 + shiftX;
    int outerX3 = outerX2 + 4 * Table.dirX(Table.cueAngle - 180 * turnSign + 90) / 10000;
    int outerY0 = Table.cueY + (10 + Table.cuePull) * Table.dirY(Table.cueAngle - 180 * turnSign) / 10000 + shiftY;
    int outerY1 = outerY0 + 4 * Table.dirY(Table.cueAngle - 180 * turnSign + 90) / 10000;
    int outerY2 = Table.cueY + (112 + Table.cuePull) * Table.dirY(Table.cueAngle - 180 * turnSign) / 10000 + shiftY;
    int outerY3 = outerY2 + 4 * Table.dirY(Table.cueAngle - 180 * turnSign + 90) / 10000;
    int innerX0 = Table.cueX + (10 + Table.cuePull) * Table.dirX(Table.cueAngle - 180 * turnSign) / 10000 + shiftX;
    int innerX1 = innerX0 + 4 * Table.dirX(Table.cueAngle - 180 * turnSign + 90) / 10000;
    int innerX2 = Table.cueX + (80 + Table.cuePull) * Table.dirX(Table.cueAngle - 180 * turnSign) / 10000 + shiftX;
    int innerX3 = innerX2 + 4 * Table.dirX(Table.cueAngle - 180 * turnSign + 90) / 10000;
    int innerY0 = Table.cueY + (10 + Table.cuePull) * Table.dirY(Table.cueAngle - 180 * turnSign) / 10000 + shiftY;
    int innerY1 = innerY0 + 4 * Table.dirY(Table.cueAngle - 180 * turnSign + 90) / 10000;
    int innerY2 = Table.cueY + (80 + Table.cuePull) * Table.dirY(Table.cueAngle - 180 * turnSign) / 10000 + shiftY;
    int innerY3 = innerY2 + 4 * Table.dirY(Table.cueAngle - 180 * turnSign + 90) / 10000;
    
    // The point order 0, 1, 3, 2 walks around the quad, and repeating point 0 closes it, which
    // makes five points.
    int[] outerXs = { outerX0, outerX1, outerX3, outerX2, outerX0 };
    int[] outerYs = { outerY0, outerY1, outerY3, outerY2, outerY0 };
    
    // cueStyle must be between 0 and 5, the row range of cueColors.
    localDirectGraphics.fillPolygon(outerXs, 0, outerYs, 0, 5, cueColors[Table.cueStyle][0]);
    
    int[] innerXs = { innerX0, innerX1, innerX3, innerX2, innerX0 };
    int[] innerYs = { innerY0, innerY1, innerY3, innerY2, innerY0 };
    
    localDirectGraphics.fillPolygon(innerXs, 0, innerYs, 0, 5, cueColors[Table.cueStyle][1]);
    
    // The outline is drawn around the outer quad only, after both fills so that it stays on top.
    localDirectGraphics.drawPolygon(outerXs, 0, outerYs, 0, 5, -16777216);
  }
}
