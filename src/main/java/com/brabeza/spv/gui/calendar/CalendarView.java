package com.brabeza.spv.gui.calendar;

import com.brabeza.spv.ProjectData;
import com.brabeza.spv.SPVFrame;
import com.brabeza.spv.SPVStrings;
import com.brabeza.spv.gui.SPVView;
import com.brabeza.spv.gui.datedetail.DateDetailView;
import com.brabeza.spv.gui.toolbar.HasCustomToolbars;
import com.brabeza.spv.io.FileLoadListener;
import com.brabeza.spv.subprojects.SubprojectEventManager;
import com.brabeza.steelj.SteelJFile;
import com.brabeza.steelj.SteelJTask;
import com.brabeza.steelj.SteelJView;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.time.temporal.WeekFields;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;

/**
 * The Calendar view: a month of weeks (rows) and days (columns), today marked, with a labelled
 * strip for each task across the days it runs. Its toolbar steps to the previous and next month
 * and back to the project's start; a double-click on a day (a click in nav mode) opens the Date
 * Detail pane for that day.
 */
public class CalendarView implements SPVView, FileLoadListener, HasCustomToolbars
{
  private static final int HEADER_H = 20;
  private static final int DAY_H = 18;
  private static final int STRIP_H = 17;
  private static final int MIN_LANES = 3;

  private static final Color OUTSIDE_MONTH = new Color(240, 240, 240);
  private static final Color TODAY = new Color(255, 248, 200);
  private static final Color TODAY_BORDER = new Color(230, 140, 0);
  private static final Color TASK = new Color(80, 130, 210);
  private static final Color SUMMARY = new Color(60, 60, 60);

  /** A task's strip in one week row: from column first to column last, in the given lane. */
  static class Strip
  {
    final SteelJTask task;
    final int row;
    final int first;
    final int last;
    final int lane;

    Strip(SteelJTask task, int row, int first, int last, int lane)
    {
      this.task = task;
      this.row = row;
      this.first = first;
      this.last = last;
      this.lane = lane;
    }
  }

  private JPanel panel;
  private JLabel title;
  private MonthGrid grid;
  private JToolBar toolbar;
  private SteelJFile steeljFile;
  /** Lays the shown month out again when a subproject's tasks are merged into the open file. */
  private final SubprojectEventManager.Listener subprojectListener = SubprojectEventManager.instance().addListener(
      () -> update());

  /** The month shown. */
  YearMonth month = YearMonth.now();
  /** The first day of the first week row. */
  private LocalDate firstDay;
  /** The height each week row needs for its strips. */
  private int[] rowHeights = new int[0];
  private final List<Strip> strips = new ArrayList<Strip>();

  /**
   * Builds the view's component and its month-stepping toolbar.
   */
  public void initialize()
  {
    title = new JLabel("", SwingConstants.CENTER);
    title.setFont(title.getFont().deriveFont(Font.BOLD, 16f));
    title.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
    grid = new MonthGrid();

    panel = new JPanel(new BorderLayout());
    panel.add(title, BorderLayout.NORTH);
    panel.add(new JScrollPane(grid), BorderLayout.CENTER);

    toolbar = new JToolBar();
    toolbar.setFloatable(false);
    toolbar.add(button("CALENDAR_PREVIOUS_MONTH", -1));
    toolbar.add(button("CALENDAR_PROJECT_START", 0));
    toolbar.add(button("CALENDAR_NEXT_MONTH", 1));
    if (SPVFrame.isFacelift())
    {
      // The ribbon UI does not show the frame's toolbar panel, so there the toolbar sits in the view.
      panel.add(toolbar, BorderLayout.SOUTH);
    }
    update();
  }

  /**
   * A toolbar button that steps the given number of months, or goes to the project's start for 0.
   */
  private JButton button(String key, int months)
  {
    JButton button = new JButton(SPVStrings.getString(key));
    button.addActionListener(e -> {
      month = (months == 0) ? startMonth() : month.plusMonths(months);
      update();
    });
    return button;
  }

  private static YearMonth startMonth()
  {
    Date start = ProjectData.getStartDate();
    return (start == null) ? YearMonth.now() : YearMonth.from(toDay(start));
  }

  private static LocalDate toDay(Date date)
  {
    return date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
  }

  /**
   * Lays out the shown month again from the open file's tasks and redraws it.
   */
  public void update()
  {
    DayOfWeek weekStart = WeekFields.of(Locale.getDefault()).getFirstDayOfWeek();
    firstDay = month.atDay(1).with(TemporalAdjusters.previousOrSame(weekStart));
    int rows = (int) (ChronoUnit.DAYS.between(firstDay, month.atEndOfMonth()) / 7) + 1;
    rowHeights = new int[rows];
    strips.clear();
    for (int row = 0; row < rows; row++)
    {
      LocalDate weekFirst = firstDay.plusWeeks(row);
      List<boolean[]> lanes = new ArrayList<boolean[]>();
      if (steeljFile != null)
      {
        for (SteelJTask task : steeljFile.getAllTasks())
        {
          if (task.isBlank() || task.getStart() == null || task.getFinish() == null)
          {
            continue;
          }
          long first = Math.max(0, ChronoUnit.DAYS.between(weekFirst, toDay(task.getStart())));
          long last = Math.min(6, ChronoUnit.DAYS.between(weekFirst, toDay(task.getFinish())));
          if (first > last)
          {
            continue;
          }
          int lane = 0;
          while (lane < lanes.size() && !isFree(lanes.get(lane), (int) first, (int) last))
          {
            lane++;
          }
          if (lane == lanes.size())
          {
            lanes.add(new boolean[7]);
          }
          Arrays.fill(lanes.get(lane), (int) first, (int) last + 1, true);
          strips.add(new Strip(task, row, (int) first, (int) last, lane));
        }
      }
      rowHeights[row] = DAY_H + Math.max(MIN_LANES, lanes.size()) * STRIP_H + 4;
    }
    title.setText(month.format(DateTimeFormatter.ofPattern("MMMM yyyy")));
    grid.revalidate();
    grid.repaint();
  }

  private static boolean isFree(boolean[] used, int first, int last)
  {
    for (int col = first; col <= last; col++)
    {
      if (used[col])
      {
        return false;
      }
    }
    return true;
  }

  /**
   * The tasks with a strip on the given day of the shown weeks, in the order they are drawn.
   */
  List<SteelJTask> tasksOn(LocalDate day)
  {
    long index = ChronoUnit.DAYS.between(firstDay, day);
    List<SteelJTask> tasks = new ArrayList<SteelJTask>();
    for (Strip strip : strips)
    {
      if (index >= 0 && strip.row == index / 7 && strip.first <= index % 7 && index % 7 <= strip.last)
      {
        tasks.add(strip.task);
      }
    }
    return tasks;
  }

  /**
   * Takes the loaded file and opens at the month of the project's start.
   */
  public void fileLoaded(SteelJFile steeljFile)
  {
    this.steeljFile = steeljFile;
    month = startMonth();
    update();
  }

  public JToolBar[] getToolbars()
  {
    return SPVFrame.isFacelift() ? null : new JToolBar[] { toolbar };
  }

  public int getViewNum()
  {
    return SPVFrame.VIEW_CALENDAR;
  }

  public JComponent getView()
  {
    return panel;
  }

  public SteelJView getSteelJView()
  {
    return null;
  }

  /**
   * The drawn month: a header of weekday names over the week rows. Rows share out any height
   * the viewport has beyond what their strips need.
   */
  @SuppressWarnings("serial")
  class MonthGrid extends JComponent implements Scrollable
  {
    MonthGrid()
    {
      setOpaque(true);
      addMouseListener(new MouseAdapter()
      {
        @Override
        public void mouseClicked(MouseEvent e)
        {
          LocalDate day = dayAt(e.getPoint());
          if (day != null && e.getClickCount() == (SPVFrame.isNavModeEnabled(e) ? 1 : 2))
          {
            ZoneId zone = ZoneId.systemDefault();
            Date start = Date.from(day.atStartOfDay(zone).toInstant());
            Date end = Date.from(day.plusDays(1).atStartOfDay(zone).toInstant().minusMillis(1));
            SPVFrame.navigate(SPVFrame.VIEW_DATE_DETAIL, new DateDetailView.DateAndTimeFrame(start, end));
          }
        }
      });
    }

    /** The top of each row, and the bottom of the last. */
    private int[] rowTops()
    {
      int[] tops = new int[rowHeights.length + 1];
      int extra = Math.max(0, getHeight() - getPreferredSize().height) / Math.max(1, rowHeights.length);
      tops[0] = HEADER_H;
      for (int row = 0; row < rowHeights.length; row++)
      {
        tops[row + 1] = tops[row] + rowHeights[row] + extra;
      }
      return tops;
    }

    private int columnX(int col)
    {
      return col * (getWidth() - 1) / 7;
    }

    /**
     * The cell of a day of the shown weeks.
     */
    Rectangle dayBounds(LocalDate day)
    {
      int index = (int) ChronoUnit.DAYS.between(firstDay, day);
      int[] tops = rowTops();
      int row = index / 7;
      int col = index % 7;
      return new Rectangle(columnX(col), tops[row], columnX(col + 1) - columnX(col), tops[row + 1] - tops[row]);
    }

    private LocalDate dayAt(Point p)
    {
      int[] tops = rowTops();
      int col = Math.min(6, p.x * 7 / Math.max(1, getWidth() - 1));
      for (int row = 0; row < rowHeights.length; row++)
      {
        if (p.y >= tops[row] && p.y < tops[row + 1])
        {
          return firstDay.plusDays(row * 7 + col);
        }
      }
      return null;
    }

    @Override
    public Dimension getPreferredSize()
    {
      return new Dimension(700, HEADER_H + Arrays.stream(rowHeights).sum() + 1);
    }

    @Override
    protected void paintComponent(Graphics g0)
    {
      Graphics2D g = (Graphics2D) g0;
      g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
      g.setColor(Color.WHITE);
      g.fillRect(0, 0, getWidth(), getHeight());
      FontMetrics fm = g.getFontMetrics();

      for (int col = 0; col < 7; col++)
      {
        int x = columnX(col);
        int w = columnX(col + 1) - x;
        String name = firstDay.getDayOfWeek().plus(col).getDisplayName(TextStyle.SHORT, Locale.getDefault());
        g.setColor(Color.LIGHT_GRAY);
        g.fillRect(x, 0, w, HEADER_H);
        g.setColor(Color.BLACK);
        g.drawRect(x, 0, w, HEADER_H);
        g.drawString(name, x + (w - fm.stringWidth(name)) / 2, (HEADER_H + fm.getAscent()) / 2 - 1);
      }

      LocalDate today = LocalDate.now();
      for (int i = 0; i < rowHeights.length * 7; i++)
      {
        LocalDate day = firstDay.plusDays(i);
        Rectangle b = dayBounds(day);
        boolean inMonth = YearMonth.from(day).equals(month);
        g.setColor(day.equals(today) ? TODAY : inMonth ? Color.WHITE : OUTSIDE_MONTH);
        g.fillRect(b.x, b.y, b.width, b.height);
        g.setColor(Color.GRAY);
        g.drawRect(b.x, b.y, b.width, b.height);
        if (day.equals(today))
        {
          g.setColor(TODAY_BORDER);
          g.drawRect(b.x + 1, b.y + 1, b.width - 2, b.height - 2);
        }
        g.setColor(inMonth ? Color.BLACK : Color.GRAY);
        g.drawString(String.valueOf(day.getDayOfMonth()), b.x + 4, b.y + fm.getAscent() + 2);
      }

      for (Strip strip : strips)
      {
        Rectangle first = dayBounds(firstDay.plusDays(strip.row * 7 + strip.first));
        int x = first.x + 2;
        int w = columnX(strip.last + 1) - 2 - x;
        int y = first.y + DAY_H + strip.lane * STRIP_H;
        int h = STRIP_H - 3;
        Graphics2D sg = (Graphics2D) g.create(x, y, w, h);
        int textX = 3;
        if (strip.task.isMilestone())
        {
          sg.setColor(Color.BLACK);
          sg.fillPolygon(new int[] { h / 2, h, h / 2, 0 }, new int[] { 0, h / 2, h, h / 2 }, 4);
          textX = h + 3;
        }
        else
        {
          sg.setColor(strip.task.isSummary() ? SUMMARY : TASK);
          sg.fillRect(0, 0, w, h);
          sg.setColor(Color.WHITE);
        }
        sg.drawString(String.valueOf(strip.task.getName()), textX, (h + fm.getAscent()) / 2 - 1);
        sg.dispose();
      }
    }

    public Dimension getPreferredScrollableViewportSize()
    {
      return getPreferredSize();
    }

    public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction)
    {
      return STRIP_H;
    }

    public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction)
    {
      return visibleRect.height;
    }

    public boolean getScrollableTracksViewportWidth()
    {
      return true;
    }

    public boolean getScrollableTracksViewportHeight()
    {
      return getParent().getHeight() > getPreferredSize().height;
    }
  }
}
