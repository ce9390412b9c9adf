package com.brabeza.spv.gui;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * An empty square icon that keeps menu texts aligned with those that have icons.
 */
public class TransparentIcon implements Icon
{
  private final int size;

  public TransparentIcon(int size)
  {
    this.size = size;
  }

  public void paintIcon(Component c, Graphics g, int x, int y)
  {
  }

  public int getIconWidth()
  {
    return size;
  }

  public int getIconHeight()
  {
    return size;
  }
}
