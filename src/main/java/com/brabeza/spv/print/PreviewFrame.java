/*
 * Shows a Report in a window whose page panel draws the current page at the chosen zoom, with
 * toolbar buttons to step through pages, change the page setup, print and close. Lengths come from
 * the report in points and are turned into pixels by pixels(), so the panel's preferred size and
 * its painting both follow the zoom and the page format. showPage is the one place that clamps the
 * page index, updates the buttons and label, and revalidates and repaints the panel. The zoom box,
 * Page Setup and the Previous/Next buttons all end in showPage.
 */
package com.brabeza.spv.print;

import com.brabeza.spv.SPVFrame;
import com.brabeza.spv.SPVStrings;
import com.brabeza.spv.io.OutMan;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

/**
 * The print preview window: shows a report's pages one at a time at a chosen zoom, and offers
 * Previous/Next, Page Setup (which lays the report out again), Print and Close.
 */
@SuppressWarnings("serial")
public class PreviewFrame extends JFrame
{
  /** The zoom levels offered; 100% shows the page at its printed size. */
  private static final int[] ZOOMS = { 50, 75, 100, 150 };

  /** Grey space around the page, in pixels. */
  private static final int GAP = 12;

  private final Report report;
  private int page = 0;
  /**
   * Starts at 0.75 to match the zoom box's selected index 1 (75%).
   */
  private double zoom = 0.75;
  private final JButton previous, next;
  private final JLabel pageLabel = new JLabel();
  private final JComponent pagePanel;

  public PreviewFrame(Report report)
  {
    super(SPVStrings.getString("MENU_PRINT_PREVIEW") + " - " + SPVFrame.spvFrame.getFileNameOnly());
    this.report = report;
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);

    JToolBar toolbar = new JToolBar();
    toolbar.setFloatable(false);
    previous = button(toolbar, "PREVIEW_PREVIOUS");
    previous.addActionListener(e -> showPage(page - 1));
    next = button(toolbar, "PREVIEW_NEXT");
    next.addActionListener(e -> showPage(page + 1));
    toolbar.addSeparator();
    pageLabel.setBorder(BorderFactory.createEmptyBorder(0, 6, 0, 12));
    toolbar.add(pageLabel);
    toolbar.add(new JLabel(SPVStrings.getString("PREVIEW_ZOOM") + " "));
    JComboBox<String> zoomBox = new JComboBox<String>();
    for (int z : ZOOMS)
    {
      zoomBox.addItem(z + "%");
    }
    // The index is selected before the listener is added, so setZoom does not run here; if it did,
    // showPage would run before pagePanel exists.
    zoomBox.setSelectedIndex(1);
    zoomBox.setMaximumSize(zoomBox.getPreferredSize());
    zoomBox.addActionListener(e -> setZoom(ZOOMS[zoomBox.getSelectedIndex()] / 100.0));
    toolbar.add(zoomBox);
    toolbar.addSeparator();
    button(toolbar, "PREVIEW_PAGE_SETUP").addActionListener(e -> pageSetup());
    button(toolbar, "MENU_PRINT").addActionListener(e -> print());
    button(toolbar, "PREVIEW_CLOSE").addActionListener(e -> dispose());

    pagePanel = new JComponent()
    {
      @Override
      public Dimension getPreferredSize()
      {
        // Asks the report for the format each time, so a new page setup changes the scrollable
        // size after the next revalidate.
        PageFormat f = PreviewFrame.this.report.getPageFormat(page);
        return new Dimension(pixels(f.getWidth()) + 2 * GAP, pixels(f.getHeight()) + 2 * GAP);
      }

      @Override
      protected void paintComponent(Graphics graphics)
      {
        paintPage(graphics, getWidth());
      }
    };
    add(toolbar, BorderLayout.NORTH);
    JScrollPane scroller = new JScrollPane(pagePanel);
    scroller.getVerticalScrollBar().setUnitIncrement(16);
    scroller.getHorizontalScrollBar().setUnitIncrement(16);
    add(scroller, BorderLayout.CENTER);
    showPage(0);
    setSize(760, 860);
    setLocationRelativeTo(SPVFrame.spvFrame);
  }

  public Report getReport()
  {
    return report;
  }

  private static JButton button(JToolBar toolbar, String key)
  {
    JButton button = new JButton(SPVStrings.getString(key));
    toolbar.add(button);
    return button;
  }

  /** Screen pixels for a length in points at the current zoom. */
  private int pixels(double points)
  {
    // SCALE is points per pixel, so at 75% a 612-point Letter width gives 612 * 0.75 / 0.75 = 612
    // pixels, and at 100% it gives 816.
    return (int) Math.round(points * zoom / Report.SCALE);
  }

  /** Draws the current page on white paper in the middle of the grey panel. */
  private void paintPage(Graphics graphics, int panelWidth)
  {
    PageFormat f = report.getPageFormat(page);
    int width = pixels(f.getWidth());
    int height = pixels(f.getHeight());
    graphics.setColor(Color.GRAY);
    graphics.fillRect(0, 0, panelWidth, pagePanel.getHeight());
    // The created graphics is moved to the page's top left and clipped to it. For a 900-pixel-wide
    // panel and a 612-pixel page, x = (900 - 612) / 2 = 144; for a 500-pixel panel, x is the GAP
    // of 12.
    Graphics2D g = (Graphics2D) graphics.create(Math.max(GAP, (panelWidth - width) / 2), GAP, width, height);
    g.setColor(Color.WHITE);
    g.fillRect(0, 0, width, height);
    // Maps the points that report.print draws in onto screen pixels at the current zoom.
    g.scale(zoom / Report.SCALE, zoom / Report.SCALE);
    report.print(g, f, page);
    g.dispose();
  }

  private void showPage(int index)
  {
    // Keeps the index within the pages. With 3 pages, 3 becomes 2 and -1 becomes 0, which also
    // covers fewer pages after a new layout.
    page = Math.max(0, Math.min(index, report.getNumberOfPages() - 1));
    previous.setEnabled(page > 0);
    next.setEnabled(page < report.getNumberOfPages() - 1);
    pageLabel.setText(MessageFormat.format(SPVStrings.getString("PRINT_PAGE_OF"), page + 1, report.getNumberOfPages()));
    // The preferred size depends on the zoom and the page format, so the scroll pane must lay out
    // again.
    pagePanel.revalidate();
    pagePanel.repaint();
  }

  private void setZoom(double zoom)
  {
    this.zoom = zoom;
    showPage(page);
  }

  /** The page dialog; an accepted change lays the report out again. */
  private void pageSetup()
  {
    if (SPVFrame.getPageSetup().showPageDialog())
    {
      // Reads the new page format and cuts the sheet again; showPage then clamps the index if
      // there are now fewer pages.
      report.paginate();
      showPage(page);
    }
  }

  /** Hands the report's pages to a printer job, after the print dialog. */
  private void print()
  {
    PrinterJob job = PrinterJob.getPrinterJob();
    job.setJobName(SPVFrame.spvFrame.getFileNameOnly());
    // The job takes each page's format and Printable from the report, so it prints the layout the
    // preview shows.
    job.setPageable(report);
    try
    {
      // Nothing is printed when the print dialog is cancelled.
      if (job.printDialog())
      {
        job.print();
      }
    }
    catch (PrinterException e)
    {
      OutMan.reportToUser(OutMan.SEVERITY_ERROR, e, "PRINT_FAILED", "");
    }
  }
}
