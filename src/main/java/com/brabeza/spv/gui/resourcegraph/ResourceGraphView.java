package com.brabeza.spv.gui.resourcegraph;

import com.brabeza.spv.SPVFrame;
import com.brabeza.spv.gui.SPVView;
import com.brabeza.spv.io.FileLoadListener;
import com.brabeza.steelj.SteelJFile;
import com.brabeza.steelj.SteelJView;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollBar;

/**
 * The Resource Graph view: one resource's allocation per period against its max units.
 */
public class ResourceGraphView implements SPVView, FileLoadListener
{
  private JPanel panel;
  private JScrollBar leftScrollBar;

  public void initialize()
  {
    panel = new JPanel();
    leftScrollBar = new JScrollBar();
  }

  public void update()
  {
  }

  public JScrollBar getLeftScrollBar()
  {
    return leftScrollBar;
  }

  public void fileLoaded(SteelJFile steeljFile)
  {
  }

  public int getViewNum()
  {
    return SPVFrame.VIEW_RESOURCE_GRAPH;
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
