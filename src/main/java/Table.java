/*
 * Runs one game of pool, one step per call to update. The cue is turned in state 11, pulled back
 * while fire is held in 12, and driven forward in 13 until it strikes; then the balls roll in 14
 * until none moves, and play returns to 11. The per-ball arrays hold the balls. After each step
 * that quitting or pausing does not skip, follow copies the cue ball's pixel position into the
 * static cueX and cueY and moves the camera there. The game state and the cue fields are static,
 * so every Table shares them.
 */
import com.nokia.mid.sound.Sound;

import javax.microedition.lcdui.Canvas;

/**
 * The game that PoolCanvas drives: sixteen balls on a table larger than the screen, ball 0 the cue
 * ball. Positions and speeds are fixed point with 8 bits of fraction; sizes are in table pixels.
 */
public class Table
{
  public static final int WIDTH = 240;
  public static final int HEIGHT = 400;
  public static final int RAIL = 12;
  public static final int RADIUS = 5;
  public static final int POCKET_RADIUS = 8;
  public static final int[] POCKET_X = { RAIL, WIDTH - RAIL, RAIL, WIDTH - RAIL, RAIL, WIDTH - RAIL };
  public static final int[] POCKET_Y = { RAIL, RAIL, HEIGHT / 2, HEIGHT / 2, HEIGHT - RAIL, HEIGHT - RAIL };
  public static final int SPOT_Y = 300;
  /**
   * Pull grows by 2 a step from 0, so it stops at exactly 40, giving the fastest shot 256 + 40 *
   * 40 = 1856, about 7 pixels a step.
   */
  private static final int MAX_PULL = 40;
  // sine of 0 to 90 degrees, times 10000
  private static final int[] SINES = { 0, 175, 349, 523, 698, 872, 1045, 1219, 1392, 1564, 1736, 1908, 2079, 2250, 2419, 2588, 2756, 2924, 3090, 3256, 3420, 3584, 3746, 3907, 4067, 4226, 4384, 4540, 4695, 4848, 5000, 5150, 5299, 5446, 5592, 5736, 5878, 6018, 6157, 6293, 6428, 6561, 6691, 6820, 6947, 7071, 7193, 7314, 7431, 7547, 7660, 7771, 7880, 7986, 8090, 8192, 8290, 8387, 8480, 8572, 8660, 8746, 8829, 8910, 8988, 9063, 9135, 9205, 9272, 9336, 9397, 9455, 9511, 9563, 9613, 9659, 9703, 9744, 9781, 9816, 9848, 9877, 9903, 9925, 9945, 9962, 9976, 9986, 9994, 9998, 10000 };
  /**
   * 11 aiming, 12 pulling back, 13 striking, 14 rolling, as update handles them.
   */
  public static int gameState;
  public static int cueX;
  public static int cueY;
  // 270 aims up the table, at the rack
  public static int cueAngle = 270;
  public static int cuePull;
  public static int cueStyle;
  public static int introArrowLeftX;
  public static int introBannerRightX;
  public static int introArrowRightX;
  public int stateTimer;
  public int quitFlag;
  public Sound sound;
  /**
   * Positions are table pixels times 256, and speeds are in the same units per step, so 256 is one
   * pixel a step.
   */
  public int[] ballX = new int[16];
  public int[] ballY = new int[16];
  public int[] speedX = new int[16];
  public int[] speedY = new int[16];
  public boolean[] onTable = new boolean[16];
  private PoolCanvas canvas;
  private Camera camera;
  private int shotPull;
  private boolean paused;
  
  public Table(PoolCanvas paramPoolCanvas, Camera paramCamera)
  {
    canvas = paramPoolCanvas;
    camera = paramCamera;
    // Linked before rack so that Camera.draw reads this Table's ball arrays.
    camera.table = this;
    sound = new Sound(440, 100L);
    rack();
  }
  
  /**
   * Cosine times 10000, taken as the sine a quarter turn on, so dirX(0) is 10000 and dirX(180) is
   * -10000.
   */
  public static int dirX(int paramInt)
  {
    return dirY(paramInt + 90);
  }
  
  public static int dirY(int paramInt)
  {
    // Java's % keeps the sign, so adding 360 brings negative angles into 0..359: -45 gives 315.
    int degrees = (paramInt % 360 + 360) % 360;
    if (degrees > 180) {
      // The second half of the turn mirrors the first with the sign flipped: 315 gives -dirY(135).
      return -dirY(degrees - 180);
    }
    // Folds 91..180 back onto 89..0, so 135 reads SINES[45], which is 7071.
    return SINES[degrees > 90 ? 180 - degrees : degrees];
  }
  
  /**
   * Puts the object balls in a triangle pointing at the cue ball's spot, and the cue ball on it.
   */
  private void rack()
  {
    // Five rows of 1 to 5 balls fill balls 1 to 15. Balls in a row sit 10 pixels apart, each row
    // is shifted by a radius and is 9 pixels further up, and the apex is at y 110. The shift by 8
    // applies to the whole sum.
    int ball = 1;
    for (int i = 0; i < 5; i++) {
      for (int j = 0; j <= i; j++)
      {
        ballX[ball] = WIDTH / 2 + (2 * j - i) * RADIUS << 8;
        ballY[ball] = 110 - i * 9 << 8;
        onTable[ball++] = true;
      }
    }
    spotCueBall();
  }
  
  private void spotCueBall()
  {
    ballX[0] = WIDTH / 2 << 8;
    ballY[0] = SPOT_Y << 8;
    onTable[0] = true;
  }
  
  public void startGame()
  {
    rack();
    setState(11);
    cuePull = 0;
    canvas.phase = 1;
    follow();
  }
  
  private void setState(int paramInt)
  {
    gameState = paramInt;
    stateTimer = 0;
  }
  
  public void pause()
  {
    paused = true;
    // Clearing keyHeld keeps update frozen until a key is held again after the pause.
    canvas.keyHeld = false;
  }
  
  public void update()
  {
    boolean[] keys = canvas.keyStates;
    // Checked before the pause test so that quitting works while paused; it returns without
    // stepping or following.
    if (keys[14])
    {
      quitFlag = 1;
      return;
    }
    if (paused)
    {
      if (!canvas.keyHeld) {
        return;
      }
      paused = false;
    }
    stateTimer += 1;
    switch (gameState)
    {
    case 11: 
      if (keys[Canvas.LEFT]) {
        // Adding 355 turns 5 degrees back without going negative, so 0 becomes 355.
        cueAngle = (cueAngle + 355) % 360;
      }
      if (keys[Canvas.RIGHT]) {
        cueAngle = (cueAngle + 5) % 360;
      }
      if (keys[Canvas.FIRE]) {
        setState(12);
      }
      break;
    case 12: 
      if (!keys[Canvas.FIRE])
      {
        // Keeps the pull reached, since cuePull itself runs back down to 0 as the cue strikes.
        shotPull = cuePull;
        setState(13);
      }
      else if (cuePull < MAX_PULL)
      {
        cuePull += 2;
      }
      break;
    case 13: 
      cuePull -= 10;
      if (cuePull <= 0)
      {
        cuePull = 0;
        // Example: pull 20 gives 1056, and at angle 0 that makes speedX 1056 and speedY 0.
        int speed = 256 + shotPull * 40;
        speedX[0] = speed * dirX(cueAngle) / 10000;
        speedY[0] = speed * dirY(cueAngle) / 10000;
        sound.play(1);
        setState(14);
      }
      break;
    case 14: 
      // A ball that stopped during the step still counts as rolling, so aiming resumes one step
      // after the last ball stops.
      if (!moveBalls())
      {
        if (!onTable[0]) {
          spotCueBall();
        }
        int firstOnTable = 1;
        // Reaching 16 means every object ball was pocketed.
        while ((firstOnTable < 16) && (!onTable[firstOnTable])) {
          firstOnTable++;
        }
        if (firstOnTable == 16)
        {
          rack();
          cueStyle = (cueStyle + 1) % 6;
        }
        cuePull = 0;
        setState(11);
      }
    }
    follow();
  }
  
  /**
   * Moves every rolling ball one step, then bounces it off the cushions or drops it into a pocket,
   * then lets touching balls exchange the parts of their speeds along the line between them.
   * Returns false when no ball was rolling.
   */
  private boolean moveBalls()
  {
    boolean rolling = false;
    // A centre can come no nearer a side than rail plus radius, 17 pixels, here in fixed point.
    int edge = RAIL + RADIUS << 8;
    for (int j = 0; j < 16; j++) {
      if ((onTable[j]) && ((speedX[j] != 0) || (speedY[j] != 0)))
      {
        rolling = true;
        ballX[j] += speedX[j];
        ballY[j] += speedY[j];
        // Friction takes a sixteenth per step, so 512 becomes 480. Integer division leaves speeds
        // under 16 untouched, so the next check stops any ball whose two speeds sum to less than
        // 32.
        speedX[j] -= speedX[j] / 16;
        speedY[j] -= speedY[j] / 16;
        if (Math.abs(speedX[j]) + Math.abs(speedY[j]) < 32)
        {
          speedX[j] = 0;
          speedY[j] = 0;
        }
        if ((ballX[j] < edge) || (ballX[j] > (WIDTH << 8) - edge))
        {
          // Clamps to the limit and reverses that axis with no loss. A centre at 222 moving 512
          // reaches 224, is put back to 223 and goes on at -480.
          ballX[j] = Math.max(edge, Math.min((WIDTH << 8) - edge, ballX[j]));
          speedX[j] = -speedX[j];
        }
        if ((ballY[j] < edge) || (ballY[j] > (HEIGHT << 8) - edge))
        {
          ballY[j] = Math.max(edge, Math.min((HEIGHT << 8) - edge, ballY[j]));
          speedY[j] = -speedY[j];
        }
        for (int k = 0; k < 6; k++)
        {
          // Compared in whole pixels. A corner is reachable because a ball held 17 pixels from
          // both sides is about 7 pixels from the pocket at 12, inside the radius of 8.
          int dx = (ballX[j] >> 8) - POCKET_X[k];
          int dy = (ballY[j] >> 8) - POCKET_Y[k];
          // Re-checking onTable keeps a ball that has already dropped from sounding again.
          if ((onTable[j]) && (dx * dx + dy * dy < POCKET_RADIUS * POCKET_RADIUS))
          {
            onTable[j] = false;
            speedX[j] = 0;
            speedY[j] = 0;
            sound.play(1);
          }
        }
      }
    }
    for (int j = 0; j < 16; j++) {
      for (int k = j + 1; k < 16; k++) {
        if ((onTable[j]) && (onTable[k]))
        {
          int dx = ballX[k] - ballX[j];
          int dy = ballY[k] - ballY[j];
          // Longs are needed because 240 pixels is 61440 in fixed point, and its square overflows
          // an int.
          long distanceSquared = (long)dx * dx + (long)dy * dy;
          long closing = (long)(speedX[j] - speedX[k]) * dx + (long)(speedY[j] - speedY[k]) * dy;
          // Touching means centres closer than two radii, 10 pixels, squared and scaled by 2^16. A
          // closing value above 0 means the pair approach along the line, so pairs already parting
          // are left alone. A zero distance is skipped before dividing.
          if ((distanceSquared > 0L) && (distanceSquared < (long)(4 * RADIUS * RADIUS) << 16) && (closing > 0L))
          {
            // Moves the relative speed's part along the line from j to k, as between equal masses.
            // Example: the cue ball, after its step, is at 102,200 with speed 480 and meets a ball
            // 5 pixels right and 5 down. Closing is 480 * 1280 = 614400, and over 3276800 that
            // gives 240 on each axis.
            int pushX = (int)(closing * dx / distanceSquared);
            int pushY = (int)(closing * dy / distanceSquared);
            speedX[j] -= pushX;
            speedY[j] -= pushY;
            speedX[k] += pushX;
            speedY[k] += pushY;
          }
        }
      }
    }
    return rolling;
  }
  
  /**
   * Keeps cueX and cueY on the cue ball, and the camera on it too, held inside the table.
   */
  private void follow()
  {
    cueX = ballX[0] >> 8;
    cueY = ballY[0] >> 8;
    // Centres the view on the cue ball, limited to 0..WIDTH minus the screen width. On a screen
    // wider than the table the min goes below 0 and the max holds the offset at 0.
    camera.offsetX = Math.max(0, Math.min(WIDTH - PoolCanvas.screenWidth, cueX - PoolCanvas.screenWidth / 2));
    camera.offsetY = Math.max(0, Math.min(HEIGHT - PoolCanvas.screenHeight, cueY - PoolCanvas.screenHeight / 2));
  }
}
