package com.brabeza.spv.gui.gantt;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Maps dates to pixels across the Gantt chart; scale 0 (weekly) to 4 (yearly). Each scale has two
 * tiers of time units for the header: 0 weeks over days, 1 months over days, 2 months over weeks,
 * 3 quarters over months, 4 years over quarters.
 */
public class GanttChartScale
{
  public static final int DAY = 0;
  public static final int WEEK = 1;
  public static final int MONTH = 2;
  public static final int QUARTER = 3;
  public static final int YEAR = 4;

  private static final long MS_PER_DAY = 24L * 60 * 60 * 1000;
  private static final double[] PIXELS_PER_DAY = { 24, 16, 6, 2, 0.6 };
  /** Top and bottom tier unit of each scale. */
  private static final int[][] TIERS = { { WEEK, DAY }, { MONTH, DAY }, { MONTH, WEEK }, { QUARTER, MONTH }, { YEAR, QUARTER } };
  /** Label patterns of each scale's top and bottom tier; a quarter's label is made before its pattern's text. */
  private static final String[][] PATTERNS = { { "MMM d, ''yy", "EEE" }, { "MMMM yyyy", "d" }, { "MMMM yyyy", "d" },
      { "yyyy", "MMM" }, { "yyyy", "" } };

  private int scale;
  private Date start = new Date();
  private Date finish = new Date();
  private Date origin = new Date();
  private Date end = new Date();

  public GanttChartScale(int scale)
  {
    this.scale = scale;
  }

  public int getScale()
  {
    return scale;
  }

  public void setScale(int scale)
  {
    this.scale = Math.max(0, Math.min(4, scale));
    layout();
  }

  /** Zooms out one step, to at most yearly. */
  public void incrementScale()
  {
    setScale(scale + 1);
  }

  /** Zooms in one step, to at least weekly. */
  public void decrementScale()
  {
    setScale(scale - 1);
  }

  /**
   * Sets the span to show; a missing date is taken as today.
   */
  public void update(Date start, Date finish)
  {
    this.start = (start == null) ? new Date() : start;
    this.finish = (finish == null || finish.before(this.start)) ? this.start : finish;
    layout();
  }

  /**
   * The chart runs from a bottom-tier unit's start before the span's start to a margin of two
   * bottom-tier units after its finish.
   */
  private void layout()
  {
    int unit = getTierUnit(false);
    Calendar c = unitStart(start, unit);
    c.add(Calendar.DAY_OF_MONTH, -1);
    origin = unitStart(c.getTime(), unit).getTime();
    c = unitStart(finish, unit);
    nextUnit(c, unit);
    nextUnit(c, unit);
    end = c.getTime();
  }

  public double getPixelsPerDay()
  {
    return PIXELS_PER_DAY[scale];
  }

  /** The chart's width in pixels. */
  public int getWidth()
  {
    return getX(end);
  }

  public int getX(Date date)
  {
    return (int) Math.round((date.getTime() - origin.getTime()) * getPixelsPerDay() / MS_PER_DAY);
  }

  public Date getDate(int x)
  {
    return new Date(origin.getTime() + Math.round(x * MS_PER_DAY / getPixelsPerDay()));
  }

  /** The unit of the header's top tier, or of its bottom tier. */
  public int getTierUnit(boolean top)
  {
    return TIERS[scale][top ? 0 : 1];
  }

  /** The start of the unit holding the date. */
  public static Calendar unitStart(Date date, int unit)
  {
    Calendar c = Calendar.getInstance();
    c.setTime(date);
    c.set(Calendar.HOUR_OF_DAY, 0);
    c.set(Calendar.MINUTE, 0);
    c.set(Calendar.SECOND, 0);
    c.set(Calendar.MILLISECOND, 0);
    if (unit == WEEK)
    {
      while (c.get(Calendar.DAY_OF_WEEK) != c.getFirstDayOfWeek())
      {
        c.add(Calendar.DAY_OF_MONTH, -1);
      }
    }
    else if (unit >= MONTH)
    {
      c.set(Calendar.DAY_OF_MONTH, 1);
      int month = c.get(Calendar.MONTH);
      c.set(Calendar.MONTH, (unit == QUARTER) ? month - month % 3 : (unit == YEAR) ? 0 : month);
    }
    return c;
  }

  /** Moves the calendar on by one unit. */
  public static void nextUnit(Calendar c, int unit)
  {
    final int[] fields = { Calendar.DAY_OF_MONTH, Calendar.DAY_OF_MONTH, Calendar.MONTH, Calendar.MONTH, Calendar.YEAR };
    final int[] amounts = { 1, 7, 1, 3, 1 };
    c.add(fields[unit], amounts[unit]);
  }

  /** The header label of the unit starting at the date, in the top or bottom tier. */
  public String label(Date date, boolean top)
  {
    String text = new SimpleDateFormat(PATTERNS[scale][top ? 0 : 1]).format(date);
    if (getTierUnit(top) == QUARTER)
    {
      Calendar c = Calendar.getInstance();
      c.setTime(date);
      text = "Q" + (c.get(Calendar.MONTH) / 3 + 1) + (top ? " " + text : "");
    }
    return text;
  }
}
