package com.brabeza.spv.facelift;

import java.awt.Color;

import javax.swing.border.LineBorder;

/**
 * The outline of the ribbon window.
 */
@SuppressWarnings("serial")
public class NewLineBorder extends LineBorder
{
  public NewLineBorder(Color color, int thickness, boolean roundedCorners)
  {
    super(color, thickness, roundedCorners);
  }
}
