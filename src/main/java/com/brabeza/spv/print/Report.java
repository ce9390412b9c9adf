package com.brabeza.spv.print;

import com.brabeza.spv.gui.SPVView;

/**
 * Lays a view out on pages and shows them in the preview.
 */
public class Report
{
  public Report(SPVView view)
  {
  }
}
