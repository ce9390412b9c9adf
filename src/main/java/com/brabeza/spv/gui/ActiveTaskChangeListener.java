package com.brabeza.spv.gui;

/**
 * Told when the active task of a view changes.
 */
public interface ActiveTaskChangeListener
{
  public void activeTaskChanged(HasActiveTask view);
}
