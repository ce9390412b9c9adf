package com.brabeza.spv.gui.resourceusage;

import com.brabeza.spv.SPVFrame;
import com.brabeza.spv.gui.SPVView;
import com.brabeza.spv.io.FileLoadListener;
import com.brabeza.steelj.SteelJFile;
import com.brabeza.steelj.SteelJView;

import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JSplitPane;
import javax.swing.JTable;

/**
 * The Resource Usage view: the grid of resources and assignments beside their work per period.
 */
public class ResourceUsageView implements SPVView, FileLoadListener
{
  private ResourceUsageGrid gridTable;
  private JTable chartTable;
  private JSplitPane splitPane;

  public void initialize()
  {
    gridTable = new ResourceUsageGrid();
    chartTable = new JTable();
    splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, gridTable, chartTable);
  }

  public void update()
  {
  }

  /**
   * Shows only the resources with the given unique ids.
   */
  public void update(Vector<Integer> resourceIds)
  {
  }

  public JTable getGridTable()
  {
    return gridTable;
  }

  public JTable getChartTable()
  {
    return chartTable;
  }

  public JSplitPane getSplitPane()
  {
    return splitPane;
  }

  public void fileLoaded(SteelJFile steeljFile)
  {
  }

  public int getViewNum()
  {
    return SPVFrame.VIEW_RESOURCE_USAGE;
  }

  public JComponent getView()
  {
    return splitPane;
  }

  public SteelJView getSteelJView()
  {
    return null;
  }
}
