package com.nokia.mid.ui;

/**
 * Stand-in for the phone's Nokia DirectGraphics, which no registry serves: the polygon calls that
 * PoolCanvas makes, in the colour of an ARGB int.
 */
public interface DirectGraphics
{
  /**
   * Only the polygon calls; Nokia's DirectGraphics declares many more.
   */
  void fillPolygon(int[] paramArrayOfInt1, int paramInt1, int[] paramArrayOfInt2, int paramInt2, int paramInt3, int paramInt4);
  
  void drawPolygon(int[] paramArrayOfInt1, int paramInt1, int[] paramArrayOfInt2, int paramInt2, int paramInt3, int paramInt4);
}
