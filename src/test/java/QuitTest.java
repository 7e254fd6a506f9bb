/*
 * Presses key code -7 once play has begun and expects the loader thread to stop within five
 * seconds, with exitFlag set to 1.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class QuitTest
{
  @Test
  public void rightSoftKeyEndsTheMidlet() throws Exception
  {
    PoolCanvas canvas = Emulator.start();
    Emulator.waitFor(() -> canvas.phase == 2);
    canvas.keyPressed(-7);
    PoolCanvas.loaderThread.join(5000L);
    assertFalse(PoolCanvas.loaderThread.isAlive());
    assertEquals(1, PoolCanvas.exitFlag);
  }
}
