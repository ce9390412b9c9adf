package com.brabeza.spv.navigation;

import java.util.ArrayList;

/**
 * The back/forward history of the views shown. While locked, nothing is added.
 */
public class NavigationLog
{
  private static final ArrayList<NavigationInfo> log = new ArrayList<NavigationInfo>();
  private static int current = -1;
  private static boolean locked = false;

  /**
   * Adds the step after the current one, dropping the steps ahead of it. Adding the current step
   * again, as going back or forward does, changes nothing.
   */
  public static void add(NavigationInfo info)
  {
    if (locked || info == null || (current >= 0 && log.get(current) == info))
    {
      return;
    }
    while (log.size() > current + 1)
    {
      log.remove(log.size() - 1);
    }
    log.add(info);
    current = log.size() - 1;
  }

  /**
   * Steps back and returns the step now current; with nothing behind, stays.
   */
  public static NavigationInfo back()
  {
    if (hasBack())
    {
      current--;
    }
    return getCurrent();
  }

  public static NavigationInfo forward()
  {
    if (hasNext())
    {
      current++;
    }
    return getCurrent();
  }

  public static NavigationInfo getCurrent()
  {
    return (current >= 0) ? log.get(current) : null;
  }

  public static boolean hasBack()
  {
    return current > 0;
  }

  public static boolean hasNext()
  {
    return current >= 0 && current < log.size() - 1;
  }

  public static void clear()
  {
    log.clear();
    current = -1;
  }

  public static void lock(boolean lock)
  {
    locked = lock;
  }
}
