/*
 * Stand-in for com.sun.awt.AWTUtilities, removed from the JDK after 10: setWindowShape hands on
 * to Window.setShape.
 */
package com.sun.awt;

import java.awt.Shape;
import java.awt.Window;

public class AWTUtilities
{
  public static void setWindowShape(Window window, Shape shape)
  {
    window.setShape(shape);
  }
}
