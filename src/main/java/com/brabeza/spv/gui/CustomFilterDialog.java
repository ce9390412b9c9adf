package com.brabeza.spv.gui;

import com.brabeza.spv.gui.gantt.GanttTableModel;

import java.util.HashMap;

/**
 * Right-click a column header > Filter This Column: one of the column's values, or typed text.
 */
public class CustomFilterDialog
{
  /** 1 after OK, 2 after Cancel. */
  public static int DIALOG_STATUS = 2;

  /**
   * The custom filter text of each filtered column, by model column.
   */
  @SuppressWarnings("serial")
  public static class CustomFiltersMap extends HashMap<Integer, String>
  {
    public void addColumnFilter(int column, String text)
    {
      put(Integer.valueOf(column), text);
    }

    public String getColumnFilter(int column)
    {
      return get(Integer.valueOf(column));
    }

    public void removeColumnFilter(int column)
    {
      remove(Integer.valueOf(column));
    }

    public void removeAllFilters()
    {
      clear();
    }
  }

  private static final CustomFiltersMap customFiltersMap = new CustomFiltersMap();

  public static CustomFiltersMap getCustomFiltersMap()
  {
    return customFiltersMap;
  }

  public static boolean assertColumnIndex(int modelColumn)
  {
    return false;
  }

  public static void showDialog(GanttTableModel model, int modelColumn)
  {
    DIALOG_STATUS = 2;
  }

  public static String getDataToDisplay()
  {
    return "";
  }

  public static boolean isCustomText()
  {
    return false;
  }
}
