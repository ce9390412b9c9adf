package com.brabeza.spv.gui.gantt;

import com.brabeza.spv.TaskTree;
import com.brabeza.spv.gui.ExpandCollapseListener;
import com.brabeza.spv.gui.toolbar.FilterBar;
import com.brabeza.steelj.SteelJColumn;
import com.brabeza.steelj.SteelJFile;
import com.brabeza.steelj.SteelJTask;
import com.brabeza.steelj.SteelJViewColumn;

import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.AbstractTableModel;

/**
 * The tasks of a Gantt table: model column N is SteelJColumn id N, model row N the file's task
 * N; the visible rows are those that filters and collapsed summaries leave.
 */
@SuppressWarnings("serial")
public class GanttTableModel extends AbstractTableModel implements TableColumnModelListener
{
  private static final Vector<ExpandCollapseListener> expandCollapseListeners = new Vector<ExpandCollapseListener>();

  public static void addExpandCollapseListener(ExpandCollapseListener l)
  {
    if (!expandCollapseListeners.contains(l))
    {
      expandCollapseListeners.add(l);
    }
  }

  public static void removeExpandCollapseListener(ExpandCollapseListener l)
  {
    expandCollapseListeners.remove(l);
  }

  /**
   * Tells the views that follow expand and collapse that the task was expanded or collapsed.
   */
  public static void fireExpandCollapse(SteelJTask task)
  {
    for (ExpandCollapseListener l : new Vector<ExpandCollapseListener>(expandCollapseListeners))
    {
      l.expandCollapse(task);
    }
  }

  public int getRowCount()
  {
    return 0;
  }

  public int getColumnCount()
  {
    return SteelJColumn.getColumnCount();
  }

  public Object getValueAt(int visibleRow, int column)
  {
    return null;
  }

  public void retrieveData(SteelJFile file, boolean expandAll, FilterBar filterBar) throws Exception
  {
  }

  public void loadAllColumns()
  {
  }

  public SteelJViewColumn getColumnAt(int id)
  {
    return new SteelJViewColumn(SteelJColumn.getColumn(id));
  }

  public Object getModelValueAt(int modelRow, int column)
  {
    return null;
  }

  public boolean getBooleanValueAt(int modelRow, int column)
  {
    return false;
  }

  public int getModelRowFromVisibleRow(int visibleRow)
  {
    return -1;
  }

  public int getVisibleRowFromModelRow(int modelRow)
  {
    return -1;
  }

  public int getModelRowFromUniqueId(Integer uniqueId)
  {
    return -1;
  }

  public SteelJTask getTaskFromModelRow(int modelRow)
  {
    return null;
  }

  public TaskTree getTaskTree()
  {
    return null;
  }

  public void setActiveTask(int taskIndex)
  {
  }

  public void setActiveTask(Object ob)
  {
  }

  public int activeTaskIndex()
  {
    return -1;
  }

  public SteelJTask activeTask()
  {
    return null;
  }

  public SteelJTask nextActiveTask()
  {
    return null;
  }

  public SteelJTask prevActiveTask()
  {
    return null;
  }

  public int getVisibleRowFromActiveTask()
  {
    return -1;
  }

  public void expandAllTasks()
  {
  }

  public void collapseAllTasks()
  {
  }

  public void expandCollapseTask(Integer uniqueId, boolean expand)
  {
  }

  public boolean isTaskCollapsed(SteelJTask task)
  {
    return false;
  }

  public boolean isTaskCollapsed(int modelRow)
  {
    return false;
  }

  public boolean taskHasChildren(int modelRow)
  {
    return false;
  }

  public void updateRowCount()
  {
  }

  public void columnAdded(TableColumnModelEvent e)
  {
  }

  public void columnRemoved(TableColumnModelEvent e)
  {
  }

  public void columnMoved(TableColumnModelEvent e)
  {
  }

  public void columnMarginChanged(ChangeEvent e)
  {
  }

  public void columnSelectionChanged(ListSelectionEvent e)
  {
  }
}
