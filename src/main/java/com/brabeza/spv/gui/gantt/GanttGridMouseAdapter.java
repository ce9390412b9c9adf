/*
 * Passes the Gantt table's mouse and selection events on to its Gantt. A popup trigger on press or
 * release opens the column menu. A left click on a summary's expand sign toggles the summary. Any
 * other click selects the row, tells the active-task listeners and, in nav mode, follows the
 * cell's navigation. Mouse moves switch the frame cursor between hand and default, and handCursor
 * remembers the last cursor set.
 */
package com.brabeza.spv.gui.gantt;

import com.brabeza.spv.SPVFrame;
import com.brabeza.steelj.SteelJTask;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;

/**
 * Mouse handling of the Gantt table and its header: the column menu on a right-click, the
 * expand/collapse sign of a summary's name, the active task on a click or a key move, and in nav
 * mode the navigation a cell leads to, with a hand cursor over such cells.
 */
public class GanttGridMouseAdapter extends MouseAdapter
{
  private final Gantt gantt;
  /**
   * Handed to navigationHit on a nav-mode click; null until setFileName is called.
   */
  private String fileName = null;
  private boolean handCursor = false;

  public GanttGridMouseAdapter(Gantt gantt)
  {
    this.gantt = gantt;
    GanttGrid grid = gantt.getGanttTable();
    // Keyboard moves change the selection without a click, so this listener keeps the active task
    // in step; it skips adjusting events and reports column 0.
    grid.getSelectionModel().addListSelectionListener(e -> {
      int row = grid.getSelectionModel().getLeadSelectionIndex();
      if (!e.getValueIsAdjusting() && grid.isRowSelected(row)
          && GanttEventHandlerUtils.handleRowSelectionEvent(grid.getTaskTableModel(), grid, row, 0))
      {
        SPVFrame.notifyActiveTaskChangeListeners(gantt);
      }
    });
  }

  public void setFileName(String fileName)
  {
    this.fileName = fileName;
  }

  /**
   * Platforms differ on whether press or release carries the popup trigger, so both are checked.
   */
  @Override
  public void mousePressed(MouseEvent e)
  {
    showPopup(e);
  }

  @Override
  public void mouseReleased(MouseEvent e)
  {
    showPopup(e);
  }

  private void showPopup(MouseEvent e)
  {
    if (e.isPopupTrigger())
    {
      gantt.showColumnPopupMenu(e);
    }
  }

  @Override
  public void mouseClicked(MouseEvent e)
  {
    GanttGrid grid = gantt.getGanttTable();
    // Header clicks only matter for the popup menu, which press and release already handle.
    if (e.getSource() instanceof JTableHeader || !SwingUtilities.isLeftMouseButton(e))
    {
      return;
    }
    Point point = e.getPoint();
    int row = grid.rowAtPoint(point);
    int column = grid.columnAtPoint(point);
    if (row < 0 || column < 0)
    {
      return;
    }
    GanttTableModel model = grid.getTaskTableModel();
    int modelRow = model.getModelRowFromVisibleRow(row);
    int modelColumn = grid.convertColumnIndexToModel(column);
    if (modelColumn == GanttEventHandlerUtils.COLUMN_TASK_NAME && model.taskHasChildren(modelRow))
    {
      Rectangle cell = grid.getCellRect(row, column, false);
      // The value of model column 8 is passed to isOnSign as the indent level, 1 when it is not an
      // Integer; x is taken relative to the cell's left edge.
      Object level = model.getModelValueAt(modelRow, 8);
      if (GanttCellRenderer.isOnSign(point.x - cell.x, (level instanceof Integer) ? ((Integer) level).intValue() : 1))
      {
        SteelJTask task = model.getTaskFromModelRow(modelRow);
        // A collapsed summary is expanded and an expanded one collapsed; the return keeps the
        // click from also selecting the row.
        model.expandCollapseTask(task.getUniqueId(), model.isTaskCollapsed(modelRow));
        GanttTableModel.fireExpandCollapse(task);
        return;
      }
    }
    if (GanttEventHandlerUtils.handleRowSelectionEvent(model, grid, row, column))
    {
      SPVFrame.notifyActiveTaskChangeListeners(gantt);
      if (SPVFrame.isNavModeEnabled(e))
      {
        GanttEventHandlerUtils.navigationHit(model, modelRow, modelColumn, gantt, fileName);
      }
    }
  }

  @Override
  public void mouseMoved(MouseEvent e)
  {
    // When the Gantt handles the move itself, the cursor is left as it is.
    if (gantt.mouseMoved(e) || e.getSource() instanceof JTableHeader)
    {
      return;
    }
    GanttGrid grid = gantt.getGanttTable();
    int row = grid.rowAtPoint(e.getPoint());
    int column = grid.columnAtPoint(e.getPoint());
    GanttTableModel model = grid.getTaskTableModel();
    boolean navigable = row >= 0 && column >= 0 && SPVFrame.isNavModeEnabled(e)
        && GanttEventHandlerUtils.isNavigable(model, model.getModelRowFromVisibleRow(row), grid.convertColumnIndexToModel(column));
    setHandCursor(navigable);
  }

  @Override
  public void mouseExited(MouseEvent e)
  {
    if (!gantt.mouseExited(e))
    {
      setHandCursor(false);
    }
  }

  private void setHandCursor(boolean hand)
  {
    // The frame's cursor is set only when the wanted cursor differs from the last one set.
    if (hand != handCursor)
    {
      handCursor = hand;
      if (hand)
      {
        SPVFrame.setHandCursor();
      }
      else
      {
        SPVFrame.setDefaultCursor(true);
      }
    }
  }
}
