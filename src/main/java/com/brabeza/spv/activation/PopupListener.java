/*
 * Opens the menu at the mouse position in the clicked component.
 */
package com.brabeza.spv.activation;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

/**
 * Shows a popup menu on the platform's popup trigger.
 */
public class PopupListener extends MouseAdapter
{
  private final JPopupMenu popup;

  public PopupListener(JPopupMenu popup)
  {
    this.popup = popup;
  }

  /**
   * Press and release are both checked because platforms differ on which of the two is the popup
   * trigger.
   */
  @Override
  public void mousePressed(MouseEvent e)
  {
    maybeShowPopup(e);
  }

  @Override
  public void mouseReleased(MouseEvent e)
  {
    maybeShowPopup(e);
  }

  private void maybeShowPopup(MouseEvent e)
  {
    if (e.isPopupTrigger())
    {
      popup.show(e.getComponent(), e.getX(), e.getY());
    }
  }
}
