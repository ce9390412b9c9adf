package com.brabeza.spv.print;

import com.brabeza.spv.SPVFrame;
import com.brabeza.spv.SPVStrings;
import com.brabeza.spv.gui.SPVView;
import com.brabeza.spv.gui.gantt.Gantt;
import com.brabeza.spv.prf.Preferences;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.Scrollable;
import javax.swing.table.JTableHeader;

/**
 * Lays a view out on pages and shows them in the preview. The view's whole content (scrolled
 * panes at their full size, with their column headers) forms one sheet, which is drawn at a fixed
 * scale and cut into rows of pages of the page setup in force. Each page has the file name above
 * and "Page n of m" below; the sheet's column headers repeat at the top of every page.
 */
public class Report implements Pageable, Printable
{
  /** Points per screen pixel: 72 over 96 per inch, so the content prints at its size on screen. */
  static final double SCALE = 0.75;

  /** The height in points of the header and of the footer band within the printable area. */
  private static final int BAND = 18;

  /** One component drawn on the sheet: its print size at a place on the sheet. */
  private static class Part
  {
    final Component component;
    final Rectangle bounds;

    Part(Component component, int x, int y, int width, int height)
    {
      this.component = component;
      this.bounds = new Rectangle(x, y, width, height);
    }
  }

  /** Parts laid out together: their size and the height of the column-header band at their top. */
  private static class Block
  {
    final List<Part> parts = new ArrayList<Part>();
    int width, height, head;

    void add(Block block, int x, int y)
    {
      for (Part p : block.parts)
      {
        parts.add(new Part(p.component, p.bounds.x + x, p.bounds.y + y, p.bounds.width, p.bounds.height));
      }
      width = Math.max(width, x + block.width);
      height = Math.max(height, y + block.height);
    }
  }

  private final Block sheet;
  private final int rowHeight;
  private PageFormat format;
  private int pageWidth, bodyHeight, across, down;

  /**
   * Lays the view out on the pages of the current page setup and shows the preview, closing any
   * earlier preview and the loading message.
   */
  public Report(SPVView view)
  {
    sheet = (view instanceof Gantt) ? gantt((Gantt) view) : block(view.getView());
    JTable table = firstTable();
    rowHeight = (table == null) ? 1 : table.getRowHeight();
    paginate();
    if (SPVFrame.previewFrame != null)
    {
      SPVFrame.previewFrame.dispose();
    }
    SPVFrame.previewFrame = new PreviewFrame(this);
    SPVFrame.previewFrame.setVisible(true);
    if (SPVFrame.printLoadingDialog != null)
    {
      SPVFrame.printLoadingDialog.dispose();
    }
  }

  /**
   * The Gantt's table with its header and, unless the view has no chart or the preferences ask
   * for the table only, the chart with its timescale to its right, as tall as the table's rows
   * and as wide as the timescale.
   */
  private static Block gantt(Gantt gantt)
  {
    JTable table = gantt.getTable();
    Block block = withHeader(table.getTableHeader(), fullSize(table.getTableHeader()), table, fullSize(table));
    if (gantt.hasChart() && gantt.getGanttChart() != null && !Preferences.printTableOnly().getValue())
    {
      block = beside(block, withHeader(gantt.header(), gantt.header().getPreferredSize(), gantt.getGanttChart(),
        gantt.getGanttChart().getPreferredSize()));
    }
    return block;
  }

  /**
   * A scroll pane gives its whole view under its column header, a split pane its two sides, a
   * container holding either gives its children top to bottom; anything else prints as shown.
   */
  private static Block block(Component c)
  {
    if (c instanceof JScrollPane)
    {
      JScrollPane pane = (JScrollPane) c;
      Component header = (pane.getColumnHeader() == null) ? null : pane.getColumnHeader().getView();
      Component body = pane.getViewport().getView();
      return withHeader(header, fullSize(header), body, fullSize(body));
    }
    if (c instanceof JSplitPane)
    {
      JSplitPane split = (JSplitPane) c;
      Block first = block(split.getLeftComponent());
      Block second = block(split.getRightComponent());
      return (split.getOrientation() == JSplitPane.HORIZONTAL_SPLIT) ? beside(first, second) : below(first, second);
    }
    if (c instanceof Container && holdsPanes((Container) c))
    {
      Component[] children = ((Container) c).getComponents();
      Arrays.sort(children, Comparator.comparingInt(Component::getY));
      Block block = new Block();
      for (Component child : children)
      {
        if (child.isVisible())
        {
          block = below(block, block(child));
        }
      }
      return block;
    }
    return single(c, c.getWidth(), c.getHeight());
  }

  private static boolean holdsPanes(Container c)
  {
    for (Component child : c.getComponents())
    {
      if (child.isVisible() && (child instanceof JScrollPane || child instanceof JSplitPane))
      {
        return true;
      }
    }
    return false;
  }

  private static Block single(Component c, int width, int height)
  {
    Block block = new Block();
    if (c != null && width > 0 && height > 0)
    {
      block.parts.add(new Part(c, 0, 0, width, height));
      block.width = width;
      block.height = height;
    }
    return block;
  }

  /** The body under the header, each at the size given. */
  private static Block withHeader(Component header, Dimension headerSize, Component body, Dimension bodySize)
  {
    Block block = new Block();
    if (header != null)
    {
      block.add(single(header, headerSize.width, headerSize.height), 0, 0);
      block.head = block.height;
    }
    if (body != null)
    {
      block.add(single(body, bodySize.width, bodySize.height), 0, block.head);
    }
    return block;
  }

  /**
   * A table's rows and columns, and its header as wide, where a table as wide as shown fills its
   * viewport's width. Other components as laid out, or larger where their preferred size has
   * grown since, and as shown along a side where they follow their viewport.
   */
  private static Dimension fullSize(Component c)
  {
    if (c == null)
    {
      return null;
    }
    Dimension size = c.getPreferredSize();
    JTable table = (c instanceof JTableHeader) ? ((JTableHeader) c).getTable() : (c instanceof JTable) ? (JTable) c : null;
    if (table != null)
    {
      size.width = table.getScrollableTracksViewportWidth() ? table.getWidth() : table.getPreferredSize().width;
      return size;
    }
    boolean scrollable = c instanceof Scrollable;
    size.width = (scrollable && ((Scrollable) c).getScrollableTracksViewportWidth()) ? c.getWidth() : Math.max(size.width, c.getWidth());
    size.height = (scrollable && ((Scrollable) c).getScrollableTracksViewportHeight()) ? c.getHeight() : Math.max(size.height, c.getHeight());
    return size;
  }

  /** Two blocks side by side, their header bands lined up. */
  private static Block beside(Block left, Block right)
  {
    Block block = new Block();
    block.head = Math.max(left.head, right.head);
    block.add(left, 0, block.head - left.head);
    block.add(right, left.width, block.head - right.head);
    return block;
  }

  private static Block below(Block top, Block bottom)
  {
    Block block = new Block();
    block.add(top, 0, 0);
    block.add(bottom, 0, top.height);
    block.head = top.parts.isEmpty() ? bottom.head : top.head;
    return block;
  }

  private JTable firstTable()
  {
    for (Part p : sheet.parts)
    {
      if (p.component instanceof JTable)
      {
        return (JTable) p.component;
      }
    }
    return null;
  }

  /**
   * Cuts the sheet into pages of the page setup in force: columns of the printable width, and
   * rows of whole table rows under the repeated header band.
   */
  void paginate()
  {
    format = SPVFrame.getPageSetup().getPageFormat();
    pageWidth = Math.max(1, (int) (format.getImageableWidth() / SCALE));
    int pageHeight = (int) ((format.getImageableHeight() - 2 * BAND) / SCALE);
    bodyHeight = Math.max(rowHeight, (pageHeight - sheet.head) / rowHeight * rowHeight);
    across = Math.max(1, (sheet.width + pageWidth - 1) / pageWidth);
    down = Math.max(1, (sheet.height - sheet.head + bodyHeight - 1) / bodyHeight);
  }

  public int getNumberOfPages()
  {
    return across * down;
  }

  public PageFormat getPageFormat(int pageIndex)
  {
    return format;
  }

  public Printable getPrintable(int pageIndex)
  {
    return this;
  }

  /**
   * Draws a page: pages run across the sheet, then down. The page format passed in is the one
   * this report was laid out for.
   */
  public int print(Graphics graphics, PageFormat pageFormat, int pageIndex)
  {
    if (pageIndex < 0 || pageIndex >= getNumberOfPages())
    {
      return NO_SUCH_PAGE;
    }
    Graphics2D g = (Graphics2D) graphics.create();
    double x = format.getImageableX();
    double y = format.getImageableY();
    double width = format.getImageableWidth();
    g.setColor(Color.BLACK);
    g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 10));
    FontMetrics fm = g.getFontMetrics();
    String name = SPVFrame.spvFrame.getFileNameOnly();
    g.drawString((name == null) ? "" : name, (float) x, (float) y + fm.getAscent());
    String number = MessageFormat.format(SPVStrings.getString("PRINT_PAGE_OF"), pageIndex + 1, getNumberOfPages());
    g.drawString(number, (float) (x + (width - fm.stringWidth(number)) / 2),
      (float) (y + format.getImageableHeight() - fm.getDescent()));

    g.translate(x, y + BAND);
    g.scale(SCALE, SCALE);
    int left = (pageIndex % across) * pageWidth;
    int top = sheet.head + (pageIndex / across) * bodyHeight;
    paintArea(g, new Rectangle(left, 0, pageWidth, sheet.head), 0);
    paintArea(g, new Rectangle(left, top, pageWidth, bodyHeight), sheet.head);
    g.dispose();
    return PAGE_EXISTS;
  }

  /** Draws the given area of the sheet with its top-left corner at (0, atY) of the page body. */
  private void paintArea(Graphics2D g, Rectangle area, int atY)
  {
    for (Part p : sheet.parts)
    {
      Rectangle shown = area.intersection(p.bounds);
      if (shown.isEmpty())
      {
        continue;
      }
      Graphics2D pg = (Graphics2D) g.create();
      pg.translate(-area.x, atY - area.y);
      pg.clip(shown);
      pg.translate(p.bounds.x, p.bounds.y);
      p.component.print(pg);
      pg.dispose();
    }
  }
}
