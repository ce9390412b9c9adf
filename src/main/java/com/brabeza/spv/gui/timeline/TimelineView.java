package com.brabeza.spv.gui.timeline;

import com.brabeza.spv.SPVFrame;
import com.brabeza.spv.gui.SPVView;
import com.brabeza.spv.gui.gantt.GanttChartScale;
import com.brabeza.spv.io.FileLoadListener;
import com.brabeza.spv.prf.Preferences;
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
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The Timeline view: the project's span as a horizontal band with its start and finish dates at
 * the ends and a scale of months, with the top-level tasks as bars above it and the milestones as
 * diamonds below it, each with its name and dates. MPXJ reads no "display on timeline" mark from a
 * file, so the top-level tasks and milestones are the tasks shown.
 */
public class TimelineView implements SPVView, FileLoadListener
{
  private static final int MARGIN = 50;
  private static final int BAND_HEIGHT = 34;
  private static final int ITEM_HEIGHT = 34;
  private static final Color BAND = new Color(205, 215, 235);
  private static final Color BAR = new Color(150, 185, 235);

  private JPanel panel;
  private TimelinePane timelinePane;
  private Date start = null;
  private Date finish = null;
  private final List<SteelJTask> tasks = new ArrayList<SteelJTask>();
  /** Takes the tasks again when a subproject's tasks are merged into the open file. */
  private final SubprojectEventManager.Listener subprojectListener = SubprojectEventManager.instance().addListener(
      () -> fileLoaded(SPVFrame.getSteeljFile()));

  /**
   * Builds the panel with the timeline in a scroll pane.
   */
  public void initialize()
  {
    panel = new JPanel(new BorderLayout());
    timelinePane = new TimelinePane();
    panel.add(new JScrollPane(timelinePane), BorderLayout.CENTER);
  }

  /**
   * Takes the project's span and the tasks to place on the timeline: the top-level tasks and the
   * milestones.
   */
  public void fileLoaded(SteelJFile steeljFile)
  {
    start = steeljFile.getStartDate();
    finish = steeljFile.getFinishDate();
    tasks.clear();
    for (SteelJTask task : steeljFile.getAllTasks())
    {
      if (!task.isBlank() && task.getStart() != null && task.getFinish() != null
          && (task.getOutlineLevel() == 1 || task.isMilestone()))
      {
        tasks.add(task);
      }
    }
    timelinePane.revalidate();
    timelinePane.repaint();
  }

  /**
   * The tasks on the timeline, in the file's order.
   */
  public List<SteelJTask> getTimelineTasks()
  {
    return tasks;
  }

  /**
   * Where the task is drawn at the timeline's present size: its bar, or its diamond for a
   * milestone; null for a task not on the timeline.
   */
  public Rectangle getTaskBounds(SteelJTask task)
  {
    return timelinePane.layoutItems().get(task);
  }

  public int getViewNum()
  {
    return SPVFrame.VIEW_TIMELINE;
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
   * Paints the band, its month scale, and the tasks in lanes above it and milestones below it,
   * a lane holding items whose bars and labels do not overlap.
   */
  private class TimelinePane extends JComponent
  {
    private SimpleDateFormat dateFormat()
    {
      return new SimpleDateFormat(Preferences.dateFormat().getValue());
    }

    private Font font()
    {
      return getFont() != null ? getFont() : new Font(Font.SANS_SERIF, Font.PLAIN, 12);
    }

    private int bandWidth()
    {
      return Math.max(100, getWidth() - 2 * MARGIN);
    }

    private int dateToX(Date date)
    {
      long span = Math.max(1, finish.getTime() - start.getTime());
      return MARGIN + (int) Math.round((double) (date.getTime() - start.getTime()) / span * bandWidth());
    }

    private String label(SteelJTask task)
    {
      SimpleDateFormat f = dateFormat();
      return task.isMilestone() ? f.format(task.getStart()) : f.format(task.getStart()) + " - " + f.format(task.getFinish());
    }

    private int textWidth(SteelJTask task)
    {
      String name = task.getName() == null ? "" : task.getName();
      return Math.max(getFontMetrics(font().deriveFont(Font.BOLD)).stringWidth(name), getFontMetrics(font()).stringWidth(label(task)));
    }

    /**
     * Where the task's name and dates start: after its bar's start or its diamond, or left of them
     * when they would run past the right edge.
     */
    private int textX(SteelJTask task, Rectangle r)
    {
      int x = task.isMilestone() ? r.x + 16 : r.x + 4;
      int limit = Math.max(getWidth(), 2 * MARGIN + bandWidth()) - 4;
      if (x + textWidth(task) <= limit)
      {
        return x;
      }
      return task.isMilestone() ? r.x - 4 - textWidth(task) : Math.max(4, limit - textWidth(task));
    }

    /** The band's top, set by layoutItems below the lanes of bars. */
    private int bandTop = 40;

    /**
     * Places each task: bars in lanes counted up from the band, diamonds in lanes counted down.
     */
    private Map<SteelJTask, Rectangle> layoutItems()
    {
      Map<SteelJTask, Rectangle> items = new LinkedHashMap<SteelJTask, Rectangle>();
      if (start == null || finish == null)
      {
        return items;
      }
      List<Integer> upperEnds = new ArrayList<Integer>();
      List<Integer> lowerEnds = new ArrayList<Integer>();
      int lanes = 0;
      Map<SteelJTask, Integer> laneOf = new LinkedHashMap<SteelJTask, Integer>();
      for (SteelJTask task : tasks)
      {
        int x = dateToX(task.getStart());
        List<Integer> ends = task.isMilestone() ? lowerEnds : upperEnds;
        int width = task.isMilestone() ? 12 : Math.max(4, dateToX(task.getFinish()) - x);
        int left = task.isMilestone() ? x - 6 : x;
        Rectangle r = new Rectangle(left, 0, width, task.isMilestone() ? 12 : ITEM_HEIGHT - 6);
        int textX = textX(task, r);
        int lane = 0;
        while (lane < ends.size() && ends.get(lane) > Math.min(left, textX))
        {
          lane++;
        }
        int end = Math.max(left + width, textX + textWidth(task)) + 8;
        if (lane < ends.size())
        {
          ends.set(lane, end);
        }
        else
        {
          ends.add(end);
        }
        if (!task.isMilestone())
        {
          lanes = Math.max(lanes, lane + 1);
        }
        laneOf.put(task, lane);
        items.put(task, r);
      }
      bandTop = 40 + lanes * ITEM_HEIGHT;
      for (Map.Entry<SteelJTask, Rectangle> e : items.entrySet())
      {
        int lane = laneOf.get(e.getKey());
        Rectangle r = e.getValue();
        r.y = e.getKey().isMilestone() ? bandTop + BAND_HEIGHT + 24 + lane * ITEM_HEIGHT : bandTop - (lane + 1) * ITEM_HEIGHT;
      }
      return items;
    }

    @Override
    public Dimension getPreferredSize()
    {
      Map<SteelJTask, Rectangle> items = layoutItems();
      int height = bandTop + BAND_HEIGHT + 40;
      for (Rectangle r : items.values())
      {
        height = Math.max(height, r.y + ITEM_HEIGHT + 10);
      }
      return new Dimension(400, height);
    }

    @Override
    protected void paintComponent(Graphics g0)
    {
      Graphics2D g = (Graphics2D) g0;
      g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
      g.setColor(Color.WHITE);
      g.fillRect(0, 0, getWidth(), getHeight());
      if (start == null || finish == null)
      {
        return;
      }
      Font font = font();
      Font bold = font.deriveFont(Font.BOLD);
      g.setFont(font);
      FontMetrics fm = g.getFontMetrics();
      Map<SteelJTask, Rectangle> items = layoutItems();
      int right = MARGIN + bandWidth();

      // the band with a tick and name for each month
      g.setColor(BAND);
      g.fillRoundRect(MARGIN, bandTop, bandWidth(), BAND_HEIGHT, 10, 10);
      SimpleDateFormat monthFormat = new SimpleDateFormat("MMM");
      SimpleDateFormat yearFormat = new SimpleDateFormat("MMM yyyy");
      Calendar c = GanttChartScale.unitStart(start, GanttChartScale.MONTH);
      boolean first = true;
      int lastLabelEnd = Integer.MIN_VALUE;
      while (c.getTime().before(finish))
      {
        int x = Math.max(MARGIN, dateToX(c.getTime()));
        c.add(Calendar.MONTH, 1);
        int next = Math.min(right, dateToX(c.getTime()));
        c.add(Calendar.MONTH, -1);
        String month = (first || c.get(Calendar.MONTH) == Calendar.JANUARY ? yearFormat : monthFormat).format(c.getTime());
        g.setColor(Color.GRAY);
        if (x > MARGIN)
        {
          g.drawLine(x, bandTop, x, bandTop + BAND_HEIGHT);
        }
        int labelX = x + Math.max(3, (next - x - fm.stringWidth(month)) / 2);
        if (labelX > lastLabelEnd && labelX + fm.stringWidth(month) <= right)
        {
          g.setColor(Color.DARK_GRAY);
          g.drawString(month, labelX, bandTop + (BAND_HEIGHT + fm.getAscent()) / 2 - 2);
          lastLabelEnd = labelX + fm.stringWidth(month) + 6;
        }
        first = false;
        c.add(Calendar.MONTH, 1);
      }

      // the project's start and finish at the band's ends
      SimpleDateFormat f = dateFormat();
      g.setColor(Color.BLACK);
      g.setFont(bold);
      String startText = f.format(start);
      String finishText = f.format(finish);
      g.drawString(startText, Math.max(2, MARGIN - g.getFontMetrics().stringWidth(startText) / 2), bandTop + BAND_HEIGHT + 14);
      g.drawString(finishText, Math.min(getWidth() - 2, right + g.getFontMetrics().stringWidth(finishText) / 2)
          - g.getFontMetrics().stringWidth(finishText), bandTop + BAND_HEIGHT + 14);

      // the tasks: bars above the band, diamonds below it, with names and dates
      for (Map.Entry<SteelJTask, Rectangle> e : items.entrySet())
      {
        SteelJTask task = e.getKey();
        Rectangle r = e.getValue();
        String name = task.getName() == null ? "" : task.getName();
        if (task.isMilestone())
        {
          int cx = r.x + r.width / 2;
          g.setColor(Color.GRAY);
          g.drawLine(cx, bandTop + BAND_HEIGHT, cx, r.y);
          g.setColor(Color.BLACK);
          g.fillPolygon(new Polygon(new int[] { cx, cx + 6, cx, cx - 6 }, new int[] { r.y, r.y + 6, r.y + 12, r.y + 6 }, 4));
          g.setFont(bold);
          g.drawString(name, textX(task, r), r.y + 10);
          g.setFont(font);
          g.drawString(label(task), textX(task, r), r.y + 10 + fm.getHeight());
        }
        else
        {
          g.setColor(BAR);
          g.fillRect(r.x, r.y, r.width, r.height);
          g.setColor(BAR.darker());
          g.drawRect(r.x, r.y, r.width, r.height);
          g.setColor(Color.BLACK);
          g.setFont(bold);
          g.drawString(name, textX(task, r), r.y + fm.getAscent());
          g.setFont(font);
          g.drawString(label(task), textX(task, r), r.y + fm.getAscent() + fm.getHeight());
        }
      }
    }
  }
}
