package com.brabeza.spv.facelift;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Resizes a registered component (the undecorated ribbon window) when one of its edges or corners
 * is dragged: within EDGE pixels of an edge the cursor turns into the matching resize cursor. The
 * size changes in steps of the snap size and never below the component's minimum size.
 */
public class ComponentResizer extends MouseAdapter
{
  private static final int EDGE = 5;
  private static final int NORTH = 1, WEST = 2, SOUTH = 4, EAST = 8;
  // resize cursor for each combination of the edge bits above
  private static final int[] CURSORS = { Cursor.DEFAULT_CURSOR, Cursor.N_RESIZE_CURSOR,
      Cursor.W_RESIZE_CURSOR, Cursor.NW_RESIZE_CURSOR, Cursor.S_RESIZE_CURSOR, Cursor.DEFAULT_CURSOR,
      Cursor.SW_RESIZE_CURSOR, Cursor.DEFAULT_CURSOR, Cursor.E_RESIZE_CURSOR, Cursor.NE_RESIZE_CURSOR,
      Cursor.DEFAULT_CURSOR, Cursor.DEFAULT_CURSOR, Cursor.SE_RESIZE_CURSOR };

  private Dimension snapSize = new Dimension(1, 1);
  private int edges;
  private boolean resizeCursorShown;
  // screen point of the press and bounds then; null while no resize is under way
  private Point pressedAt;
  private Rectangle startBounds;

  /**
   * Dragging an edge of any of the components resizes it.
   */
  public void registerComponent(Component... components)
  {
    for (Component component : components)
    {
      component.addMouseListener(this);
      component.addMouseMotionListener(this);
    }
  }

  /**
   * The width and height change in multiples of these steps.
   */
  public void setSnapSize(Dimension snapSize)
  {
    this.snapSize = snapSize;
  }

  @Override
  public void mouseMoved(MouseEvent e)
  {
    Component c = e.getComponent();
    Point p = e.getPoint();
    edges = (p.y < EDGE ? NORTH : 0) | (p.x < EDGE ? WEST : 0)
        | (p.y >= c.getHeight() - EDGE ? SOUTH : 0) | (p.x >= c.getWidth() - EDGE ? EAST : 0);
    if (edges != 0)
    {
      c.setCursor(Cursor.getPredefinedCursor(CURSORS[edges]));
      resizeCursorShown = true;
    }
    else
    {
      restoreCursor(c);
    }
  }

  @Override
  public void mouseExited(MouseEvent e)
  {
    if (pressedAt == null)
    {
      restoreCursor(e.getComponent());
    }
  }

  @Override
  public void mousePressed(MouseEvent e)
  {
    if (edges != 0)
    {
      pressedAt = e.getLocationOnScreen();
      startBounds = e.getComponent().getBounds();
    }
  }

  @Override
  public void mouseDragged(MouseEvent e)
  {
    if (pressedAt == null)
    {
      return;
    }
    Component c = e.getComponent();
    Point p = e.getLocationOnScreen();
    int dx = Math.round((float) (p.x - pressedAt.x) / snapSize.width) * snapSize.width;
    int dy = Math.round((float) (p.y - pressedAt.y) / snapSize.height) * snapSize.height;
    Dimension min = c.getMinimumSize();
    Rectangle r = new Rectangle(startBounds);
    if ((edges & WEST) != 0)
    {
      r.width = Math.max(min.width, startBounds.width - dx);
      r.x = startBounds.x + startBounds.width - r.width;
    }
    if ((edges & EAST) != 0)
    {
      r.width = Math.max(min.width, startBounds.width + dx);
    }
    if ((edges & NORTH) != 0)
    {
      r.height = Math.max(min.height, startBounds.height - dy);
      r.y = startBounds.y + startBounds.height - r.height;
    }
    if ((edges & SOUTH) != 0)
    {
      r.height = Math.max(min.height, startBounds.height + dy);
    }
    c.setBounds(r);
    c.validate();
  }

  @Override
  public void mouseReleased(MouseEvent e)
  {
    pressedAt = null;
  }

  private void restoreCursor(Component c)
  {
    if (resizeCursorShown)
    {
      c.setCursor(Cursor.getDefaultCursor());
      resizeCursorShown = false;
    }
  }
}
