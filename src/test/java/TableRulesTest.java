/*
 * Checks rolling, cushions, pockets, re-racking, the camera and directions by calling update on a
 * Table the test makes, one step per call. Each test starts in state 14 with every ball off the
 * table and places only the balls it needs.
 */
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rules that play rests on, on a Table of the test's own, with the canvas's loop stopped.
 */
public class TableRulesTest
{
  private static PoolCanvas canvas;
  private Camera camera;
  private Table table;
  
  @BeforeClass
  public static void stoppedCanvas() throws Exception
  {
    canvas = Emulator.start();
    // Ends the canvas's loop and waits for its thread, so the running game does not also change
    // static fields such as gameState that all Tables share.
    PoolCanvas.exitFlag = 1;
    PoolCanvas.loaderThread.join();
  }
  
  @Before
  public void rollingTable()
  {
    camera = new Camera();
    table = new Table(canvas, camera);
    table.startGame();
    Table.gameState = 14;
    for (int i = 0; i < 16; i++) {
      table.onTable[i] = false;
    }
  }
  
  private void roll(int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5)
  {
    // The position is in whole pixels and the speed already in fixed point, 256 being one pixel a
    // step.
    table.onTable[paramInt1] = true;
    table.ballX[paramInt1] = paramInt2 << 8;
    table.ballY[paramInt1] = paramInt3 << 8;
    table.speedX[paramInt1] = paramInt4;
    table.speedY[paramInt1] = paramInt5;
  }
  
  private void updateUntilAiming()
  {
    // The cap of 500 steps makes a ball that never stops fail the assert rather than hang.
    for (int i = 0; (i < 500) && (Table.gameState == 14); i++) {
      table.update();
    }
    assertEquals(11, Table.gameState);
  }
  
  @Test
  public void ballsMeetingExchangeTheSpeedAlongTheLineBetweenThem()
  {
    roll(0, 100, 200, 512, 0);
    roll(1, 107, 205, 0, 0);
    table.update();
    // the cue ball, slowed to 480, strikes at 45 degrees: each leaves with half of it on each axis
    assertEquals(240, table.speedX[0]);
    assertEquals(-240, table.speedY[0]);
    assertEquals(240, table.speedX[1]);
    assertEquals(240, table.speedY[1]);
  }
  
  @Test
  public void cushionTurnsTheBallBack()
  {
    roll(0, Table.WIDTH - Table.RAIL - Table.RADIUS - 1, 300, 512, 0);
    table.update();
    assertEquals(Table.WIDTH - Table.RAIL - Table.RADIUS, Table.cueX);
    assertEquals(-480, table.speedX[0]);
  }
  
  @Test
  public void pocketedCueBallGoesBackOnItsSpot()
  {
    // After one step the ball is at 222,382, which is 6 pixels each way from the pocket at 228,388
    // and outside radius 8. The second step clamps it to 223,383 and drops it. Ball 1 stays on, so
    // there is no re-rack, as the check on ball 2 shows.
    roll(0, 220, 380, 512, 512);
    roll(1, 60, 60, 0, 0);
    table.update();
    table.update();
    assertFalse(table.onTable[0]);
    updateUntilAiming();
    assertTrue(table.onTable[0]);
    assertEquals(Table.WIDTH / 2, Table.cueX);
    assertEquals(Table.SPOT_Y, Table.cueY);
    assertFalse(table.onTable[2]);
  }
  
  @Test
  public void clearedTableIsRackedWithTheNextCueStyle()
  {
    Table.cueStyle = 5;
    roll(0, 60, 60, 0, 0);
    // Ball 1 moves to 17,196, which is 5 and 4 pixels from the side pocket at 12,200. It drops on
    // the first step and clears the table.
    roll(1, 17, 195, 0, 256);
    updateUntilAiming();
    for (int i = 0; i < 16; i++) {
      assertTrue(table.onTable[i]);
    }
    assertEquals(0, Table.cueStyle);
  }
  
  @Test
  public void viewFollowsTheCueBallInsideTheTable()
  {
    roll(0, 120, 380, 0, 0);
    table.update();
    assertEquals(120 - PoolCanvas.screenWidth / 2, camera.offsetX);
    // At y 380 a centred view would pass the table's foot, so it is held at the bottom.
    assertEquals(Table.HEIGHT - PoolCanvas.screenHeight, camera.offsetY);
  }
  
  @Test
  public void directionsOnTheAxesAndPastTheTurn()
  {
    // dirY(-45) goes through 315 and SINES[45]; dirX(-180) goes through dirY(-90), which is 270.
    assertEquals(10000, Table.dirX(0));
    assertEquals(0, Table.dirY(0));
    assertEquals(10000, Table.dirY(90));
    assertEquals(-10000, Table.dirX(180));
    assertEquals(-10000, Table.dirY(270));
    assertEquals(10000, Table.dirY(450));
    assertEquals(-10000, Table.dirX(-180));
    assertEquals(-7071, Table.dirY(-45));
  }
}
