package com.brabeza.spv;

/**
 * Alt+F9: a window listing what was read from the open file.
 */
public class DataScope
{
  public DataScope()
  {
  }
}
