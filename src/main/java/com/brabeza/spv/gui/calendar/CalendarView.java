package com.brabeza.spv.gui.calendar;

import com.brabeza.spv.SPVFrame;
import com.brabeza.spv.gui.SPVView;
import com.brabeza.spv.io.FileLoadListener;
import com.brabeza.steelj.SteelJFile;
import com.brabeza.steelj.SteelJView;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * The Calendar view: a month of weeks with the tasks on the days they run.
 */
public class CalendarView implements SPVView, FileLoadListener
{
  private JPanel panel;

  public void initialize()
  {
    panel = new JPanel();
  }

  public void update()
  {
  }

  public void fileLoaded(SteelJFile steeljFile)
  {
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
}
