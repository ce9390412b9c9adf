package com.brabeza.spv.gui;

/**
 * A view whose cells Edit > Copy and Select All act on.
 */
public interface CopyCapable
{
  public void copyActionPerformed();

  public void selectAll();
}
