package com.brabeza.spv.gui.taskusage;

import com.brabeza.spv.SPVFrame;
import com.brabeza.spv.gui.SPVView;
import com.brabeza.spv.io.FileLoadListener;
import com.brabeza.steelj.SteelJFile;
import com.brabeza.steelj.SteelJView;

import javax.swing.JComponent;
import javax.swing.JSplitPane;
import javax.swing.JTable;

/**
 * The Task Usage view: each task with its assignments, beside their work per period.
 */
public class TaskUsageView implements SPVView, FileLoadListener
{
  private JTable gridTable;
  private JTable chartTable;
  private JSplitPane splitPane;

  public void initialize()
  {
    gridTable = new JTable();
    chartTable = new JTable();
    splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, gridTable, chartTable);
  }

  public void update()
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

  public void fileLoaded(SteelJFile steeljFile)
  {
  }

  public int getViewNum()
  {
    return SPVFrame.VIEW_TASK_USAGE;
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
