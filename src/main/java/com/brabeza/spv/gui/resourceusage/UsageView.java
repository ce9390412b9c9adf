package com.brabeza.spv.gui.resourceusage;

import com.brabeza.spv.ProjectData;
import com.brabeza.spv.SPVFrame;
import com.brabeza.spv.gui.CopyCapable;
import com.brabeza.spv.gui.SPVView;
import com.brabeza.spv.io.FileLoadListener;
import com.brabeza.spv.io.OutMan;
import com.brabeza.spv.prf.DateTimeFormats;
import com.brabeza.spv.subprojects.SubprojectEventManager;
import com.brabeza.steelj.SteelJColumn;
import com.brabeza.steelj.SteelJFile;
import com.brabeza.steelj.SteelJResourceAssignment;
import com.brabeza.steelj.SteelJView;

import java.awt.Component;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

import net.sf.mpxj.Duration;
import net.sf.mpxj.ProjectCalendar;
import net.sf.mpxj.TimeUnit;

/**
 * What the usage views share: a grid of rows (a resource or a task, with its assignments under it)
 * beside a chart of each row's work per week over the open project's span. The two tables share
 * the rows and the vertical scroll; Copy and Select All act on the table that last had the focus.
 * A view builds its rows from the open file in update().
 */
public abstract class UsageView implements SPVView, FileLoadListener, CopyCapable
{
  /**
   * One row: its grid cells, the assignments whose work the chart shows for it, and whether it is
   * a parent row (a resource or a task) rather than an assignment under one.
   */
  public static class Row
  {
    final Object[] cells;
    final List<SteelJResourceAssignment> assignments;
    final boolean parent;
    double[] hours;

    public Row(boolean parent, List<SteelJResourceAssignment> assignments, Object... cells)
    {
      this.parent = parent;
      this.assignments = assignments;
      this.cells = cells;
    }
  }

  /**
   * The model of the grid or of the chart: the same rows, with the grid's cells or the hours per
   * week. Hiding the assignment rows hides them in both.
   */
  public class RowsModel extends AbstractTableModel
  {
    private final boolean chartPart;

    RowsModel(boolean chartPart)
    {
      this.chartPart = chartPart;
    }

    public int getRowCount()
    {
      return visibleRows.size();
    }

    public int getColumnCount()
    {
      return getColumnNames().length;
    }

    @Override
    public String getColumnName(int column)
    {
      return getColumnNames()[column];
    }

    private String[] getColumnNames()
    {
      return chartPart ? weekTitles : columnNames;
    }

    public Object getValueAt(int row, int column)
    {
      if (!chartPart)
      {
        return visibleRows.get(row).cells[column];
      }
      double h = visibleRows.get(row).hours[column];
      return (h == 0) ? "" : hours(h);
    }

    public void setAssignmentRowsVisible(boolean visible)
    {
      assignmentRowsVisible = visible;
      showRows();
    }
  }

  protected SteelJFile steeljFile = null;
  /** Rebuilds when a subproject is merged: its tasks and resources bring rows and assignments. */
  private final SubprojectEventManager.Listener subprojectListener = SubprojectEventManager.instance().addListener(
      () -> subprojectMerged());
  private String[] columnNames;
  private JTable grid;
  private final JTable chart = new JTable();
  private JSplitPane splitPane;
  private JTable lastFocused;
  private List<Row> rows = new ArrayList<Row>();
  private List<Row> visibleRows = new ArrayList<Row>();
  private boolean assignmentRowsVisible = true;
  private String[] weekTitles = new String[0];

  private final RowsModel gridModel = new RowsModel(false);
  private final RowsModel chartModel = new RowsModel(true);

  public abstract void update();

  /**
   * Builds the tables and the split pane that holds them, the grid with the given columns on the
   * left.
   */
  protected void initialize(JTable grid, String... columnNames)
  {
    this.grid = grid;
    this.columnNames = columnNames;
    lastFocused = grid;
    grid.setModel(gridModel);
    chart.setModel(chartModel);
    chart.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

    JScrollPane gridScroll = new JScrollPane(grid, JScrollPane.VERTICAL_SCROLLBAR_NEVER, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
    final JScrollPane chartScroll = new JScrollPane(chart, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
        JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
    gridScroll.getVerticalScrollBar().setModel(chartScroll.getVerticalScrollBar().getModel());
    gridScroll.setWheelScrollingEnabled(false);
    gridScroll.addMouseWheelListener(e -> chartScroll.dispatchEvent(SwingUtilities.convertMouseEvent(gridScroll, e, chartScroll)));

    for (final JTable table : new JTable[] { grid, chart })
    {
      table.setCellSelectionEnabled(true);
      table.getTableHeader().setReorderingAllowed(false);
      table.setDefaultRenderer(Object.class, new BoldParentRenderer(table == chart));
      table.addFocusListener(new FocusAdapter()
      {
        @Override
        public void focusGained(FocusEvent e)
        {
          lastFocused = table;
        }
      });
    }
    grid.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    for (int c = 0; c < columnNames.length; c++)
    {
      grid.getColumnModel().getColumn(c).setPreferredWidth((c == 0) ? 200 : 90);
    }
    splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, gridScroll, chartScroll);
    splitPane.setDividerLocation(grid.getPreferredSize().width + 3);
  }

  /**
   * Shows the given rows, with the weeks of the open project's span as the chart's columns. The
   * tables change on the event thread.
   */
  protected void setRows(final List<Row> newRows)
  {
    Date start = ProjectData.getStartDate();
    Date finish = ProjectData.getFinishDate();
    LocalDate firstWeek = null;
    String[] titles = new String[0];
    if (start != null && finish != null)
    {
      firstWeek = toLocalDate(start).with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
      titles = new String[(int) (ChronoUnit.DAYS.between(firstWeek, toLocalDate(finish)) / 7) + 1];
      for (int w = 0; w < titles.length; w++)
      {
        titles[w] = DateTimeFormats.format(Date.from(firstWeek.plusWeeks(w).atStartOfDay(ZoneId.systemDefault()).toInstant()));
      }
    }

    Map<SteelJResourceAssignment, double[]> byAssignment = new IdentityHashMap<SteelJResourceAssignment, double[]>();
    for (Row row : newRows)
    {
      row.hours = new double[titles.length];
      for (SteelJResourceAssignment a : row.assignments)
      {
        if (!byAssignment.containsKey(a))
        {
          byAssignment.put(a, weeklyHours(a, firstWeek, titles.length));
        }
        double[] h = byAssignment.get(a);
        for (int w = 0; w < h.length; w++)
        {
          row.hours[w] += h[w];
        }
      }
    }

    final String[] newTitles = titles;
    Runnable show = () -> {
      weekTitles = newTitles;
      rows = newRows;
      chartModel.fireTableStructureChanged();
      for (int c = 0; c < chart.getColumnCount(); c++)
      {
        chart.getColumnModel().getColumn(c).setPreferredWidth(80);
      }
      showRows();
    };
    if (SwingUtilities.isEventDispatchThread())
    {
      show.run();
    }
    else
    {
      SwingUtilities.invokeLater(show);
    }
  }

  private void showRows()
  {
    List<Row> shown = new ArrayList<Row>();
    for (Row row : rows)
    {
      if (row.parent || assignmentRowsVisible)
      {
        shown.add(row);
      }
    }
    visibleRows = shown;
    gridModel.fireTableDataChanged();
    chartModel.fireTableDataChanged();
  }

  /**
   * The assignment's work per week: its hours spread evenly over its working days, or all on its
   * first day when it has none.
   */
  private static double[] weeklyHours(SteelJResourceAssignment a, LocalDate firstWeek, int weeks)
  {
    double[] result = new double[weeks];
    if (weeks == 0 || a.getStart() == null || a.getFinish() == null)
    {
      return result;
    }
    LocalDate from = toLocalDate(a.getStart());
    ProjectCalendar calendar = a.getMpxjAssignment().getEffectiveCalendar();
    List<LocalDate> days = new ArrayList<LocalDate>();
    for (LocalDate d = from; !d.isAfter(toLocalDate(a.getFinish())); d = d.plusDays(1))
    {
      if ((calendar == null) ? d.getDayOfWeek().getValue() < 6 : calendar.isWorkingDate(d))
      {
        days.add(d);
      }
    }
    if (days.isEmpty())
    {
      days.add(from);
    }
    for (LocalDate d : days)
    {
      int w = (int) Math.floorDiv(ChronoUnit.DAYS.between(firstWeek, d), 7);
      if (w >= 0 && w < result.length)
      {
        result[w] += a.getWorkHours() / days.size();
      }
    }
    return result;
  }

  private static LocalDate toLocalDate(Date date)
  {
    return date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
  }

  /**
   * Hours as the views show them: "40 hrs".
   */
  protected static String hours(double h)
  {
    return SteelJColumn.formatDuration(Duration.getInstance(h, TimeUnit.HOURS));
  }

  /**
   * The work of the given assignments together: "80 hrs".
   */
  protected static String work(List<SteelJResourceAssignment> assignments)
  {
    double h = 0;
    for (SteelJResourceAssignment a : assignments)
    {
      h += a.getWorkHours();
    }
    return hours(h);
  }

  /**
   * Four spaces for each outline level below the first.
   */
  protected static String indent(int level)
  {
    return "    ".repeat(Math.max(0, level - 1));
  }

  /**
   * Puts the table's selected cells on the clipboard as tab-separated text, a line a row.
   */
  public static void copyCells(JTable table)
  {
    if (table.getSelectedRowCount() == 0 || table.getSelectedColumnCount() == 0)
    {
      OutMan.reportToUser(OutMan.SEVERITY_WARNING, "MSG_NO_CELLS_SELECTED");
      return;
    }
    table.getTransferHandler().exportToClipboard(table, Toolkit.getDefaultToolkit().getSystemClipboard(), TransferHandler.COPY);
  }

  public void fileLoaded(SteelJFile steeljFile)
  {
    this.steeljFile = steeljFile;
    update();
  }

  /**
   * Rebuilds the rows from the open file once a subproject is merged into it.
   */
  protected void subprojectMerged()
  {
    fileLoaded(SPVFrame.getSteeljFile());
  }

  public void copyActionPerformed()
  {
    copyCells(lastFocused);
  }

  public void selectAll()
  {
    lastFocused.selectAll();
  }

  public JTable getGridTable()
  {
    return grid;
  }

  public JTable getChartTable()
  {
    return chart;
  }

  public JComponent getView()
  {
    return splitPane;
  }

  public SteelJView getSteelJView()
  {
    return null;
  }

  /**
   * Shows parent rows in bold and, for the chart, the hours to the right.
   */
  @SuppressWarnings("serial")
  private class BoldParentRenderer extends DefaultTableCellRenderer
  {
    BoldParentRenderer(boolean right)
    {
      setHorizontalAlignment(right ? SwingConstants.RIGHT : SwingConstants.LEFT);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focus, int row, int column)
    {
      Component c = super.getTableCellRendererComponent(table, value, selected, focus, row, column);
      c.setFont(table.getFont().deriveFont(visibleRows.get(row).parent ? Font.BOLD : Font.PLAIN));
      return c;
    }
  }
}
