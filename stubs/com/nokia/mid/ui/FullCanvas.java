package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

/**
 * Stand-in for the phone's Nokia FullCanvas, which no registry serves: a Canvas in full-screen
 * mode.
 */
public abstract class FullCanvas
extends Canvas
{
  protected FullCanvas()
  {
    setFullScreenMode(true);
  }
}
