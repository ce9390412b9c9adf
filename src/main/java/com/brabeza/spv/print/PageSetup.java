package com.brabeza.spv.print;

import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;

/**
 * The paper, orientation and margins printing uses, kept as a PageFormat. It starts as Java's
 * default page (Letter, portrait, one-inch margins) and is changed with the printer job's page
 * dialog.
 */
public class PageSetup
{
  private PageFormat pageFormat = new PageFormat();

  public PageFormat getPageFormat()
  {
    return pageFormat;
  }

  /**
   * Shows the page dialog for the current setup.
   * @return true when the user accepted a changed setup, which is then in force
   */
  public boolean showPageDialog()
  {
    PageFormat chosen = PrinterJob.getPrinterJob().pageDialog(pageFormat);
    if (chosen == null || chosen == pageFormat)
    {
      return false;
    }
    pageFormat = chosen;
    return true;
  }
}
