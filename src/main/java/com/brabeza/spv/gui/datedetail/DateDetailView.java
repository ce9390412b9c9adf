/*
 * Lists the open file's tasks whose start-to-finish span overlaps a given date span, in a
 * read-only table under a bold title. The pane is built once, on first use, and kept. The static
 * show method fills that single instance. It formats both ends of the frame with the preferred
 * date pattern and picks a one-date title or a span title. It then clears the table and refills
 * it. Each call therefore replaces the rows of the previous call.
 */
package com.brabeza.spv.gui.datedetail;

import com.brabeza.spv.SPVFrame;
import com.brabeza.spv.SPVStrings;
import com.brabeza.spv.gui.SPVView;
import com.brabeza.spv.prf.Preferences;
import com.brabeza.steelj.SteelJFile;
import com.brabeza.steelj.SteelJResourceAssignment;
import com.brabeza.steelj.SteelJTask;
import com.brabeza.steelj.SteelJView;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringJoiner;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * The Date Detail pane: the tasks that run in a date or span of time, with their start, finish
 * and resources, under a title naming the date or span.
 */
@SuppressWarnings("serial")
public class DateDetailView extends JPanel implements SPVView
{
  /**
   * A date, or a span of time from start to finish.
   */
  public static class DateAndTimeFrame
  {
    /**
     * The show method reads both ends with no null check, so a frame needs non-null dates. A
     * one-day frame has equal ends, as a Gantt date cell builds it.
     */
    private final Date start;
    private final Date finish;

    public DateAndTimeFrame(Date start, Date finish)
    {
      this.start = start;
      this.finish = finish;
    }

    public Date getStart()
    {
      return start;
    }

    public Date getFinish()
    {
      return finish;
    }
  }

  /**
   * Made on the first call to instance and then reused by every show.
   */
  private static DateDetailView instance = null;

  private final JLabel title = new JLabel();
  private final DefaultTableModel model;

  private DateDetailView()
  {
    super(new BorderLayout());
    model = new DefaultTableModel(new Object[] { SPVStrings.getString("DATE_DETAIL_TASK"),
        SPVStrings.getString("DATE_DETAIL_START"), SPVStrings.getString("DATE_DETAIL_FINISH"),
        SPVStrings.getString("COL_NAME_RESOURCES") }, 0)
    {
      // Every cell refuses edits, so the table only displays the rows that show adds.
      @Override
      public boolean isCellEditable(int row, int column)
      {
        return false;
      }
    };
    title.setFont(title.getFont().deriveFont(Font.BOLD));
    title.setBorder(BorderFactory.createEmptyBorder(4, 6, 4, 6));
    add(title, BorderLayout.NORTH);
    add(new JScrollPane(new JTable(model)), BorderLayout.CENTER);
    setPreferredSize(new Dimension(600, 180));
  }

  public static DateDetailView instance()
  {
    if (instance == null)
    {
      instance = new DateDetailView();
    }
    return instance;
  }

  /**
   * Fills the pane with the open file's tasks that run in the frame: those starting no later
   * than its finish and finishing no earlier than its start.
   */
  public static void show(DateAndTimeFrame frame) throws Exception
  {
    DateDetailView view = instance();
    SimpleDateFormat format = new SimpleDateFormat(Preferences.dateFormat().getValue());
    String from = format.format(frame.getStart());
    String to = format.format(frame.getFinish());
    // The choice rests on the formatted text, not the instants. If the pattern shows only the day,
    // 9:00 and 17:00 on the same day format alike and get the one-date title.
    view.title.setText(from.equals(to) ? MessageFormat.format(SPVStrings.getString("DATE_DETAIL_TITLE_DAY"), from)
        : MessageFormat.format(SPVStrings.getString("DATE_DETAIL_TITLE_SPAN"), from, to));

    // Rows are cleared before the file check, so with no file open the pane shows the new title
    // over an empty table.
    view.model.setRowCount(0);
    SteelJFile file = SPVFrame.getSteeljFile();
    if (file == null)
    {
      return;
    }
    for (SteelJTask task : file.getAllTasks())
    {
      Date start = task.getStart();
      Date finish = task.getFinish();
      // The overlap test is inclusive. For a frame of 5 Mar to 5 Mar, a task running 1 Mar to 5
      // Mar is neither after nor before it, so it is listed. Blank tasks and tasks lacking either
      // date are skipped.
      if (task.isBlank() || start == null || finish == null || start.after(frame.getFinish())
          || finish.before(frame.getStart()))
      {
        continue;
      }
      StringJoiner resources = new StringJoiner(", ");
      for (SteelJResourceAssignment assignment : task.getResourceAssignments())
      {
        // Assignments without a resource add nothing. A task with no named resources shows an
        // empty cell.
        if (assignment.getResource() != null)
        {
          resources.add(assignment.getResource().getName());
        }
      }
      view.model.addRow(new Object[] { task.getName(), format.format(start), format.format(finish), resources.toString() });
    }
  }

  public int getViewNum()
  {
    return SPVFrame.VIEW_DATE_DETAIL;
  }

  public JComponent getView()
  {
    return this;
  }

  public SteelJView getSteelJView()
  {
    // The pane has no SteelJView, so this is always null.
    return null;
  }
}
