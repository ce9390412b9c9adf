package com.brabeza.spv.gui;

import com.brabeza.steelj.SteelJTask;

/**
 * A view with a task the user is on, which other views may follow.
 */
public interface HasActiveTask
{
  public void setActiveTask(int taskIndex);

  public void setActiveTask(Object ob);

  public int activeTaskIndex();

  public SteelJTask activeTask();

  public SteelJTask nextActiveTask();

  public SteelJTask prevActiveTask();

  public boolean isActiveTaskViewVisible();
}
