/*
 * Opens the small project once and checks the print preview of the top view: its page count under
 * each orientation and under the table-only preference, and where ink falls on the first page.
 * preview sets the orientation on the frame's shared page format and builds the preview on the
 * event thread, returning its report. inkSpan then scans a rendered page for dark pixels between
 * two rows.
 */
package com.brabeza.spv.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brabeza.spv.FrameFixture;
import com.brabeza.spv.SPVFrame;
import com.brabeza.spv.TestProjects;
import com.brabeza.spv.prf.Preferences;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PrintPreviewTest
{
  @ClassRule
  public static TemporaryFolder folder = new TemporaryFolder();

  @BeforeClass
  public static void openWideGantt() throws Exception
  {
    // The long file name gives the first page's header a span of ink wider than 120 units.
    FrameFixture.open(false, TestProjects.writeXml(TestProjects.smallProject(),
      folder.newFile("a-small-project-for-the-print-preview.xml")).getPath());
  }

  /** Print Preview on the top view, in the orientation given; the report the preview shows. */
  private static Report preview(int orientation) throws Exception
  {
    return FrameFixture.onEdt(() -> {
      SPVFrame.getPageSetup().getPageFormat().setOrientation(orientation);
      SPVFrame.spvFrame.printPreview();
      return SPVFrame.previewFrame.getReport();
    });
  }

  /** The first and last columns of the page with ink within the rows given. */
  private static int[] inkSpan(BufferedImage page, int fromY, int toY)
  {
    int first = -1, last = -1;
    for (int x = 0; x < page.getWidth(); x++)
    {
      for (int y = fromY; y < toY; y++)
      {
        // The low byte is the blue channel. A value below 128 counts as ink, so white (255) is
        // skipped and black (0) is counted.
        if ((page.getRGB(x, y) & 0xff) < 128)
        {
          first = (first < 0) ? x : first;
          last = x;
        }
      }
    }
    // Both values stay -1 when the band holds no ink.
    return new int[] { first, last };
  }

  /** The preview replaces the loading message; the first page has the file name over the table. */
  @Test
  public void ganttPreviewShowsPagesHeadedByTheFileName() throws Exception
  {
    Report report = preview(PageFormat.PORTRAIT);
    assertTrue(SPVFrame.previewFrame.isShowing());
    assertFalse(SPVFrame.printLoadingDialog.isDisplayable());
    assertTrue(report.getNumberOfPages() > 1);

    PageFormat f = report.getPageFormat(0);
    BufferedImage page = new BufferedImage((int) f.getWidth(), (int) f.getHeight(), BufferedImage.TYPE_INT_RGB);
    Graphics2D g = page.createGraphics();
    // A new TYPE_INT_RGB image starts black, so it is painted white first; otherwise every pixel
    // would read as ink.
    g.setColor(Color.WHITE);
    g.fillRect(0, 0, page.getWidth(), page.getHeight());
    assertEquals(Printable.PAGE_EXISTS, (int) FrameFixture.onEdt(() -> report.getPrintable(0).print(g, f, 0)));
    int top = (int) f.getImageableY();
    int[] header = inkSpan(page, top, top + 14);
    assertEquals(f.getImageableX(), header[0], 2);
    assertTrue(header[1] - header[0] > 120);
    int[] rows = inkSpan(page, top + 20, top + 80);
    assertTrue(rows[0] >= f.getImageableX() && rows[1] > f.getImageableX() + 200);
    // Page indexes run from 0, so the page count itself is one past the last page.
    assertEquals(Printable.NO_SUCH_PAGE, report.print(g, f, report.getNumberOfPages()));
  }

  /** Landscape takes fewer pages across; the table-only preference leaves the chart off. */
  @Test
  public void pagesFollowTheOrientationAndTheTableOnlyPreference() throws Exception
  {
    int withChart = preview(PageFormat.LANDSCAPE).getNumberOfPages();
    Preferences.printTableOnly().setValue(true);
    try
    {
      int landscape = preview(PageFormat.LANDSCAPE).getNumberOfPages();
      assertTrue(landscape < withChart);
      assertTrue(landscape < preview(PageFormat.PORTRAIT).getNumberOfPages());
    }
    finally
    {
      // The preference is restored in finally so that a failed assertion does not leave the chart
      // off for later previews.
      Preferences.printTableOnly().setValue(false);
    }
  }
}
