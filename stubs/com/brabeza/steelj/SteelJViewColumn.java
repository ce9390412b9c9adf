/*
 * Stand-in for the maker's schedule library (com.brabeza.steelj), written as a small layer over
 * MPXJ: a column of a view's table. Its model index is the SteelJColumn id and its identifier
 * is its title.
 */
package com.brabeza.steelj;

import javax.swing.table.TableColumn;

@SuppressWarnings("serial")
public class SteelJViewColumn extends TableColumn
{
  private final int steelJId;
  private final String title;
  private final int align;

  public SteelJViewColumn(SteelJColumn column, String title, int width, int align)
  {
    super(column.getId(), width);
    this.steelJId = column.getId();
    this.title = (title == null || title.isEmpty()) ? column.getTitle() : title;
    this.align = align;
    setIdentifier(this.title);
    setHeaderValue(this.title);
  }

  public SteelJViewColumn(SteelJColumn column)
  {
    this(column, column.getTitle(), 100, column.getAlign());
  }

  public int getSteelJId()
  {
    return steelJId;
  }

  public String getTitle()
  {
    return title;
  }

  /**
   * 1 left, 2 centre, 3 right.
   */
  public int getAlign()
  {
    return align;
  }
}
