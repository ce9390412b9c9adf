package com.brabeza.spv.facelift;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.border.LineBorder;

/**
 * The outline of the ribbon window: a smooth line whose rounded corners follow the window's
 * rounded shape (12-pixel arcs), where LineBorder's arcs would be as small as the line is thick.
 */
@SuppressWarnings("serial")
public class NewLineBorder extends LineBorder
{
  /**
   * The corner arc of the window shape set by JFrameRibbonTest.
   */
  static final int ARC = 12;

  public NewLineBorder(Color color, int thickness, boolean roundedCorners)
  {
    super(color, thickness, roundedCorners);
  }

  @Override
  public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
  {
    Graphics2D g2 = (Graphics2D) g.create();
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    g2.setColor(getLineColor());
    g2.setStroke(new BasicStroke(getThickness()));
    // the stroke is centred on the path, so the path runs half a line inside the edges
    int inset = getThickness() / 2;
    int w = width - getThickness();
    int h = height - getThickness();
    if (getRoundedCorners())
    {
      g2.drawRoundRect(x + inset, y + inset, w, h, ARC, ARC);
    }
    else
    {
      g2.drawRect(x + inset, y + inset, w, h);
    }
    g2.dispose();
  }
}
