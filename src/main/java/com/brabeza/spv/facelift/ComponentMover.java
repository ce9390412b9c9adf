package com.brabeza.spv.facelift;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Moves a window when one of its registered components (the ribbon's title bar) is dragged with
 * the left mouse button. A maximized window stays where it is.
 */
public class ComponentMover extends MouseAdapter
{
  private final Window window;
  // screen point of the press and window location then; null while no drag is under way
  private Point pressedAt;
  private Point startLocation;

  public ComponentMover(Window window)
  {
    this.window = window;
  }

  /**
   * Dragging any of the components moves the window.
   */
  public void registerComponent(Component... components)
  {
    for (Component component : components)
    {
      component.addMouseListener(this);
      component.addMouseMotionListener(this);
    }
  }

  @Override
  public void mousePressed(MouseEvent e)
  {
    boolean maximized = (window instanceof Frame)
        && (((Frame) window).getExtendedState() & Frame.MAXIMIZED_BOTH) == Frame.MAXIMIZED_BOTH;
    if (SwingUtilities.isLeftMouseButton(e) && !maximized)
    {
      pressedAt = e.getLocationOnScreen();
      startLocation = window.getLocation();
    }
  }

  @Override
  public void mouseDragged(MouseEvent e)
  {
    if (pressedAt != null)
    {
      Point p = e.getLocationOnScreen();
      window.setLocation(startLocation.x + p.x - pressedAt.x, startLocation.y + p.y - pressedAt.y);
    }
  }

  @Override
  public void mouseReleased(MouseEvent e)
  {
    pressedAt = null;
  }
}
