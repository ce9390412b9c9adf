package com.brabeza.spv.facelift;

import java.awt.Component;
import java.awt.Dimension;

/**
 * Resizes a registered undecorated window when its edges are dragged.
 */
public class ComponentResizer
{
  public void registerComponent(Component... components)
  {
  }

  public void setSnapSize(Dimension snapSize)
  {
  }
}
