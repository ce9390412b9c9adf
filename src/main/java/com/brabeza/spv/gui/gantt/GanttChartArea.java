/*
 * Paints the Gantt chart body that sits beside the task table. Each visible row of the shared
 * GanttGrid gets its task's bar: x comes from the Gantt's GanttChartScale, and y is the row index
 * times the table's row height, so bars line up with the rows. Painting makes three passes over
 * the clip: the time grid first, then the bars of rows crossing the clip, then predecessor links
 * between tasks that both sit on visible rows. Until the table field is set, the chart has zero
 * height and paints only its background.
 */
package com.brabeza.spv.gui.gantt;

import static com.brabeza.steelj.SteelJFile.toDate;

import com.brabeza.spv.SPVStrings;
import com.brabeza.steelj.SteelJTask;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.util.Calendar;
import java.util.Date;
import java.util.IdentityHashMap;

import javax.swing.JComponent;
import javax.swing.JViewport;

import net.sf.mpxj.Relation;
import net.sf.mpxj.RelationType;
import net.sf.mpxj.Task;

/**
 * The bars of the Gantt chart: one row per visible table row, in the same order and height. Summary
 * bars are black brackets, milestones diamonds, other tasks bars (red when critical) with their
 * progress drawn inside; links run from predecessor to successor. The Tracking Gantt draws each
 * task's baseline as a thin grey bar under its current bar.
 */
@SuppressWarnings("serial")
public class GanttChartArea extends JComponent
{
  private static final Color BAR = new Color(96, 132, 220);
  private static final Color CRITICAL = new Color(220, 48, 48);
  private static final Color BASELINE = new Color(150, 150, 150);
  private static final Color NON_WORKING = new Color(238, 238, 238);

  /**
   * Package-private and set from outside. While it is null, the chart is blank and goToTaskInChart
   * must not be called.
   */
  GanttGrid table = null;
  private final Gantt gantt;
  /**
   * Set only by initialize, which must run before painting so that baselines and bar heights are
   * chosen correctly.
   */
  private boolean tracking = false;
  private boolean dirty = true;

  public GanttChartArea(Gantt gantt)
  {
    this.gantt = gantt;
  }

  public void initialize()
  {
    setOpaque(true);
    setBackground(Color.WHITE);
    // Tracking mode needs both a SteelJView and a view name equal to the localized Tracking Gantt
    // menu text.
    tracking = gantt.getSteelJView() != null && gantt.getName().equals(SPVStrings.getString("VIEW_MENU_TRACKINGGANTT_CHART"));
  }

  /** Marks the chart's size as changed, so the next update lays it out again. */
  public void setDirty(boolean dirty)
  {
    this.dirty = dirty;
  }

  public void update()
  {
    // Relayout happens when the chart was marked dirty or its size no longer matches the preferred
    // size, such as after a scale change alters the width. A repaint happens every time.
    if (dirty || !getPreferredSize().equals(getSize()))
    {
      revalidate();
    }
    dirty = false;
    repaint();
  }

  @Override
  public Dimension getPreferredSize()
  {
    // For example, 40 visible rows of 20 px give a height of 800.
    int height = (table == null) ? 0 : table.getRowCount() * table.getRowHeight();
    return new Dimension(gantt.getGanttChartScale().getWidth(), height);
  }

  /**
   * Scrolls the chart sideways so the task's start is near its left edge.
   */
  public void goToTaskInChart(Integer taskUniqueId)
  {
    GanttTableModel model = table.getTaskTableModel();
    SteelJTask task = model.getTaskFromModelRow(model.getModelRowFromUniqueId(taskUniqueId));
    if (task != null && task.getStart() != null && getParent() instanceof JViewport)
    {
      JViewport viewport = (JViewport) getParent();
      // A 20 px margin is kept left of the start. The clamp keeps the view inside the chart: with
      // a 3000 px chart, an 800 px viewport and x = 2900, x becomes 2200. A chart narrower than
      // the viewport yields 0.
      int x = gantt.getGanttChartScale().getX(task.getStart()) - 20;
      x = Math.max(0, Math.min(x, getPreferredSize().width - viewport.getWidth()));
      viewport.setViewPosition(new Point(x, viewport.getViewPosition().y));
    }
  }

  @Override
  protected void paintComponent(Graphics graphics)
  {
    // Works on a copy, so the hint and colours set here do not leak into the caller's Graphics.
    // The copy is disposed at the end.
    Graphics2D g = (Graphics2D) graphics.create();
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    Rectangle clip = g.getClipBounds();
    g.setColor(getBackground());
    g.fillRect(clip.x, clip.y, clip.width, clip.height);
    if (table == null)
    {
      return;
    }
    GanttChartScale scale = gantt.getGanttChartScale();
    GanttTableModel model = table.getTaskTableModel();
    int rowHeight = table.getRowHeight();
    int rows = table.getRowCount();

    paintTimeGrid(g, scale, clip);

    // Maps each visible task's MPXJ object, by identity, to its row. Tasks hidden by collapsing or
    // filtering are absent from the map, so links to them are skipped.
    IdentityHashMap<Task, Integer> rowOfTask = new IdentityHashMap<Task, Integer>();
    for (int row = 0; row < rows; row++)
    {
      SteelJTask task = model.getTaskFromModelRow(model.getModelRowFromVisibleRow(row));
      rowOfTask.put(task.getMpxjTask(), row);
      // Only rows touching the clip get bars, with edges inclusive. For row height 20 and a clip
      // at y 100 with height 40, rows 4 to 7 pass.
      if ((row + 1) * rowHeight >= clip.y && row * rowHeight <= clip.y + clip.height)
      {
        paintBar(g, scale, task, row * rowHeight, rowHeight);
      }
    }
    // Links are drawn after every bar so that they lie on top. They are walked over all rows and
    // left to the Graphics clip.
    g.setColor(Color.BLACK);
    for (int row = 0; row < rows; row++)
    {
      SteelJTask task = model.getTaskFromModelRow(model.getModelRowFromVisibleRow(row));
      for (Relation relation : task.getMpxjTask().getPredecessors())
      {
        // This is null when the predecessor is not on a visible row.
        Integer predecessorRow = rowOfTask.get(relation.getPredecessorTask());
        if (predecessorRow != null)
        {
          paintLink(g, scale, relation, predecessorRow.intValue(), row, rowHeight);
        }
      }
    }
    g.dispose();
  }

  /**
   * Shades the weekends when days are wide enough to see, and rules a line at each unit of the
   * timescale's top tier.
   */
  private void paintTimeGrid(Graphics2D g, GanttChartScale scale, Rectangle clip)
  {
    int unit = scale.getTierUnit(true);
    int day = GanttChartScale.DAY;
    Calendar c = GanttChartScale.unitStart(scale.getDate(clip.x), day);
    // Weekends are shaded only at 6 or more pixels per day, which means scales 0 to 2. At the two
    // widest scales this loop never runs.
    while (scale.getPixelsPerDay() >= 6 && scale.getX(c.getTime()) < clip.x + clip.width)
    {
      int x = scale.getX(c.getTime());
      int weekday = c.get(Calendar.DAY_OF_WEEK);
      // The calendar is advanced first, so the shaded width is the next day's x minus this day's
      // x.
      GanttChartScale.nextUnit(c, day);
      if (weekday == Calendar.SATURDAY || weekday == Calendar.SUNDAY)
      {
        g.setColor(NON_WORKING);
        g.fillRect(x, clip.y, scale.getX(c.getTime()) - x, clip.height);
      }
    }
    g.setColor(Color.LIGHT_GRAY);
    c = GanttChartScale.unitStart(scale.getDate(clip.x), unit);
    for (int x = scale.getX(c.getTime()); x < clip.x + clip.width; x = scale.getX(c.getTime()))
    {
      g.drawLine(x, clip.y, x, clip.y + clip.height);
      GanttChartScale.nextUnit(c, unit);
    }
  }

  private void paintBar(Graphics2D g, GanttChartScale scale, SteelJTask task, int y, int rowHeight)
  {
    Date start = task.getStart();
    Date finish = task.getFinish();
    if (start == null || finish == null)
    {
      return;
    }
    int x1 = scale.getX(start);
    // Forces at least 1 px of width, so a very short task still shows.
    int x2 = Math.max(x1 + 1, scale.getX(finish));
    if (tracking)
    {
      Date baselineStart = toDate(task.getMpxjTask().getBaselineStart());
      Date baselineFinish = toDate(task.getMpxjTask().getBaselineFinish());
      if (baselineStart != null && baselineFinish != null)
      {
        int b1 = scale.getX(baselineStart);
        g.setColor(BASELINE);
        // The baseline is a 4 px strip near the row's bottom, at least 2 px wide.
        g.fillRect(b1, y + rowHeight - 7, Math.max(2, scale.getX(baselineFinish) - b1), 4);
      }
    }
    // With row height 20, tracking puts the bar at y+3 with height 8, leaving room for the
    // baseline at y+13. Otherwise the bar sits at y+5 with height 10.
    int top = tracking ? y + 3 : y + rowHeight / 4;
    int height = tracking ? rowHeight / 2 - 2 : rowHeight / 2;
    // A milestone or a zero-length task is a diamond centred on its start. For height 10, half is
    // 7.
    if (task.isMilestone() || start.equals(finish))
    {
      int half = height / 2 + 2;
      int cy = top + height / 2;
      g.setColor(task.isCritical() ? CRITICAL : Color.BLACK);
      g.fillPolygon(new int[] { x1 - half, x1, x1 + half, x1 }, new int[] { cy, cy - half, cy, cy + half }, 4);
    }
    else if (task.isSummary())
    {
      g.setColor(Color.BLACK);
      g.fillRect(x1, top, x2 - x1, 4);
      g.fillPolygon(new int[] { x1 - 3, x1 + 4, x1 }, new int[] { top, top, top + 8 }, 3);
      g.fillPolygon(new int[] { x2 - 4, x2 + 3, x2 }, new int[] { top, top, top + 8 }, 3);
    }
    else
    {
      g.setColor(task.isCritical() ? CRITICAL : BAR);
      g.fillRect(x1, top, x2 - x1, height);
      g.setColor(Color.DARK_GRAY);
      g.drawRect(x1, top, x2 - x1, height);
      // Progress is capped at 100 percent. A 50 px bar at 40 percent gets a 20 px line.
      int done = (int) Math.round((x2 - x1) * Math.min(100, task.getPercentComplete()) / 100);
      g.setColor(Color.BLACK);
      g.fillRect(x1, top + height / 2 - 1, done, 3);
    }
  }

  /**
   * A link leaves the predecessor's end (or start, for start-start and start-finish links) and
   * comes down, or up, onto the successor's start (or end) with an arrowhead.
   */
  private void paintLink(Graphics2D g, GanttChartScale scale, Relation relation, int fromRow, int toRow, int rowHeight)
  {
    Task from = relation.getPredecessorTask();
    Task to = relation.getSuccessorTask();
    RelationType type = relation.getType();
    // Finish-start and finish-finish links leave the predecessor's finish. The successor is
    // reached at its start unless the link is finish-finish or start-finish.
    boolean fromFinish = type != RelationType.START_START && type != RelationType.START_FINISH;
    boolean toStart = type != RelationType.FINISH_FINISH && type != RelationType.START_FINISH;
    Date fromDate = toDate(fromFinish ? from.getFinish() : from.getStart());
    Date toDate = toDate(toStart ? to.getStart() : to.getFinish());
    // A link between tasks on the same row is not drawn.
    if (fromDate == null || toDate == null || fromRow == toRow)
    {
      return;
    }
    int fromX = scale.getX(fromDate);
    int toX = scale.getX(toDate);
    // The line ends 4 px inside a bar's end, so the arrow meets the bar and not its outline.
    // Milestones take the point unchanged.
    if (!to.getMilestone())
    {
      toX += toStart ? 4 : -4;
    }
    int fromY = fromRow * rowHeight + rowHeight / 2;
    boolean down = toRow > fromRow;
    // Going down, the line ends near the target bar's top; going up, near its bottom. For row
    // height 20 and target row 3, that is 64 or 76.
    int toY = toRow * rowHeight + (down ? rowHeight / 4 - 1 : rowHeight * 3 / 4 + 1);
    g.drawLine(fromX, fromY, toX, fromY);
    g.drawLine(toX, fromY, toX, toY);
    // The arrowhead's base sits 4 px back from toY, so the tip points the way the line travels.
    int tip = down ? -4 : 4;
    g.fillPolygon(new Polygon(new int[] { toX - 3, toX + 3, toX }, new int[] { toY + tip, toY + tip, toY }, 3));
  }
}
