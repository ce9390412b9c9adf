package com.brabeza.spv.gui.gantt;

import com.brabeza.spv.SPVFrame;
import com.brabeza.spv.gui.toolbar.FilterBar;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTable;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

/**
 * The table half of a Gantt view: its columns are the SteelJViewColumns shown, its rows the
 * model's visible rows, drawn by a GanttCellRenderer.
 */
@SuppressWarnings("serial")
public class GanttGrid extends JTable
{
  public GanttGrid()
  {
    super(new GanttTableModel(), new DefaultTableColumnModel());
    setAutoCreateColumnsFromModel(false);
    setAutoResizeMode(AUTO_RESIZE_OFF);
    setRowHeight(SPVFrame.ROW_HEIGHT);
    setDefaultRenderer(Object.class, new GanttCellRenderer());
    // Ctrl+C copies as Edit > Copy does, also in the Gantts made when a file opens, which the
    // menu's own key binding does not reach.
    getActionMap().put("copy", new AbstractAction()
    {
      public void actionPerformed(ActionEvent e)
      {
        Gantt.copyActionPerformed(GanttGrid.this);
      }
    });
  }

  /** A header of the height the chart's timescale has, so the rows of both sides line up. */
  @Override
  protected JTableHeader createDefaultTableHeader()
  {
    return new JTableHeader(columnModel)
    {
      @Override
      public Dimension getPreferredSize()
      {
        return new Dimension(super.getPreferredSize().width, SPVFrame.HEADER_HEIGHT);
      }
    };
  }

  /**
   * Adds the column at the width it was given: the table lays its columns out from their preferred
   * widths.
   */
  @Override
  public void addColumn(TableColumn column)
  {
    column.setPreferredWidth(column.getWidth());
    super.addColumn(column);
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

  /**
   * Shows the rows the filter bar lets through, after expanding every summary when asked.
   */
  public void filterRefresh(boolean doExpandAll, FilterBar filterBar)
  {
    GanttTableModel model = getTaskTableModel();
    model.setFilterBar(filterBar);
    if (doExpandAll)
    {
      model.expandAllTasks();
    }
    else
    {
      model.updateRowCount();
    }
  }

  /**
   * As filterRefresh(doExpandAll, filterBar); a custom column filter is applied the same way.
   */
  public void filterRefresh(boolean doExpandAll, FilterBar filterBar, boolean customFilter)
  {
    filterRefresh(doExpandAll, filterBar);
  }
}
