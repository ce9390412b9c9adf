package com.brabeza.spv.gui.taskdetail;

import com.brabeza.spv.SPVFrame;
import com.brabeza.spv.gui.ActiveTaskChangeListener;
import com.brabeza.spv.gui.HasActiveTask;
import com.brabeza.spv.gui.SPVView;
import com.brabeza.steelj.SteelJView;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * The Task Detail pane under a Gantt view.
 */
@SuppressWarnings("serial")
public class TaskDetailView extends JPanel implements SPVView, ActiveTaskChangeListener
{
  /**
   * The two tables the pane shows.
   */
  public enum CURRENT_VIEW
  {
    RESOURCE_PREDECESSOR, CRITICAL_PREDECESSOR, SUCCESSOR_PREDECESSOR
  }

  private static TaskDetailView instance = null;

  public static TaskDetailView instance()
  {
    if (instance == null)
    {
      instance = new TaskDetailView();
    }
    return instance;
  }

  public static void show(TaskDetailViewInfo info) throws Exception
  {
  }

  public static void switchActiveTables(CURRENT_VIEW view)
  {
  }

  public void activeTaskChanged(HasActiveTask view)
  {
  }

  public int getViewNum()
  {
    return SPVFrame.VIEW_TASK_DETAIL;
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
