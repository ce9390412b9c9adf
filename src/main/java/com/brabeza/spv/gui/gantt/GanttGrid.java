package com.brabeza.spv.gui.gantt;

import com.brabeza.spv.gui.toolbar.FilterBar;

import javax.swing.JTable;

/**
 * The table half of a Gantt view.
 */
@SuppressWarnings("serial")
public class GanttGrid extends JTable
{
  public GanttGrid()
  {
    super(new GanttTableModel());
    setAutoCreateColumnsFromModel(false);
  }

  public GanttTableModel getTaskTableModel()
  {
    return (GanttTableModel) getModel();
  }

  public void removeAllColumns()
  {
    while (getColumnModel().getColumnCount() > 0)
    {
      removeColumn(getColumnModel().getColumn(0));
    }
  }

  public void filterRefresh(boolean doExpandAll, FilterBar filterBar)
  {
  }

  public void filterRefresh(boolean doExpandAll, FilterBar filterBar, boolean customFilter)
  {
  }
}
