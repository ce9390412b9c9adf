package com.brabeza.spv.io;

/**
 * Checks a path before the file system is touched with it.
 */
public class PathValidator
{
  /**
   * Throws for a path that is null, empty or holds a NUL character; returns quietly otherwise.
   */
  public static void CheckPath(String path) throws Exception
  {
    if (path == null || path.trim().isEmpty())
    {
      throw new Exception("Empty path");
    }
    if (path.indexOf('\0') > -1)
    {
      throw new Exception("Invalid character in path");
    }
  }
}
