import javax.microedition.lcdui.Graphics;

/**
 * The view of the table: offsetX and offsetY are its top-left corner in table pixels, which the
 * Table keeps on the cue ball.
 */
public class Camera
{
  // the cue ball, then the object balls
  private static final int[] BALL_COLORS = { 0xFFFFFF, 0xF0D020, 0x2040C0, 0xD02020, 0x802090, 0xF08020, 0x208040, 0x802020, 0x000000, 0xE8E070, 0x6080E0, 0xF07070, 0xB070C0, 0xF0B070, 0x70C090, 0xC07050 };
  public int offsetX;
  public int offsetY;
  public Table table;
  
  /**
   * paramInt1 and paramInt2 are where the table's corner would fall with no scrolling; subtracting
   * the camera offset scrolls the table so the view's corner lands there.
   */
  public void draw(Graphics paramGraphics, int paramInt1, int paramInt2)
  {
    int left = paramInt1 - offsetX;
    int top = paramInt2 - offsetY;
    paramGraphics.setColor(0x6A3A18);
    paramGraphics.fillRect(left, top, Table.WIDTH, Table.HEIGHT);
    paramGraphics.setColor(0x0A7832);
    paramGraphics.fillRect(left + Table.RAIL, top + Table.RAIL, Table.WIDTH - 2 * Table.RAIL, Table.HEIGHT - 2 * Table.RAIL);
    paramGraphics.setColor(0);
    for (int k = 0; k < 6; k++) {
      paramGraphics.fillArc(left + Table.POCKET_X[k] - Table.POCKET_RADIUS, top + Table.POCKET_Y[k] - Table.POCKET_RADIUS, 2 * Table.POCKET_RADIUS, 2 * Table.POCKET_RADIUS, 0, 360);
    }
    for (int k = 0; k < 16; k++) {
      // Pocketed balls are skipped, and the index picks the colour, so the colour list must stay
      // in ball order.
      if (table.onTable[k])
      {
        paramGraphics.setColor(BALL_COLORS[k]);
        // Positions drop their 8 fraction bits to whole pixels, less the radius for the bounding
        // square.
        paramGraphics.fillArc(left + (table.ballX[k] >> 8) - Table.RADIUS, top + (table.ballY[k] >> 8) - Table.RADIUS, 2 * Table.RADIUS, 2 * Table.RADIUS, 0, 360);
      }
    }
  }
}
