package com.brabeza.spv.gui.networkdiagram;

import com.brabeza.spv.SPVFrame;
import com.brabeza.spv.SPVStrings;
import com.brabeza.spv.gui.SPVView;
import com.brabeza.spv.gui.Zoomable;
import com.brabeza.spv.io.FileLoadListener;
import com.brabeza.spv.prf.DateTimeFormats;
import com.brabeza.spv.subprojects.SubprojectEventManager;
import com.brabeza.steelj.SteelJColumn;
import com.brabeza.steelj.SteelJFile;
import com.brabeza.steelj.SteelJTask;
import com.brabeza.steelj.SteelJView;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.sf.mpxj.Relation;
import net.sf.mpxj.Task;

/**
 * The Network Diagram view: a box per task, in columns by dependency order, with an arrow from
 * each predecessor to its successors. A task's column is one more than the greatest column of its
 * predecessors (0 without any); within a column the boxes follow the task order. Five zoom
 * levels, scale 0 to 4 = 10%, 25%, 50%, 75% and 100%.
 */
public class NetworkDiagramView implements SPVView, FileLoadListener, Zoomable
{
  /** Zoom factor of each scale. */
  private static final double[] FACTORS = { 0.10, 0.25, 0.50, 0.75, 1.00 };
  /** Box size, gaps between boxes and margin around them at 100%. */
  private static final int BOX_W = 190, BOX_H = 84, GAP_X = 60, GAP_Y = 30, MARGIN = 20;

  private static final Color CRITICAL_LINE = new Color(200, 0, 0);
  private static final Color CRITICAL_FILL = new Color(255, 220, 220);
  private static final Color NORMAL_LINE = new Color(40, 60, 140);
  private static final Color NORMAL_FILL = new Color(225, 235, 255);
  private static final Color SUMMARY_FILL = new Color(220, 220, 220);
  /** Lays the boxes out again when a subproject's tasks are merged. */
  private final SubprojectEventManager.Listener subprojectListener = SubprojectEventManager.instance().addListener(
      () -> fileLoaded(SPVFrame.getSteeljFile()));

  /**
   * The pane the boxes and links are drawn on, at the view's zoom.
   */
  @SuppressWarnings("serial")
  public class NetworkDiagramPane extends JPanel
  {
    /** Number of columns and of rows in the tallest column, taken by initialize. */
    private int columns = 0;
    private int rows = 0;
    private boolean dirty = true;

    /**
     * Takes the extent of the layout from the places taskRowColumnFind found.
     */
    public void initialize()
    {
      setBackground(Color.WHITE);
      columns = 0;
      rows = 0;
      for (int i = 0; i < tasks.size(); i++)
      {
        columns = Math.max(columns, column[i] + 1);
        rows = Math.max(rows, row[i] + 1);
      }
    }

    /**
     * Sets the preferred size from the layout's extent and the zoom.
     */
    public void setPanelSize()
    {
      double f = FACTORS[scale];
      int w = MARGIN + columns * (BOX_W + GAP_X);
      int h = MARGIN + rows * (BOX_H + GAP_Y);
      setPreferredSize(new Dimension((int) Math.round(w * f), (int) Math.round(h * f)));
      revalidate();
    }

    /**
     * Marks the pane as needing its size set again before it is drawn (see update).
     */
    public void setDirty(boolean dirty)
    {
      this.dirty = dirty;
      if (dirty)
      {
        repaint();
      }
    }

    boolean isDirty()
    {
      return dirty;
    }

    @Override
    protected void paintComponent(Graphics g)
    {
      super.paintComponent(g);
      Graphics2D g2 = (Graphics2D) g.create();
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
      g2.scale(FACTORS[scale], FACTORS[scale]);
      for (int[] link : links)
      {
        drawLink(g2, link[0], link[1]);
      }
      for (int i = 0; i < tasks.size(); i++)
      {
        drawBox(g2, i);
      }
      g2.dispose();
    }

    /**
     * The box: a slanted grey box for a summary, a hexagon for a milestone, a rectangle for the
     * rest; red lines for a critical task. Name, ID, duration, start and finish inside.
     */
    private void drawBox(Graphics2D g2, int i)
    {
      SteelJTask task = tasks.get(i);
      int x = boxX(i), y = boxY(i);
      Shape shape;
      if (task.isSummary())
      {
        shape = new Polygon(new int[] { x + 10, x + BOX_W, x + BOX_W - 10, x },
            new int[] { y, y, y + BOX_H, y + BOX_H }, 4);
      }
      else if (task.isMilestone())
      {
        shape = new Polygon(new int[] { x, x + 12, x + BOX_W - 12, x + BOX_W, x + BOX_W - 12, x + 12 },
            new int[] { y + BOX_H / 2, y, y, y + BOX_H / 2, y + BOX_H, y + BOX_H }, 6);
      }
      else
      {
        shape = new Rectangle2D.Double(x, y, BOX_W, BOX_H);
      }
      boolean critical = task.isCritical();
      g2.setColor(task.isSummary() ? SUMMARY_FILL : critical ? CRITICAL_FILL : NORMAL_FILL);
      g2.fill(shape);
      g2.setColor(critical ? CRITICAL_LINE : NORMAL_LINE);
      g2.setStroke(new BasicStroke(critical ? 2f : 1f));
      g2.draw(shape);

      Graphics2D t = (Graphics2D) g2.create(x + 14, y, BOX_W - 28, BOX_H);
      t.setColor(Color.BLACK);
      t.setFont(getFont().deriveFont(Font.BOLD, 12f));
      t.drawString(task.getName() == null ? "" : task.getName(), 0, 18);
      t.setFont(getFont().deriveFont(Font.PLAIN, 11f));
      Task mpxj = task.getMpxjTask();
      t.drawString(SPVStrings.getString("NETWORK_BOX_ID") + " " + mpxj.getID(), 0, 36);
      String duration = SteelJColumn.formatDuration(mpxj.getDuration());
      t.drawString(SPVStrings.getString("NETWORK_BOX_DURATION") + " " + (duration == null ? "" : duration), 70, 36);
      t.drawString(SPVStrings.getString("NETWORK_BOX_START") + " " + DateTimeFormats.format(task.getStart()), 0, 54);
      t.drawString(SPVStrings.getString("NETWORK_BOX_FINISH") + " " + DateTimeFormats.format(task.getFinish()), 0, 72);
      t.dispose();
    }

    /**
     * An arrow from the right side of the predecessor's box to the left side of the successor's,
     * bending in the gap before the successor's column; red between two critical tasks.
     */
    private void drawLink(Graphics2D g2, int from, int to)
    {
      int x1 = boxX(from) + BOX_W, y1 = boxY(from) + BOX_H / 2;
      int x2 = boxX(to), y2 = boxY(to) + BOX_H / 2;
      boolean critical = tasks.get(from).isCritical() && tasks.get(to).isCritical();
      g2.setColor(critical ? CRITICAL_LINE : Color.DARK_GRAY);
      g2.setStroke(new BasicStroke(critical ? 2f : 1f));
      int bend = x2 - GAP_X / 2;
      g2.drawPolyline(new int[] { x1, bend, bend, x2 }, new int[] { y1, y1, y2, y2 }, 4);
      g2.fillPolygon(new int[] { x2, x2 - 9, x2 - 9 }, new int[] { y2, y2 - 5, y2 + 5 }, 3);
    }

    private int boxX(int i)
    {
      return MARGIN + column[i] * (BOX_W + GAP_X);
    }

    private int boxY(int i)
    {
      return MARGIN + row[i] * (BOX_H + GAP_Y);
    }
  }

  private NetworkDiagramPane pane;
  private JScrollPane scrollPane;
  /** The tasks shown, in task order, and the column and row of each. */
  private List<SteelJTask> tasks = new ArrayList<SteelJTask>();
  private int[] column = new int[0];
  private int[] row = new int[0];
  /** Each link as {predecessor index, successor index} into tasks. */
  private final List<int[]> links = new ArrayList<int[]>();
  private int scale = 4;

  /**
   * Builds the pane and its scroll pane.
   */
  public void initialize()
  {
    pane = new NetworkDiagramPane();
    scrollPane = new JScrollPane(pane);
    scrollPane.getHorizontalScrollBar().setUnitIncrement(20);
    scrollPane.getVerticalScrollBar().setUnitIncrement(20);
  }

  /**
   * Finds the column and row of the tasks from the given index on; the tasks before it keep their
   * column. 0 places every task. Tasks in a loop of links keep the column reached before it.
   */
  public void taskRowColumnFind(int index)
  {
    int n = tasks.size();
    if (column.length != n)
    {
      column = new int[n];
      row = new int[n];
      index = 0;
    }
    int[] waiting = new int[n];
    List<List<Integer>> successors = new ArrayList<List<Integer>>();
    for (int i = 0; i < n; i++)
    {
      successors.add(new ArrayList<Integer>());
      if (i >= index)
      {
        column[i] = 0;
      }
    }
    for (int[] link : links)
    {
      if (link[1] >= index)
      {
        if (link[0] >= index)
        {
          waiting[link[1]]++;
          successors.get(link[0]).add(link[1]);
        }
        else
        {
          column[link[1]] = Math.max(column[link[1]], column[link[0]] + 1);
        }
      }
    }
    ArrayDeque<Integer> ready = new ArrayDeque<Integer>();
    for (int i = index; i < n; i++)
    {
      if (waiting[i] == 0)
      {
        ready.add(i);
      }
    }
    while (!ready.isEmpty())
    {
      int p = ready.poll();
      for (int s : successors.get(p))
      {
        column[s] = Math.max(column[s], column[p] + 1);
        if (--waiting[s] == 0)
        {
          ready.add(s);
        }
      }
    }
    Map<Integer, Integer> rowsInColumn = new HashMap<Integer, Integer>();
    for (int i = 0; i < n; i++)
    {
      row[i] = rowsInColumn.merge(column[i], 1, Integer::sum) - 1;
    }
  }

  /**
   * Sets the pane's size again when it is dirty, and redraws it.
   */
  public void update()
  {
    if (pane.isDirty())
    {
      pane.setPanelSize();
      pane.setDirty(false);
    }
    pane.repaint();
  }

  public NetworkDiagramPane getNetworkDiagramPane()
  {
    return pane;
  }

  public JScrollPane getNetworkScrollPane()
  {
    return scrollPane;
  }

  /**
   * Takes the file's tasks (blank rows left out) and the links between them, and lays them out.
   */
  public void fileLoaded(SteelJFile steeljFile)
  {
    tasks = new ArrayList<SteelJTask>();
    Map<Task, Integer> byTask = new IdentityHashMap<Task, Integer>();
    for (SteelJTask task : steeljFile.getAllTasks())
    {
      if (!task.isBlank())
      {
        byTask.put(task.getMpxjTask(), tasks.size());
        tasks.add(task);
      }
    }
    links.clear();
    for (int i = 0; i < tasks.size(); i++)
    {
      List<Relation> predecessors = tasks.get(i).getMpxjTask().getPredecessors();
      for (Relation relation : predecessors)
      {
        Integer from = byTask.get(relation.getPredecessorTask());
        if (from != null)
        {
          links.add(new int[] { from, i });
        }
      }
    }
    column = new int[0];
    taskRowColumnFind(0);
    pane.initialize();
    pane.setPanelSize();
    pane.setDirty(true);
  }

  /** The tasks shown, in task order. */
  List<SteelJTask> getTasks()
  {
    return tasks;
  }

  int getColumn(int taskIndex)
  {
    return column[taskIndex];
  }

  int getRow(int taskIndex)
  {
    return row[taskIndex];
  }

  /** Each link as {predecessor index, successor index} into getTasks(). */
  List<int[]> getLinks()
  {
    return links;
  }

  public int getScale()
  {
    return scale;
  }

  /**
   * Sets the zoom, 0 to 4 = 10% to 100%; the pane takes it at its next setPanelSize.
   */
  public void setScale(int scale)
  {
    this.scale = Math.max(0, Math.min(4, scale));
  }

  /**
   * Zoom In raises the percentage one level, Zoom Out lowers it, within 10% to 100%.
   */
  public void zoomPressed(boolean zoomIn)
  {
    int next = scale + (zoomIn ? 1 : -1);
    if (next < 0 || next > 4)
    {
      return;
    }
    setScale(next);
    pane.setDirty(true);
    update();
  }

  public int getViewNum()
  {
    return SPVFrame.VIEW_NETWORK_DIAGRAM;
  }

  public JComponent getView()
  {
    return scrollPane;
  }

  public SteelJView getSteelJView()
  {
    return null;
  }
}
