package com.brabeza.spv.gui.gantt;

import com.brabeza.spv.SPVFrame;
import com.brabeza.spv.SPVUtils;
import com.brabeza.spv.gui.datedetail.DateDetailView;
import com.brabeza.steelj.SteelJTask;

import java.util.Date;

/**
 * What a click or Enter on a Gantt cell does.
 */
public class GanttEventHandlerUtils
{
  public static final int COLUMN_TASK_NAME = 1;
  public static final int COLUMN_RESOURCE_NAMES = 6;
  public static final int COLUMN_HYPERLINK = 25;

  /**
   * Makes the row's task the active one; false when the row holds no task.
   */
  public static boolean handleRowSelectionEvent(GanttTableModel model, GanttGrid grid, int visibleRow, int viewColumn)
  {
    SteelJTask task = model.getTaskFromModelRow(model.getModelRowFromVisibleRow(visibleRow));
    if (task == null)
    {
      return false;
    }
    model.setActiveTask(task);
    return true;
  }

  /**
   * Whether a hit on the cell leads somewhere: a subproject not loaded yet, the task name, the
   * resource names, a date or a hyperlink.
   */
  public static boolean isNavigable(GanttTableModel model, int modelRow, int modelColumn)
  {
    SteelJTask task = model.getTaskFromModelRow(modelRow);
    if (task == null || task.isBlank())
    {
      return false;
    }
    Object value = model.getModelValueAt(modelRow, modelColumn);
    return isUnopenedSubproject(task) || modelColumn == COLUMN_TASK_NAME || value instanceof Date
        || ((modelColumn == COLUMN_RESOURCE_NAMES || modelColumn == COLUMN_HYPERLINK) && value != null && !value.toString().isEmpty());
  }

  /**
   * Nav mode: a subproject task loads its file; otherwise the task name opens Task Detail, the
   * resource names the Resource Usage detail, a date the Date Detail and a hyperlink the browser.
   */
  public static void navigationHit(GanttTableModel model, int modelRow, int modelColumn, Gantt gantt, String fileName)
  {
    if (!isNavigable(model, modelRow, modelColumn))
    {
      return;
    }
    SteelJTask task = model.getTaskFromModelRow(modelRow);
    Object value = model.getModelValueAt(modelRow, modelColumn);
    if (isUnopenedSubproject(task))
    {
      SPVFrame.spvFrame.addLinkedFile(task);
    }
    else if (modelColumn == COLUMN_TASK_NAME)
    {
      gantt.navigationHit(task);
    }
    else if (modelColumn == COLUMN_RESOURCE_NAMES)
    {
      SPVFrame.navigate(SPVFrame.VIEW_RESOURCE_USAGE, task);
    }
    else if (value instanceof Date)
    {
      Date date = (Date) value;
      SPVFrame.navigate(SPVFrame.VIEW_DATE_DETAIL, new DateDetailView.DateAndTimeFrame(date, date));
    }
    else if (modelColumn == COLUMN_HYPERLINK)
    {
      String address = task.getMpxjTask().getHyperlinkAddress();
      address = (address == null || address.isEmpty()) ? value.toString() : address;
      if (fileName == null)
      {
        SPVUtils.openUrl(address);
      }
      else
      {
        SPVUtils.openUrl(address, fileName);
      }
    }
  }

  private static boolean isUnopenedSubproject(SteelJTask task)
  {
    String path = task.getSubprojectFilePath();
    return path != null && !path.trim().isEmpty() && !SPVFrame.isSubprojectTaskOpen(task);
  }
}
