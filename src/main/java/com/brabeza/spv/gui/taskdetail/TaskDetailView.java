/*
 * Shows one task's fields and two tables of its links in a single shared pane. The static show and
 * switchActiveTables calls both go through instance(), which builds the pane on first use.
 * showTask stores the task and fills the fields, then fillTables rebuilds both tables from that
 * stored task and the static currentView. So a switch of tables keeps the task, and a new task
 * keeps the table choice. activeTaskChanged lets the pane follow a view's active task, and with no
 * task every field and table is emptied.
 */
package com.brabeza.spv.gui.taskdetail;

import com.brabeza.spv.SPVFrame;
import com.brabeza.spv.SPVStrings;
import com.brabeza.spv.gui.ActiveTaskChangeListener;
import com.brabeza.spv.gui.HasActiveTask;
import com.brabeza.spv.gui.SPVView;
import com.brabeza.spv.prf.DateTimeFormats;
import com.brabeza.steelj.SteelJColumn;
import com.brabeza.steelj.SteelJResourceAssignment;
import com.brabeza.steelj.SteelJTask;
import com.brabeza.steelj.SteelJView;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import net.sf.mpxj.ConstraintType;
import net.sf.mpxj.Duration;
import net.sf.mpxj.Relation;
import net.sf.mpxj.Task;
import net.sf.mpxj.TaskField;
import net.sf.mpxj.TimeUnit;

/**
 * The Task Detail pane under a Gantt view: the name, dates, duration, % complete, constraint and
 * notes of one task, and two tables about it chosen with View > Detail. It follows the active
 * task of the view it was opened from.
 */
@SuppressWarnings("serial")
public class TaskDetailView extends JPanel implements SPVView, ActiveTaskChangeListener
{
  /**
   * The two tables the pane shows.
   */
  public enum CURRENT_VIEW
  {
    /**
     * The left table lists resources for the first two values and successors for the last; the
     * right table lists predecessors, only the critical ones for CRITICAL_PREDECESSOR.
     */
    RESOURCE_PREDECESSOR, CRITICAL_PREDECESSOR, SUCCESSOR_PREDECESSOR
  }

  /**
   * Created on the first call of instance() and kept from then on.
   */
  private static TaskDetailView instance = null;

  /** The table pair chosen last; it stays for the next task shown. */
  private static CURRENT_VIEW currentView = CURRENT_VIEW.RESOURCE_PREDECESSOR;

  /**
   * Up to one decimal and no trailing zero: 50.0 shows as 50, 12.34 as 12.3.
   */
  private static final DecimalFormat PERCENT = new DecimalFormat("0.#");

  /**
   * Each field is read-only and 16 columns wide, from field(), and only showTask sets their text.
   */
  final JTextField name = field();
  private final JTextField start = field();
  private final JTextField finish = field();
  private final JTextField duration = field();
  private final JTextField percentComplete = field();
  private final JTextField constraintType = field();
  private final JTextField constraintDate = field();
  private final JTextArea notes = new JTextArea();
  /**
   * fillTables rebuilds both models whole, column headers included, so switching the pair changes
   * the columns as well as the rows.
   */
  final DefaultTableModel leftModel = new ReadOnlyModel();
  final DefaultTableModel rightModel = new ReadOnlyModel();
  private final JScrollPane leftPane = new JScrollPane(new JTable(leftModel));
  private final JScrollPane rightPane = new JScrollPane(new JTable(rightModel));
  /**
   * Kept so fillTables can rebuild the tables after a switch of pair; null gives empty fields and
   * tables.
   */
  private SteelJTask task = null;

  private TaskDetailView()
  {
    super(new BorderLayout());
    // Labels and values fill rows 0 to 6 of a two-column grid, pinned to the top of the west side
    // so the form does not stretch vertically.
    JPanel form = new JPanel(new GridBagLayout());
    addRow(form, 0, "COL_TASK_NAME", name);
    addRow(form, 1, "COL_START", start);
    addRow(form, 2, "COL_FINISH", finish);
    addRow(form, 3, "COL_DURATION", duration);
    addRow(form, 4, "TASK_DETAIL_PERCENT_COMPLETE", percentComplete);
    addRow(form, 5, "TASK_DETAIL_CONSTRAINT", constraintType);
    addRow(form, 6, "TASK_DETAIL_CONSTRAINT_DATE", constraintDate);
    JPanel west = new JPanel(new BorderLayout());
    west.add(form, BorderLayout.NORTH);
    add(west, BorderLayout.WEST);

    notes.setEditable(false);
    notes.setLineWrap(true);
    notes.setWrapStyleWord(true);
    JScrollPane notesPane = new JScrollPane(notes);
    notesPane.setBorder(BorderFactory.createTitledBorder(SPVStrings.getString("TASK_DETAIL_NOTES")));
    // Three equal columns with 4 pixels between them: left table, right table, notes.
    JPanel center = new JPanel(new GridLayout(1, 3, 4, 0));
    center.add(leftPane);
    center.add(rightPane);
    center.add(notesPane);
    add(center, BorderLayout.CENTER);
    // Runs while task is still null, so the tables start with the current pair's titles and
    // headers and no rows.
    fillTables();
  }

  private static JTextField field()
  {
    JTextField field = new JTextField(16);
    field.setEditable(false);
    return field;
  }

  private static void addRow(JPanel form, int row, String key, JComponent value)
  {
    // The label is added before fill is set, so only the value stretches across its cell.
    GridBagConstraints c = new GridBagConstraints();
    c.gridy = row;
    c.anchor = GridBagConstraints.WEST;
    c.insets = new Insets(1, 6, 1, 6);
    form.add(new JLabel(SPVStrings.getString(key)), c);
    c.fill = GridBagConstraints.HORIZONTAL;
    form.add(value, c);
  }

  public static TaskDetailView instance()
  {
    if (instance == null)
    {
      instance = new TaskDetailView();
    }
    return instance;
  }

  /**
   * Makes the task at the info's index the view's active task and shows it.
   */
  public static void show(TaskDetailViewInfo info) throws Exception
  {
    HasActiveTask view = info.getView();
    // A negative index, or one equal to the active index, leaves the view's active task as it is.
    // The pane then shows view.activeTask() either way, so an index of -1 shows whatever task is
    // active.
    if (info.getTaskIndex() >= 0 && info.getTaskIndex() != view.activeTaskIndex())
    {
      view.setActiveTask(info.getTaskIndex());
    }
    instance().showTask(view.activeTask());
  }

  /**
   * Shows the given pair of tables, now and for the tasks shown next.
   */
  public static void switchActiveTables(CURRENT_VIEW view)
  {
    // Set before filling, because fillTables reads this static choice; it also holds for every
    // task shown later.
    currentView = view;
    instance().fillTables();
  }

  public void activeTaskChanged(HasActiveTask view)
  {
    showTask(view.activeTask());
  }

  private void showTask(SteelJTask task)
  {
    this.task = task;
    // Null when there is no task or it has no MPXJ task; duration, constraint type and notes come
    // from it.
    Task mpxj = (task == null) ? null : task.getMpxjTask();
    name.setText((task == null) ? "" : task.getName());
    start.setText((task == null) ? "" : DateTimeFormats.format(task.getStart()));
    finish.setText((task == null) ? "" : DateTimeFormats.format(task.getFinish()));
    duration.setText((mpxj == null) ? "" : SteelJColumn.formatDuration(mpxj.getDuration()));
    percentComplete.setText((task == null) ? "" : PERCENT.format(task.getPercentComplete()) + "%");
    ConstraintType type = (mpxj == null) ? null : mpxj.getConstraintType();
    constraintType.setText((type == null) ? "" : words(type.name()));
    // The constraint date is read through the CONSTRAINT_DATE column's value and formatted like
    // start and finish.
    constraintDate.setText((task == null) ? ""
        : DateTimeFormats.format((Date) SteelJColumn.getColumn(TaskField.CONSTRAINT_DATE).getValue(task)));
    notes.setText((mpxj == null) ? "" : text(mpxj.getNotes()));
    // Moves the caret to the start so the notes pane shows the top of the text.
    notes.setCaretPosition(0);
    fillTables();
  }

  /**
   * Fills the two tables of the current pair for the task shown: resources (name, units, work) or
   * successors on the left, predecessors (all or only the critical ones) on the right.
   */
  private void fillTables()
  {
    Task mpxj = (task == null) ? null : task.getMpxjTask();
    if (currentView == CURRENT_VIEW.SUCCESSOR_PREDECESSOR)
    {
      fillRelations(leftPane, leftModel, "SUCCESSORS", (mpxj == null) ? null : mpxj.getSuccessors(), false, false);
    }
    else
    {
      setTitle(leftPane, "COL_NAME_RESOURCES");
      // setDataVector with no rows clears the old rows and sets the headers: name, units, work.
      leftModel.setDataVector(new Object[0][], new Object[] { SPVStrings.getString("COL_RESOURCE_NAME"),
          SPVStrings.getString("TASK_DETAIL_UNITS"), SPVStrings.getString("COL_WORK") });
      if (task != null)
      {
        for (SteelJResourceAssignment a : task.getResourceAssignments())
        {
          // A null resource shows an empty name. Units are a fraction, so 0.5 shows as 50%. Work
          // hours go through a Duration in hours to use the shared duration format.
          leftModel.addRow(new Object[] { (a.getResource() == null) ? "" : a.getResource().getName(),
              PERCENT.format(a.getUnits() * 100) + "%",
              SteelJColumn.formatDuration(Duration.getInstance(a.getWorkHours(), TimeUnit.HOURS)) });
        }
      }
    }
    // Only the right table depends on this; for SUCCESSOR_PREDECESSOR it lists every predecessor.
    boolean critical = currentView == CURRENT_VIEW.CRITICAL_PREDECESSOR;
    fillRelations(rightPane, rightModel, critical ? "CRITICAL_PREDECESSORS" : "COL_NAME_PREDECESSORS",
        (mpxj == null) ? null : mpxj.getPredecessors(), true, critical);
  }

  /**
   * One row per linked task (its ID, name, the link type and lag); with onlyCritical, only the
   * linked tasks that are critical.
   */
  private static void fillRelations(JScrollPane pane, DefaultTableModel model, String titleKey, List<Relation> relations,
      boolean predecessors, boolean onlyCritical)
  {
    setTitle(pane, titleKey);
    model.setDataVector(new Object[0][], new Object[] { SPVStrings.getString("COL_ID"),
        SPVStrings.getString("COL_TASK_NAME"), SPVStrings.getString("COL_TYPE"), SPVStrings.getString("TASK_DETAIL_LAG") });
    // A null list, as when no task is shown, leaves the table with headers and no rows.
    if (relations == null)
    {
      return;
    }
    for (Relation relation : relations)
    {
      // For predecessors this takes each relation's predecessor task, otherwise its successor
      // task.
      Task other = predecessors ? relation.getPredecessorTask() : relation.getSuccessorTask();
      // Relations with no task at that end are skipped, and so are non-critical tasks when
      // onlyCritical is set.
      if (other != null && (!onlyCritical || other.getCritical()))
      {
        model.addRow(new Object[] { other.getID(), other.getName(), relation.getType(),
            SteelJColumn.formatDuration(relation.getLag()) });
      }
    }
  }

  private static void setTitle(JScrollPane pane, String key)
  {
    // A new border replaces the old title each time.
    pane.setBorder(new TitledBorder(SPVStrings.getString(key)));
  }

  private static String text(Object value)
  {
    return (value == null) ? "" : value.toString();
  }

  /** AS_SOON_AS_POSSIBLE as "As soon as possible". */
  private static String words(String constant)
  {
    // Lowercases, turns underscores to spaces, then capitalizes the first letter:
    // START_NO_EARLIER_THAN becomes Start no earlier than.
    String s = constant.toLowerCase().replace('_', ' ');
    return Character.toUpperCase(s.charAt(0)) + s.substring(1);
  }

  /** A table model whose cells cannot be edited. */
  private static class ReadOnlyModel extends DefaultTableModel
  {
    @Override
    public boolean isCellEditable(int row, int column)
    {
      // Keeps every cell read-only; DefaultTableModel alone would let users edit cells.
      return false;
    }
  }

  public int getViewNum()
  {
    return SPVFrame.VIEW_TASK_DETAIL;
  }

  public JComponent getView()
  {
    // The pane is its own component, not wrapped in a scroll pane here.
    return this;
  }

  public SteelJView getSteelJView()
  {
    // No view of the file backs this pane.
    return null;
  }
}
