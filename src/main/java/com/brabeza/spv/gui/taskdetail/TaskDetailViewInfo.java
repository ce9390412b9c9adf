package com.brabeza.spv.gui.taskdetail;

import com.brabeza.spv.gui.HasActiveTask;

/**
 * What the Task Detail pane shows: the task at an index of a view with an active task.
 */
public class TaskDetailViewInfo
{
  private final HasActiveTask view;
  private final int taskIndex;

  public TaskDetailViewInfo(HasActiveTask view, int taskIndex)
  {
    this.view = view;
    this.taskIndex = taskIndex;
  }

  public HasActiveTask getView()
  {
    return view;
  }

  public int getTaskIndex()
  {
    return taskIndex;
  }
}
