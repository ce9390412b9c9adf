package com.brabeza.spv.subprojects;

import com.brabeza.steelj.SteelJResource;
import com.brabeza.steelj.SteelJTask;

import java.util.LinkedList;

/**
 * Tells the views that a subproject is being opened and what it added.
 */
public class SubprojectEventManager
{
  private static SubprojectEventManager instance = null;

  public static SubprojectEventManager instance()
  {
    if (instance == null)
    {
      instance = new SubprojectEventManager();
    }
    return instance;
  }

  public void fireSubprojectOpening()
  {
  }

  public void fireSubprojectOpened()
  {
  }

  public void fireSubprojectTasksAdded(SteelJTask subprojectTask, LinkedList<SteelJTask> tasks)
  {
  }

  public void fireSubprojectResourcesAdded(LinkedList<SteelJResource> resources)
  {
  }
}
