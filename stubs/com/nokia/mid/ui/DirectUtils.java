package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;

/**
 * Stand-in for the phone's Nokia DirectUtils, which no registry serves: a DirectGraphics that
 * draws on the Graphics it is given, a fill as a fan of triangles and an outline as lines.
 */
public class DirectUtils
{
  public static DirectGraphics getDirectGraphics(final Graphics paramGraphics)
  {
    return new DirectGraphics()
    {
      public void fillPolygon(int[] paramArrayOfInt1, int paramInt1, int[] paramArrayOfInt2, int paramInt2, int paramInt3, int paramInt4)
      {
        // Drops alpha and fills only convex shapes right, unlike Nokia's.
        paramGraphics.setColor(paramInt4);
        for (int i = 2; i < paramInt3; i++) {
          paramGraphics.fillTriangle(paramArrayOfInt1[paramInt1], paramArrayOfInt2[paramInt2], paramArrayOfInt1[paramInt1 + i - 1], paramArrayOfInt2[paramInt2 + i - 1], paramArrayOfInt1[paramInt1 + i], paramArrayOfInt2[paramInt2 + i]);
        }
      }
      
      public void drawPolygon(int[] paramArrayOfInt1, int paramInt1, int[] paramArrayOfInt2, int paramInt2, int paramInt3, int paramInt4)
      {
        paramGraphics.setColor(paramInt4);
        for (int i = 0; i < paramInt3; i++)
        {
          int j = (i + 1) % paramInt3;
          paramGraphics.drawLine(paramArrayOfInt1[paramInt1 + i], paramArrayOfInt2[paramInt2 + i], paramArrayOfInt1[paramInt1 + j], paramArrayOfInt2[paramInt2 + j]);
        }
      }
    };
  }
}
