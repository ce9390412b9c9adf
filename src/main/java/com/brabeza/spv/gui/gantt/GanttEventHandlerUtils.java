package com.brabeza.spv.gui.gantt;

/**
 * What a click or Enter on a Gantt cell does.
 */
public class GanttEventHandlerUtils
{
  public static boolean handleRowSelectionEvent(GanttTableModel model, GanttGrid grid, int visibleRow, int viewColumn)
  {
    return false;
  }

  public static void navigationHit(GanttTableModel model, int modelRow, int modelColumn, Gantt gantt, String fileName)
  {
  }
}
