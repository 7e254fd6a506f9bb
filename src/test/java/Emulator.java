import java.util.function.BooleanSupplier;

import org.microemu.app.Headless;

import static org.junit.Assert.assertTrue;

/**
 * Starts the MIDlet as its host does, without a window, and waits on what it does.
 */
public class Emulator
{
  public static PoolCanvas start() throws InterruptedException
  {
    // Blocks until the MIDlet's own threads are running, then returns.
    Headless.main(new String[] { "--usesystemclassloader", "SexyPoolMidlet" });
    // There is no current screen until the MIDlet has set one.
    waitFor(() -> PoolCanvas.midlet.display.getCurrent() != null);
    return (PoolCanvas)PoolCanvas.midlet.display.getCurrent();
  }
  
  public static void waitFor(BooleanSupplier paramBooleanSupplier) throws InterruptedException
  {
    // Polls every millisecond and fails the test after 20 seconds.
    long deadline = System.currentTimeMillis() + 20000L;
    while (!paramBooleanSupplier.getAsBoolean())
    {
      assertTrue("timed out", System.currentTimeMillis() < deadline);
      Thread.sleep(1L);
    }
  }
}
