/*
 * Stand-in for the maker's schedule library (com.brabeza.steelj), written as a small layer over
 * MPXJ: a task view of the file (Gantt chart or sheet) with its table's columns and its filter.
 */
package com.brabeza.steelj;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class SteelJView
{
  /** The filter a view shows when the file names none. */
  public static final String ALL_TASKS = "All Tasks";

  /** Columns of a view made by the program: ID, name, duration, start, finish, predecessors, resource names. */
  private static final int[] DEFAULT_COLUMNS = { 0, 1, 2, 3, 4, 5, 6 };
  private static final int[] DEFAULT_WIDTHS = { 35, 220, 70, 90, 90, 90, 130 };

  /**
   * The columns of the view's table, in display order.
   */
  public static class ColumnList
  {
    private final List<SteelJViewColumn> list = new ArrayList<SteelJViewColumn>();

    public List<SteelJViewColumn> getList()
    {
      return list;
    }
  }

  private final String name;
  private final boolean hasChart;
  private final boolean showInMenu;
  String filterName = ALL_TASKS;
  final ColumnList columnList = new ColumnList();
  final LinkedList<Integer> visibleTaskUniqueIDs = new LinkedList<Integer>();

  /**
   * A view of the program's own, with the default columns.
   */
  public SteelJView(String name, boolean hasChart, boolean showInMenu)
  {
    this(name, hasChart, showInMenu, true);
  }

  SteelJView(String name, boolean hasChart, boolean showInMenu, boolean defaultColumns)
  {
    this.name = name;
    this.hasChart = hasChart;
    this.showInMenu = showInMenu;
    if (defaultColumns)
    {
      for (int i = 0; i < DEFAULT_COLUMNS.length; i++)
      {
        SteelJColumn column = SteelJColumn.getColumn(DEFAULT_COLUMNS[i]);
        columnList.list.add(new SteelJViewColumn(column, column.getTitle(), DEFAULT_WIDTHS[i], column.getAlign()));
      }
    }
  }

  /**
   * Tells the views that they are shown in the ribbon UI; this layer's views look the same in both.
   */
  public static void setFacelift()
  {
  }

  public String getName()
  {
    return name;
  }

  public boolean hasChart()
  {
    return hasChart;
  }

  public boolean getShowInMenu()
  {
    return showInMenu;
  }

  public String getFilterName()
  {
    return filterName;
  }

  public ColumnList getColumnList()
  {
    return columnList;
  }

  /**
   * The view's column for the given SteelJColumn id, or null when its table lacks it.
   */
  public SteelJViewColumn getColumn(int steelJId)
  {
    for (SteelJViewColumn column : columnList.list)
    {
      if (column.getSteelJId() == steelJId)
      {
        return column;
      }
    }
    return null;
  }

  /**
   * The tasks the file saved as shown in this view, empty when it saved none.
   */
  public LinkedList<Integer> getListVisibleTaskUniqueIDs()
  {
    return visibleTaskUniqueIDs;
  }

  public int getNumRowsOfTextInCurrentGantt()
  {
    return 1;
  }

  @Override
  public String toString()
  {
    return name;
  }
}
