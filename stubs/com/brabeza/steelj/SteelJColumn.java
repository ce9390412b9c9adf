/*
 * Stand-in for the maker's schedule library (com.brabeza.steelj), written as a small layer over
 * MPXJ: the catalogue of task fields by id. Model column N of the Gantt table is id N; id 1 is the
 * task name, 7 the bold (summary) flag and 8 the outline level.
 */
package com.brabeza.steelj;

import java.text.DecimalFormat;
import java.util.List;

import net.sf.mpxj.Duration;
import net.sf.mpxj.FieldType;
import net.sf.mpxj.Relation;
import net.sf.mpxj.RelationType;
import net.sf.mpxj.Task;
import net.sf.mpxj.TaskField;

public class SteelJColumn
{
  public enum ColumnType
  {
    TASK, DATE, DURATION, NUMBER, PERCENT, COST, TEXT, BOOLEAN
  }

  /** Alignment codes of the view columns, as MPXJ reads them from the file. */
  public static final int ALIGN_LEFT = 1;
  public static final int ALIGN_CENTER = 2;
  public static final int ALIGN_RIGHT = 3;

  private static final SteelJColumn[] COLUMNS = {
      new SteelJColumn(0, "ID", TaskField.ID, ColumnType.NUMBER, ALIGN_CENTER),
      new SteelJColumn(1, "Task Name", TaskField.NAME, ColumnType.TASK, ALIGN_LEFT),
      new SteelJColumn(2, "Duration", TaskField.DURATION, ColumnType.DURATION, ALIGN_RIGHT),
      new SteelJColumn(3, "Start", TaskField.START, ColumnType.DATE, ALIGN_RIGHT),
      new SteelJColumn(4, "Finish", TaskField.FINISH, ColumnType.DATE, ALIGN_RIGHT),
      new SteelJColumn(5, "Predecessors", TaskField.PREDECESSORS, ColumnType.TEXT, ALIGN_LEFT),
      new SteelJColumn(6, "Resource Names", TaskField.RESOURCE_NAMES, ColumnType.TEXT, ALIGN_LEFT),
      new SteelJColumn(7, "Summary", TaskField.SUMMARY, ColumnType.BOOLEAN, ALIGN_CENTER),
      new SteelJColumn(8, "Outline Level", TaskField.OUTLINE_LEVEL, ColumnType.NUMBER, ALIGN_CENTER),
      new SteelJColumn(9, "% Complete", TaskField.PERCENT_COMPLETE, ColumnType.PERCENT, ALIGN_RIGHT),
      new SteelJColumn(10, "Work", TaskField.WORK, ColumnType.DURATION, ALIGN_RIGHT),
      new SteelJColumn(11, "Cost", TaskField.COST, ColumnType.COST, ALIGN_RIGHT),
      new SteelJColumn(12, "Baseline Start", TaskField.BASELINE_START, ColumnType.DATE, ALIGN_RIGHT),
      new SteelJColumn(13, "Baseline Finish", TaskField.BASELINE_FINISH, ColumnType.DATE, ALIGN_RIGHT),
      new SteelJColumn(14, "Actual Start", TaskField.ACTUAL_START, ColumnType.DATE, ALIGN_RIGHT),
      new SteelJColumn(15, "Actual Finish", TaskField.ACTUAL_FINISH, ColumnType.DATE, ALIGN_RIGHT),
      new SteelJColumn(16, "Notes", TaskField.NOTES, ColumnType.TEXT, ALIGN_LEFT),
      new SteelJColumn(17, "WBS", TaskField.WBS, ColumnType.TEXT, ALIGN_LEFT),
      new SteelJColumn(18, "Milestone", TaskField.MILESTONE, ColumnType.BOOLEAN, ALIGN_CENTER),
      new SteelJColumn(19, "Critical", TaskField.CRITICAL, ColumnType.BOOLEAN, ALIGN_CENTER),
      new SteelJColumn(20, "Unique ID", TaskField.UNIQUE_ID, ColumnType.NUMBER, ALIGN_CENTER),
      new SteelJColumn(21, "Successors", TaskField.SUCCESSORS, ColumnType.TEXT, ALIGN_LEFT),
      new SteelJColumn(22, "Constraint Type", TaskField.CONSTRAINT_TYPE, ColumnType.TEXT, ALIGN_LEFT),
      new SteelJColumn(23, "Constraint Date", TaskField.CONSTRAINT_DATE, ColumnType.DATE, ALIGN_RIGHT),
      new SteelJColumn(24, "Deadline", TaskField.DEADLINE, ColumnType.DATE, ALIGN_RIGHT),
      new SteelJColumn(25, "Hyperlink", TaskField.HYPERLINK, ColumnType.TEXT, ALIGN_LEFT),
      new SteelJColumn(26, "Subproject File", TaskField.SUBPROJECT_FILE, ColumnType.TEXT, ALIGN_LEFT),
      new SteelJColumn(27, "Baseline Duration", TaskField.BASELINE_DURATION, ColumnType.DURATION, ALIGN_RIGHT),
      new SteelJColumn(28, "Baseline Cost", TaskField.BASELINE_COST, ColumnType.COST, ALIGN_RIGHT),
      new SteelJColumn(29, "Actual Cost", TaskField.ACTUAL_COST, ColumnType.COST, ALIGN_RIGHT),
      new SteelJColumn(30, "Remaining Duration", TaskField.REMAINING_DURATION, ColumnType.DURATION, ALIGN_RIGHT),
      new SteelJColumn(31, "Total Slack", TaskField.TOTAL_SLACK, ColumnType.DURATION, ALIGN_RIGHT),
      new SteelJColumn(32, "Priority", TaskField.PRIORITY, ColumnType.TEXT, ALIGN_RIGHT),
      new SteelJColumn(33, "Outline Number", TaskField.OUTLINE_NUMBER, ColumnType.TEXT, ALIGN_LEFT),
      new SteelJColumn(34, "Text1", TaskField.TEXT1, ColumnType.TEXT, ALIGN_LEFT) };

  private final int id;
  private final String title;
  private final TaskField field;
  private final ColumnType type;
  private final int align;

  private SteelJColumn(int id, String title, TaskField field, ColumnType type, int align)
  {
    this.id = id;
    this.title = title;
    this.field = field;
    this.type = type;
    this.align = align;
  }

  public static int getColumnCount()
  {
    return COLUMNS.length;
  }

  /**
   * The column with the given id, or null outside the catalogue.
   */
  public static SteelJColumn getColumn(int id)
  {
    return (id >= 0 && id < COLUMNS.length) ? COLUMNS[id] : null;
  }

  /**
   * The column showing the given MPXJ field, or null when the catalogue lacks it.
   */
  public static SteelJColumn getColumn(FieldType fieldType)
  {
    for (SteelJColumn column : COLUMNS)
    {
      if (column.field == fieldType)
      {
        return column;
      }
    }
    return null;
  }

  public int getId()
  {
    return id;
  }

  /**
   * The JTable identifier of the column: its title.
   */
  public String getIdentifier()
  {
    return title;
  }

  public String getTitle()
  {
    return title;
  }

  public ColumnType getType()
  {
    return type;
  }

  public int getAlign()
  {
    return align;
  }

  public boolean isCost()
  {
    return type == ColumnType.COST;
  }

  /**
   * The value the task shows in this column: a Date for dates, an Integer for numbers, a Boolean
   * for flags and a String for the rest. Null where the file has nothing.
   */
  public Object getValue(SteelJTask sjTask)
  {
    Task task = sjTask.getMpxjTask();
    switch (id)
    {
    case 5:
      return formatRelations(task.getPredecessors(), true);
    case 6:
      return resourceNames(sjTask);
    case 7:
      return Boolean.valueOf(sjTask.isSummary());
    case 8:
      return Integer.valueOf(sjTask.getOutlineLevel());
    case 21:
      return formatRelations(task.getSuccessors(), false);
    default:
      break;
    }

    Object value = task.get(field);
    if (value == null)
    {
      return null;
    }
    switch (type)
    {
    case DATE:
      return SteelJFile.toDate((java.time.LocalDateTime) value);
    case DURATION:
      return formatDuration((Duration) value);
    case NUMBER:
      return Integer.valueOf(((Number) value).intValue());
    case PERCENT:
      return new DecimalFormat("0.#").format(((Number) value).doubleValue()) + "%";
    case COST:
      return new DecimalFormat("#,##0.00").format(((Number) value).doubleValue());
    case BOOLEAN:
      return value;
    default:
      // a priority shows its number (500), not the object
      return (value instanceof net.sf.mpxj.Priority) ? String.valueOf(((net.sf.mpxj.Priority) value).getValue()) : value.toString();
    }
  }

  /**
   * "5 days", "1 day", "8 hrs", "2 wks"; the unit's short name for the rest.
   */
  public static String formatDuration(Duration duration)
  {
    if (duration == null)
    {
      return null;
    }
    double d = duration.getDuration();
    String number = new DecimalFormat("0.##").format(d);
    String unit;
    switch (duration.getUnits())
    {
    case MINUTES:
      unit = "mins";
      break;
    case HOURS:
      unit = "hrs";
      break;
    case DAYS:
      unit = (d == 1) ? "day" : "days";
      break;
    case WEEKS:
      unit = "wks";
      break;
    case MONTHS:
      unit = "mons";
      break;
    default:
      unit = duration.getUnits().toString();
      break;
    }
    return number + " " + unit;
  }

  /**
   * IDs of the linked tasks, comma separated, with the link type when it is not finish-to-start
   * and the lag when there is one: "2,3SS+1 day".
   */
  private static String formatRelations(List<Relation> relations, boolean predecessors)
  {
    if (relations == null || relations.isEmpty())
    {
      return "";
    }
    StringBuilder sb = new StringBuilder();
    for (Relation relation : relations)
    {
      Task other = predecessors ? relation.getPredecessorTask() : relation.getSuccessorTask();
      if (sb.length() > 0)
      {
        sb.append(',');
      }
      sb.append(other.getID());
      boolean hasLag = relation.getLag() != null && relation.getLag().getDuration() != 0;
      if (relation.getType() != RelationType.FINISH_START || hasLag)
      {
        sb.append(shortType(relation.getType()));
      }
      if (hasLag)
      {
        sb.append(relation.getLag().getDuration() > 0 ? "+" : "").append(formatDuration(relation.getLag()));
      }
    }
    return sb.toString();
  }

  private static String shortType(RelationType type)
  {
    switch (type)
    {
    case START_START:
      return "SS";
    case FINISH_FINISH:
      return "FF";
    case START_FINISH:
      return "SF";
    default:
      return "FS";
    }
  }

  private static String resourceNames(SteelJTask task)
  {
    StringBuilder sb = new StringBuilder();
    for (SteelJResourceAssignment assignment : task.getResourceAssignments())
    {
      if (assignment.getResource() == null || assignment.getResource().getName() == null)
      {
        continue;
      }
      if (sb.length() > 0)
      {
        sb.append(',');
      }
      sb.append(assignment.getResource().getName());
    }
    return sb.toString();
  }
}
