package com.brabeza.spv.gui.resourcegraph;

import com.brabeza.spv.SPVFrame;
import com.brabeza.spv.SPVStrings;
import com.brabeza.spv.gui.SPVView;
import com.brabeza.spv.gui.gantt.GanttChartScale;
import com.brabeza.spv.io.FileLoadListener;
import com.brabeza.spv.subprojects.SubprojectEventManager;
import com.brabeza.steelj.SteelJFile;
import com.brabeza.steelj.SteelJResource;
import com.brabeza.steelj.SteelJResourceAssignment;
import com.brabeza.steelj.SteelJView;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollBar;

/**
 * The Resource Graph view: for one resource at a time, its name and a bar per week of the project's
 * span with its allocated units against its max units, the part above max in red, over a timescale.
 * The vertical scroll bar on the left steps from resource to resource: its value is the index of
 * the resource shown.
 */
public class ResourceGraphView implements SPVView, FileLoadListener
{
  private static final Color ALLOCATED = new Color(70, 110, 200);
  private static final Color OVER = new Color(220, 30, 30);

  private JPanel panel;
  private JScrollBar leftScrollBar;
  private GraphPane graphPane;

  private List<SteelJResource> resources = new LinkedList<SteelJResource>();
  /** Start of each week of the project's span, then the end of the last week. */
  private final List<Date> periods = new ArrayList<Date>();
  private double[] allocatedUnits = new double[0];
  private double maxUnits = 100;
  /** Takes the resources again when a subproject's tasks and resources are merged into the open file. */
  private final SubprojectEventManager.Listener subprojectListener = SubprojectEventManager.instance().addListener(
      () -> fileLoaded(SPVFrame.getSteeljFile()));

  /**
   * Builds the panel: the resource scroll bar on the left and the graph beside it.
   */
  public void initialize()
  {
    panel = new JPanel(new BorderLayout());
    leftScrollBar = new JScrollBar(JScrollBar.VERTICAL, 0, 1, 0, 1);
    leftScrollBar.setFocusable(true);
    leftScrollBar.setBlockIncrement(1);
    leftScrollBar.addAdjustmentListener(e -> {
      computeUnits();
      graphPane.repaint();
    });
    graphPane = new GraphPane();
    panel.add(leftScrollBar, BorderLayout.WEST);
    panel.add(graphPane, BorderLayout.CENTER);
  }

  /**
   * Redraws the graph.
   */
  public void update()
  {
    graphPane.repaint();
  }

  /**
   * The scroll bar that steps from resource to resource.
   */
  public JScrollBar getLeftScrollBar()
  {
    return leftScrollBar;
  }

  /**
   * Takes the file's resources and divides its span into weeks; shows the first resource.
   */
  public void fileLoaded(SteelJFile steeljFile)
  {
    resources = steeljFile.getAllResources();
    periods.clear();
    Date start = steeljFile.getStartDate();
    Date finish = steeljFile.getFinishDate();
    if (start != null && finish != null)
    {
      Calendar c = GanttChartScale.unitStart(start, GanttChartScale.WEEK);
      do
      {
        periods.add(c.getTime());
        c.add(Calendar.DAY_OF_MONTH, 7);
      }
      while (c.getTime().before(finish));
      periods.add(c.getTime());
    }
    leftScrollBar.setValues(0, 1, 0, Math.max(1, resources.size()));
    computeUnits();
    update();
  }

  /**
   * The resource shown, or null when the file has none.
   */
  public SteelJResource getResource()
  {
    int index = leftScrollBar.getValue();
    return index < resources.size() ? resources.get(index) : null;
  }

  /**
   * The start of each week of the project's span, then the end of the last week.
   */
  public List<Date> getPeriods()
  {
    return periods;
  }

  /**
   * The shown resource's allocated units in each week, as a percentage: the most units its
   * assignments take at the same time within the week.
   */
  public double[] getAllocatedUnits()
  {
    return allocatedUnits;
  }

  /**
   * The shown resource's max units as a percentage; 100 when the file gives none.
   */
  public double getMaxUnits()
  {
    return maxUnits;
  }

  private void computeUnits()
  {
    SteelJResource resource = getResource();
    Number max = (resource == null) ? null : resource.getMpxjResource().getMaxUnits();
    maxUnits = (max == null) ? 100 : max.doubleValue();
    allocatedUnits = new double[Math.max(0, periods.size() - 1)];
    if (resource == null)
    {
      return;
    }
    for (int p = 0; p < allocatedUnits.length; p++)
    {
      Date from = periods.get(p);
      Date to = periods.get(p + 1);
      // The sum is highest at the period's start or where an assignment starts within it.
      List<Date> moments = new ArrayList<Date>();
      moments.add(from);
      for (SteelJResourceAssignment a : resource.getAssignments())
      {
        if (a.getStart() != null && a.getStart().after(from) && a.getStart().before(to))
        {
          moments.add(a.getStart());
        }
      }
      for (Date t : moments)
      {
        double units = 0;
        for (SteelJResourceAssignment a : resource.getAssignments())
        {
          if (a.getStart() != null && a.getFinish() != null && !a.getStart().after(t) && a.getFinish().after(t))
          {
            units += a.getUnits() * 100;
          }
        }
        allocatedUnits[p] = Math.max(allocatedUnits[p], units);
      }
    }
  }

  public int getViewNum()
  {
    return SPVFrame.VIEW_RESOURCE_GRAPH;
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
   * Paints the shown resource's name, its weekly bars against the max units line and the
   * timescale of months and weeks under them.
   */
  private class GraphPane extends JComponent
  {
    private static final int LEFT = 60;
    private static final int RIGHT = 20;
    private static final int TOP = 50;
    private static final int SCALE_HEIGHT = 40;

    @Override
    protected void paintComponent(Graphics g0)
    {
      Graphics2D g = (Graphics2D) g0;
      g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
      g.setColor(Color.WHITE);
      g.fillRect(0, 0, getWidth(), getHeight());
      g.setColor(Color.BLACK);
      Font font = getFont() != null ? getFont() : new Font(Font.SANS_SERIF, Font.PLAIN, 12);
      SteelJResource resource = getResource();
      g.setFont(font.deriveFont(Font.BOLD, font.getSize2D() + 4));
      if (resource == null)
      {
        g.drawString(SPVStrings.getString("RESOURCE_GRAPH_NO_RESOURCES"), LEFT, 30);
        return;
      }
      g.drawString(resource.getName(), LEFT, 25);
      g.setFont(font);
      g.drawString(SPVStrings.getString("COL_MAX_UNITS") + " " + Math.round(maxUnits) + "%", LEFT, 42);
      int n = allocatedUnits.length;
      int plotWidth = getWidth() - LEFT - RIGHT;
      int bottom = getHeight() - SCALE_HEIGHT;
      int plotHeight = bottom - TOP - 15;
      if (n == 0 || plotWidth <= 0 || plotHeight <= 0)
      {
        return;
      }
      double top = maxUnits;
      for (double u : allocatedUnits)
      {
        top = Math.max(top, u);
      }
      top = Math.ceil(top * 1.1 / 50) * 50;
      double perUnit = plotHeight / top;
      FontMetrics fm = g.getFontMetrics();

      // percentage axis
      double step = Math.max(25, Math.ceil(top / 8 / 25) * 25);
      for (double v = 0; v <= top; v += step)
      {
        int y = bottom - (int) Math.round(v * perUnit);
        g.setColor(new Color(230, 230, 230));
        g.drawLine(LEFT, y, LEFT + plotWidth, y);
        g.setColor(Color.BLACK);
        String label = Math.round(v) + "%";
        g.drawString(label, LEFT - 6 - fm.stringWidth(label), y + fm.getAscent() / 2);
      }

      // bars: blue up to max units, red above
      double barWidth = (double) plotWidth / n;
      for (int p = 0; p < n; p++)
      {
        int x = LEFT + (int) Math.round(p * barWidth) + 1;
        int w = Math.max(1, (int) Math.round(barWidth) - 2);
        int within = (int) Math.round(Math.min(allocatedUnits[p], maxUnits) * perUnit);
        int all = (int) Math.round(allocatedUnits[p] * perUnit);
        g.setColor(ALLOCATED);
        g.fillRect(x, bottom - within, w, within);
        g.setColor(OVER);
        g.fillRect(x, bottom - all, w, all - within);
        String label = Math.round(allocatedUnits[p]) + "%";
        if (allocatedUnits[p] > 0 && fm.stringWidth(label) < w)
        {
          g.setColor(Color.BLACK);
          g.drawString(label, x + (w - fm.stringWidth(label)) / 2, bottom - all - 3);
        }
      }
      int maxY = bottom - (int) Math.round(maxUnits * perUnit);
      Stroke stroke = g.getStroke();
      g.setColor(Color.DARK_GRAY);
      g.setStroke(new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1, new float[] { 4, 4 }, 0));
      g.drawLine(LEFT, maxY, LEFT + plotWidth, maxY);
      g.setStroke(stroke);
      g.setColor(Color.BLACK);
      g.drawLine(LEFT, bottom, LEFT + plotWidth, bottom);
      g.drawLine(LEFT, bottom, LEFT, TOP);

      // timescale: months over the weeks' first days
      SimpleDateFormat monthFormat = new SimpleDateFormat("MMM yyyy");
      SimpleDateFormat dayFormat = new SimpleDateFormat("d");
      Calendar c = Calendar.getInstance();
      int lastMonth = -1;
      int lastMonthX = Integer.MIN_VALUE;
      int tier = bottom + fm.getHeight() + 2;
      for (int p = 0; p < n; p++)
      {
        int x = LEFT + (int) Math.round(p * barWidth);
        c.setTime(periods.get(p));
        int month = c.get(Calendar.MONTH);
        if (month != lastMonth)
        {
          g.drawLine(x, bottom, x, bottom + 2 * fm.getHeight() + 4);
          if (x >= lastMonthX)
          {
            g.drawString(monthFormat.format(periods.get(p)), x + 3, tier);
            lastMonthX = x + fm.stringWidth(monthFormat.format(periods.get(p))) + 8;
          }
          lastMonth = month;
        }
        if (barWidth >= fm.stringWidth("00") + 4)
        {
          g.drawString(dayFormat.format(periods.get(p)), x + 3, tier + fm.getHeight());
        }
      }
    }
  }
}
