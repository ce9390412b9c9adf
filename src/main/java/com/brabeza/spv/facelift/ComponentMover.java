package com.brabeza.spv.facelift;

import java.awt.Component;
import java.awt.Window;

/**
 * Moves a window when one of its registered components is dragged.
 */
public class ComponentMover
{
  public ComponentMover(Window window)
  {
  }

  public void registerComponent(Component... components)
  {
  }
}
