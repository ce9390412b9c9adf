package com.brabeza.spv.gui.gantt;

import com.brabeza.spv.TaskTree;
import com.brabeza.spv.gui.ExpandCollapseListener;
import com.brabeza.spv.gui.toolbar.FilterBar;
import com.brabeza.spv.subprojects.SubprojectEventManager;
import com.brabeza.steelj.SteelJColumn;
import com.brabeza.steelj.SteelJFile;
import com.brabeza.steelj.SteelJTask;
import com.brabeza.steelj.SteelJViewColumn;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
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

  private SteelJFile file = null;
  private ArrayList<SteelJTask> tasks = new ArrayList<SteelJTask>();
  private final HashMap<Integer, Integer> modelRowOfUniqueId = new HashMap<Integer, Integer>();
  private TaskTree taskTree = null;
  /** Visible row -> model row, and model row -> visible row (-1 when hidden). */
  private int[] modelRows = new int[0];
  private int[] visibleRows = new int[0];
  private boolean[] highlighted = new boolean[0];
  private FilterBar filterBar = null;
  private HashSet<Integer> visibleTaskIds = null;
  private SteelJTask activeTask = null;
  private SteelJViewColumn[] columns = null;
  /** A merged subproject's tasks become rows under its task. */
  private final SubprojectEventManager.Listener subprojectListener = SubprojectEventManager.instance().addListener(
      () -> updateRowCount());

  public int getRowCount()
  {
    return modelRows.length;
  }

  public int getColumnCount()
  {
    return SteelJColumn.getColumnCount();
  }

  @Override
  public String getColumnName(int column)
  {
    return SteelJColumn.getColumn(column).getTitle();
  }

  public Object getValueAt(int visibleRow, int column)
  {
    return getModelValueAt(getModelRowFromVisibleRow(visibleRow), column);
  }

  /**
   * Takes the file's tasks as the model rows and shows them through the filter bar. Without
   * expandAll the summaries collapsed before stay collapsed.
   */
  public void retrieveData(SteelJFile file, boolean expandAll, FilterBar filterBar) throws Exception
  {
    this.file = file;
    this.filterBar = filterBar;
    activeTask = null;
    taskTree = new TaskTree(expandAll ? null : taskTree);
    updateRowCount();
  }

  /**
   * Makes a view column for every column of the catalogue.
   */
  public void loadAllColumns()
  {
    columns = new SteelJViewColumn[SteelJColumn.getColumnCount()];
    for (int id = 0; id < columns.length; id++)
    {
      columns[id] = new SteelJViewColumn(SteelJColumn.getColumn(id));
    }
  }

  public SteelJViewColumn getColumnAt(int id)
  {
    if (columns == null)
    {
      loadAllColumns();
    }
    return columns[id];
  }

  public Object getModelValueAt(int modelRow, int column)
  {
    SteelJTask task = getTaskFromModelRow(modelRow);
    return (task == null) ? null : SteelJColumn.getColumn(column).getValue(task);
  }

  public boolean getBooleanValueAt(int modelRow, int column)
  {
    return Boolean.TRUE.equals(getModelValueAt(modelRow, column));
  }

  public int getModelRowFromVisibleRow(int visibleRow)
  {
    return (visibleRow >= 0 && visibleRow < modelRows.length) ? modelRows[visibleRow] : -1;
  }

  public int getVisibleRowFromModelRow(int modelRow)
  {
    return (modelRow >= 0 && modelRow < visibleRows.length) ? visibleRows[modelRow] : -1;
  }

  public int getModelRowFromUniqueId(Integer uniqueId)
  {
    Integer row = modelRowOfUniqueId.get(uniqueId);
    return (row == null) ? -1 : row.intValue();
  }

  public SteelJTask getTaskFromModelRow(int modelRow)
  {
    return (modelRow >= 0 && modelRow < tasks.size()) ? tasks.get(modelRow) : null;
  }

  public TaskTree getTaskTree()
  {
    return taskTree;
  }

  /**
   * Whether the visible row matched the filter while the filter bar highlights rather than hides.
   */
  public boolean isHighlighted(int visibleRow)
  {
    return visibleRow >= 0 && visibleRow < highlighted.length && highlighted[visibleRow];
  }

  public void setFilterBar(FilterBar filterBar)
  {
    this.filterBar = filterBar;
  }

  /**
   * Shows only the tasks with these unique ids (and, as filters do, their parents); null shows all.
   */
  public void setVisibleTaskIds(Collection<Integer> uniqueIds)
  {
    visibleTaskIds = (uniqueIds == null) ? null : new HashSet<Integer>(uniqueIds);
  }

  public void setActiveTask(int visibleRow)
  {
    SteelJTask task = getTaskFromModelRow(getModelRowFromVisibleRow(visibleRow));
    if (task != null)
    {
      activeTask = task;
    }
  }

  public void setActiveTask(Object ob)
  {
    if (ob instanceof SteelJTask)
    {
      activeTask = (SteelJTask) ob;
    }
  }

  /**
   * The active task's index among the visible rows, -1 when it has none.
   */
  public int activeTaskIndex()
  {
    return (activeTask == null) ? -1 : getVisibleRowFromModelRow(getModelRowFromUniqueId(activeTask.getUniqueId()));
  }

  public SteelJTask activeTask()
  {
    return activeTask;
  }

  /**
   * Moves to the next visible row (the first when none is active) and returns the active task.
   */
  public SteelJTask nextActiveTask()
  {
    setActiveTask(activeTaskIndex() + 1);
    return activeTask;
  }

  /**
   * Moves to the previous visible row and returns the active task.
   */
  public SteelJTask prevActiveTask()
  {
    setActiveTask(activeTaskIndex() - 1);
    return activeTask;
  }

  public int getVisibleRowFromActiveTask()
  {
    return activeTaskIndex();
  }

  public void expandAllTasks()
  {
    if (taskTree != null)
    {
      taskTree.expandAll();
    }
    updateRowCount();
  }

  /**
   * Collapses every summary, so only the top level stays visible.
   */
  public void collapseAllTasks()
  {
    if (taskTree != null)
    {
      taskTree.collapseAll(tasks);
    }
    updateRowCount();
  }

  public void expandCollapseTask(Integer uniqueId, boolean expand)
  {
    SteelJTask task = getTaskFromModelRow(getModelRowFromUniqueId(uniqueId));
    if (task != null && taskTree != null)
    {
      taskTree.setCollapsed(task, !expand);
      updateRowCount();
    }
  }

  public boolean isTaskCollapsed(SteelJTask task)
  {
    return taskTree != null && taskTree.isCollapsed(task);
  }

  public boolean isTaskCollapsed(int modelRow)
  {
    return isTaskCollapsed(getTaskFromModelRow(modelRow));
  }

  public boolean taskHasChildren(int modelRow)
  {
    SteelJTask task = getTaskFromModelRow(modelRow);
    return task != null && !task.getChildTasks().isEmpty();
  }

  /**
   * Works out the visible rows again and tells the table.
   */
  public void updateRowCount()
  {
    computeVisibleRows();
    fireTableDataChanged();
  }

  /**
   * A row is visible when every summary above it is expanded and it passes the filter bar and the
   * list of ids, or is the parent of one that does while parents are shown. In highlight mode no
   * row is hidden by the filter: the passing rows are highlighted.
   */
  private void computeVisibleRows()
  {
    tasks = (file == null) ? new ArrayList<SteelJTask>() : new ArrayList<SteelJTask>(file.getAllTasks());
    modelRowOfUniqueId.clear();
    int n = tasks.size();
    boolean highlight = filterBar != null && filterBar.isHighlight();
    boolean showParents = filterBar == null || filterBar.showParents();
    boolean[] match = new boolean[n];
    HashSet<Integer> parentsOfMatches = new HashSet<Integer>();
    for (int i = 0; i < n; i++)
    {
      SteelJTask task = tasks.get(i);
      modelRowOfUniqueId.put(task.getUniqueId(), i);
      match[i] = (filterBar == null || filterBar.acceptsTask(task))
          && (visibleTaskIds == null || visibleTaskIds.contains(task.getUniqueId()));
      SteelJTask parent = (match[i] && showParents) ? task.getParentTask() : null;
      while (parent != null && parentsOfMatches.add(parent.getUniqueId()))
      {
        parent = parent.getParentTask();
      }
    }
    if (taskTree == null)
    {
      taskTree = new TaskTree(null);
    }
    taskTree.clearVisibleDateRange();
    int[] rows = new int[n];
    boolean[] marks = new boolean[n];
    visibleRows = new int[n];
    int count = 0;
    for (int i = 0; i < n; i++)
    {
      SteelJTask task = tasks.get(i);
      visibleRows[i] = -1;
      if (taskTree.isShown(task) && (highlight || match[i] || parentsOfMatches.contains(task.getUniqueId())))
      {
        visibleRows[i] = count;
        marks[count] = highlight && match[i];
        rows[count++] = i;
        taskTree.addVisibleDates(task.getStart(), task.getFinish());
      }
    }
    modelRows = Arrays.copyOf(rows, count);
    highlighted = Arrays.copyOf(marks, count);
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
