package com.brabeza.spv.gui;

import com.brabeza.steelj.SteelJView;

import javax.swing.JComponent;

/**
 * A view the frame can show: getViewNum is its SPVFrame.VIEW_* number.
 */
public interface SPVView
{
  public int getViewNum();

  public JComponent getView();

  public SteelJView getSteelJView();
}
