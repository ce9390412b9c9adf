package com.brabeza.spv.gui.timeline;

import com.brabeza.spv.SPVFrame;
import com.brabeza.spv.gui.SPVView;
import com.brabeza.spv.io.FileLoadListener;
import com.brabeza.steelj.SteelJFile;
import com.brabeza.steelj.SteelJView;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * The Timeline view: the project's span as a band with tasks placed along it.
 */
public class TimelineView implements SPVView, FileLoadListener
{
  private JPanel panel;

  public void initialize()
  {
    panel = new JPanel();
  }

  public void fileLoaded(SteelJFile steeljFile)
  {
  }

  public int getViewNum()
  {
    return SPVFrame.VIEW_TIMELINE;
  }

  public JComponent getView()
  {
    return panel;
  }

  public SteelJView getSteelJView()
  {
    return null;
  }
}
