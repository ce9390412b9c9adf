package com.brabeza.spv.gui.taskusage;

import com.brabeza.spv.SPVFrame;
import com.brabeza.spv.SPVStrings;
import com.brabeza.spv.gui.resourceusage.UsageView;
import com.brabeza.spv.prf.DateTimeFormats;
import com.brabeza.steelj.SteelJColumn;
import com.brabeza.steelj.SteelJResourceAssignment;
import com.brabeza.steelj.SteelJTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JTable;

/**
 * The Task Usage view: each task with its assignments under it, beside their work per week over
 * the open project's span.
 */
public class TaskUsageView extends UsageView
{
  public void initialize()
  {
    initialize(new JTable(), SPVStrings.getString("COL_TASK_NAME"), SPVStrings.getString("COL_WORK"),
        SPVStrings.getString("COL_DURATION"), SPVStrings.getString("COL_START"), SPVStrings.getString("COL_FINISH"));
  }

  /**
   * Rebuilds the rows from the open file: a task's row sums the work of its own assignments and
   * those of the tasks under it.
   */
  public void update()
  {
    List<Row> rows = new ArrayList<Row>();
    if (steeljFile != null)
    {
      for (SteelJTask task : steeljFile.getAllTasks())
      {
        if (task.isBlank())
        {
          continue;
        }
        List<SteelJResourceAssignment> assignments = new ArrayList<SteelJResourceAssignment>();
        addAssignments(task, assignments);
        rows.add(new Row(true, assignments, indent(task.getOutlineLevel()) + task.getName(), work(assignments),
            SteelJColumn.formatDuration(task.getMpxjTask().getDuration()), DateTimeFormats.format(task.getStart()), DateTimeFormats.format(task.getFinish())));
        for (SteelJResourceAssignment a : task.getResourceAssignments())
        {
          List<SteelJResourceAssignment> one = Collections.singletonList(a);
          rows.add(new Row(false, one, indent(task.getOutlineLevel() + 1) + a.getResource().getName(), work(one), "",
              DateTimeFormats.format(a.getStart()), DateTimeFormats.format(a.getFinish())));
        }
      }
    }
    setRows(rows);
  }

  private static void addAssignments(SteelJTask task, List<SteelJResourceAssignment> into)
  {
    into.addAll(task.getResourceAssignments());
    for (SteelJTask child : task.getChildTasks())
    {
      addAssignments(child, into);
    }
  }

  public int getViewNum()
  {
    return SPVFrame.VIEW_TASK_USAGE;
  }
}
