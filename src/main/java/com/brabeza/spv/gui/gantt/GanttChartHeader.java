package com.brabeza.spv.gui.gantt;

import com.brabeza.spv.SPVFrame;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JComponent;
import javax.swing.UIManager;

/**
 * The timescale above the Gantt chart: two tiers of labelled time units from the chart's scale.
 */
@SuppressWarnings("serial")
public class GanttChartHeader extends JComponent
{
  private final Gantt gantt;

  public GanttChartHeader(Gantt gantt)
  {
    this.gantt = gantt;
    setOpaque(true);
    setFont(UIManager.getFont("TableHeader.font"));
  }

  /** Lays the header out again for the scale's width and redraws it. */
  public void update()
  {
    revalidate();
    repaint();
  }

  @Override
  public Dimension getPreferredSize()
  {
    return new Dimension(gantt.getGanttChartScale().getWidth(), SPVFrame.HEADER_HEIGHT);
  }

  @Override
  protected void paintComponent(Graphics g)
  {
    Color background = UIManager.getColor("TableHeader.background");
    g.setColor(background == null ? getBackground() : background);
    g.fillRect(0, 0, getWidth(), getHeight());
    int half = getHeight() / 2;
    paintTier(g, true, 0, half);
    paintTier(g, false, half, getHeight() - half);
    g.setColor(Color.GRAY);
    g.drawLine(0, half, getWidth(), half);
    g.drawLine(0, getHeight() - 1, getWidth(), getHeight() - 1);
  }

  /**
   * Draws a divider at each unit's start and its label, cut to the unit's first letter when the
   * whole label does not fit.
   */
  private void paintTier(Graphics g, boolean top, int y, int height)
  {
    GanttChartScale scale = gantt.getGanttChartScale();
    int unit = scale.getTierUnit(top);
    Rectangle clip = g.getClipBounds();
    g.setFont(getFont().deriveFont(top ? 12f : 10f));
    FontMetrics fm = g.getFontMetrics();
    Calendar c = GanttChartScale.unitStart(scale.getDate(clip.x), unit);
    while (scale.getX(c.getTime()) < clip.x + clip.width)
    {
      Date date = c.getTime();
      // a unit begun before the chart's left edge is labelled from that edge
      int x = Math.max(0, scale.getX(date));
      GanttChartScale.nextUnit(c, unit);
      int width = scale.getX(c.getTime()) - x;
      String text = scale.label(date, top);
      if (fm.stringWidth(text) > width - 2)
      {
        text = text.substring(0, Math.min(1, text.length()));
      }
      g.setColor(Color.GRAY);
      g.drawLine(x, y, x, y + height);
      g.setColor(Color.BLACK);
      int textX = top ? x + 4 : x + (width - fm.stringWidth(text)) / 2;
      g.drawString(text, textX, y + (height + fm.getAscent() - fm.getDescent()) / 2);
    }
  }
}
