package com.brabeza.spv.gui.toolbar;

import javax.swing.JToolBar;

/**
 * A view with toolbars of its own, shown by the frame while the view is on top.
 */
public interface HasCustomToolbars
{
  public JToolBar[] getToolbars();
}
