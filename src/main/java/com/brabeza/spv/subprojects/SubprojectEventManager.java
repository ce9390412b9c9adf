package com.brabeza.spv.subprojects;

import com.brabeza.steelj.SteelJResource;
import com.brabeza.steelj.SteelJTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Tells the views that a subproject has been merged into the open file. SPVFrame fires, for one
 * subproject load: opening; then, when the merge worked, the tasks added under the subproject task
 * and the resources added; then opened. The views rebuild from the open file, so they hear once
 * per merge, when its resources are told.
 */
public class SubprojectEventManager
{
  /**
   * A view that shows the open file's tasks or resources and rebuilds when a subproject is merged.
   */
  public interface Listener
  {
    /**
     * A subproject's tasks and the resources it brought are now in the open file.
     */
    void subprojectAdded();
  }

  private static SubprojectEventManager instance = null;

  /** Held weakly: a view keeps its listener in a field, so the views of a closed file go away. */
  private final Set<Listener> listeners = Collections.newSetFromMap(new WeakHashMap<Listener, Boolean>());

  public static synchronized SubprojectEventManager instance()
  {
    if (instance == null)
    {
      instance = new SubprojectEventManager();
    }
    return instance;
  }

  /**
   * Adds the listener and returns it, for the view to keep.
   */
  public synchronized Listener addListener(Listener listener)
  {
    listeners.add(listener);
    return listener;
  }

  /**
   * A subproject load begins: nothing is merged yet.
   */
  public void fireSubprojectOpening()
  {
  }

  /**
   * The subproject load ended, merged or not.
   */
  public void fireSubprojectOpened()
  {
  }

  /**
   * The subproject's tasks are merged under its task; the views hear with the resources.
   */
  public void fireSubprojectTasksAdded(SteelJTask subprojectTask, LinkedList<SteelJTask> tasks)
  {
  }

  /**
   * The merge's last step: tells the listeners.
   */
  public void fireSubprojectResourcesAdded(LinkedList<SteelJResource> resources)
  {
    ArrayList<Listener> list;
    synchronized (this)
    {
      list = new ArrayList<Listener>(listeners);
    }
    for (Listener listener : list)
    {
      listener.subprojectAdded();
    }
  }
}
