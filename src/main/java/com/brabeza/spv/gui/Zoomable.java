package com.brabeza.spv.gui;

/**
 * A view with a zoom scale from 0 to 4.
 */
public interface Zoomable
{
  public int getScale();

  public void setScale(int scale);

  public void zoomPressed(boolean zoomIn);
}
