package com.brabeza.spv.subprojects;

import com.brabeza.steelj.SteelJResource;
import com.brabeza.steelj.SteelJTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Tells the views that a subproject is being opened and what it added. SPVFrame fires, for one
 * subproject load: opening; then, when the merge worked, the tasks added under the subproject task
 * and the resources added; then opened. Listeners hear once per merge, after its resources.
 */
public class SubprojectEventManager
{
  /**
   * A view that shows the open file's tasks or resources and rebuilds when a subproject is merged.
   */
  public interface Listener
  {
    /**
     * The subproject's tasks now sit under subprojectTask in the open file, and the resources it
     * brought that the plan lacked are added.
     */
    void subprojectAdded(SteelJTask subprojectTask, LinkedList<SteelJTask> tasks, LinkedList<SteelJResource> resources);
  }

  private static SubprojectEventManager instance = null;

  /** Held weakly: a view keeps its listener in a field, so the views of a closed file go away. */
  private final Set<Listener> listeners = Collections.newSetFromMap(new WeakHashMap<Listener, Boolean>());
  private SteelJTask subprojectTask = null;
  private LinkedList<SteelJTask> tasks = new LinkedList<SteelJTask>();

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
   * A subproject load begins: nothing is added yet.
   */
  public void fireSubprojectOpening()
  {
    clear();
  }

  /**
   * The subproject load ended, merged or not.
   */
  public void fireSubprojectOpened()
  {
    clear();
  }

  private synchronized void clear()
  {
    subprojectTask = null;
    tasks = new LinkedList<SteelJTask>();
  }

  /**
   * Keeps the added tasks until the resources of the same merge are told.
   */
  public synchronized void fireSubprojectTasksAdded(SteelJTask subprojectTask, LinkedList<SteelJTask> tasks)
  {
    this.subprojectTask = subprojectTask;
    this.tasks = tasks;
  }

  /**
   * The merge's last step: tells the listeners what it added.
   */
  public void fireSubprojectResourcesAdded(LinkedList<SteelJResource> resources)
  {
    ArrayList<Listener> list;
    SteelJTask task;
    LinkedList<SteelJTask> added;
    synchronized (this)
    {
      list = new ArrayList<Listener>(listeners);
      task = subprojectTask;
      added = tasks;
    }
    for (Listener listener : list)
    {
      listener.subprojectAdded(task, added, resources);
    }
    clear();
  }
}
