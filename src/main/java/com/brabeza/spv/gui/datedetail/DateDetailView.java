package com.brabeza.spv.gui.datedetail;

import com.brabeza.spv.SPVFrame;
import com.brabeza.spv.gui.SPVView;
import com.brabeza.steelj.SteelJView;

import java.util.Date;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * The Date Detail pane: the tasks that run in a date or span of time.
 */
@SuppressWarnings("serial")
public class DateDetailView extends JPanel implements SPVView
{
  /**
   * A date, or a span of time from start to finish.
   */
  public static class DateAndTimeFrame
  {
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

  private static DateDetailView instance = null;

  public static DateDetailView instance()
  {
    if (instance == null)
    {
      instance = new DateDetailView();
    }
    return instance;
  }

  public static void show(DateAndTimeFrame frame) throws Exception
  {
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
    return null;
  }
}
