/*
 * Drives one running game through its keys on one shared canvas. The class waits until play
 * starts, and each test first waits for aiming, so a test begins after the last shot has ended.
 * Tests set Table's static cue fields directly and read them back while the canvas's own loop runs
 * the Table.
 */
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The MIDlet through loading and the intro into play, then driven by its keys as on the phone.
 */
public class GameTest
{
  private static PoolCanvas canvas;
  
  @BeforeClass
  public static void startToPlay() throws Exception
  {
    canvas = Emulator.start();
    Emulator.waitFor(() -> canvas.phase == 2);
  }
  
  @Before
  public void aiming() throws Exception
  {
    Emulator.waitFor(() -> Table.gameState == 11);
  }
  
  @Test
  public void startEndsInPlayWithTheCueDrawn()
  {
    assertTrue(canvas.gameStarted);
    assertEquals(11, Table.gameState);
    assertEquals(2, canvas.phase);
  }
  
  @Test
  public void arrowsTurnTheCueBothWaysAndWrap() throws Exception
  {
    Table.cueAngle = 355;
    // The loop may step more than once before the release, so the test asks only for a small turn
    // past 0, not exactly 0.
    hold(Canvas.RIGHT, () -> Table.cueAngle != 355);
    assertTrue(Table.cueAngle < 90);
    Thread.sleep(100L);
    Table.cueAngle = 0;
    hold(Canvas.LEFT, () -> Table.cueAngle != 0);
    assertTrue((Table.cueAngle > 270) && (Table.cueAngle < 360));
  }
  
  @Test
  public void fireHeldAndReleasedShootsAlongTheAimUntilAllStops() throws Exception
  {
    // At angle 0 dirY is 0, so the shot moves the cue ball right with no change of y.
    Table.cueAngle = 0;
    int x = Table.cueX;
    int y = Table.cueY;
    // the cue is pulled back only in 12
    hold(Canvas.FIRE, () -> Table.cuePull >= 20);
    Emulator.waitFor(() -> Table.gameState == 13);
    Emulator.waitFor(() -> Table.gameState == 14);
    Emulator.waitFor(() -> Table.cueX != x);
    assertTrue(Table.cueX > x);
    assertEquals(y, Table.cueY);
    Emulator.waitFor(() -> Table.gameState == 11);
  }
  
  @Test
  public void afterHideNothingMovesUntilAKey() throws Exception
  {
    // Angle 180 sends the ball left, and it is let roll over 4 pixels before the hide.
    Table.cueAngle = 180;
    int x = Table.cueX;
    hold(Canvas.FIRE, () -> Table.cuePull >= 20);
    Emulator.waitFor(() -> Table.cueX < x - 4);
    canvas.hideNotify();
    Thread.sleep(100L);
    // Sampled after a short wait and compared 300 ms later; the ball must hold still until a key
    // is pressed, then move again.
    int moved = Table.cueX;
    Thread.sleep(300L);
    assertEquals(moved, Table.cueX);
    hold(Canvas.UP, () -> Table.cueX != moved);
  }
  
  /** Holds the key of a game action until the condition holds, then lets it go. */
  private static void hold(int paramInt, BooleanSupplier paramBooleanSupplier) throws Exception
  {
    // getKeyCode turns the game action into a key code that the canvas takes.
    int keyCode = canvas.getKeyCode(paramInt);
    canvas.keyPressed(keyCode);
    Emulator.waitFor(paramBooleanSupplier);
    canvas.keyReleased(keyCode);
  }
}
