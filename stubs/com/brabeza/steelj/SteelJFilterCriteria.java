/*
 * Stand-in for the maker's schedule library (com.brabeza.steelj), written as a small layer over
 * MPXJ: a filter on one column's shown value, as the custom column filter builds it.
 */
package com.brabeza.steelj;

public class SteelJFilterCriteria
{
  private final int column;
  private final SteelJOperator operator;
  private final String value;
  private final SteelJFilterCriteria andCriteria;

  /**
   * @param column the SteelJColumn id compared
   * @param operator EQUALS or CONTAINS, both ignoring case
   * @param value the text compared with
   * @param andCriteria a further criterion a task must also meet, or null
   * @param showRelatedSummaryRows whether the summaries above a matching task stay shown; the filter
   *          bar's own choice decides that here
   */
  public SteelJFilterCriteria(int column, SteelJOperator operator, String value, SteelJFilterCriteria andCriteria,
      boolean showRelatedSummaryRows)
  {
    this.column = column;
    this.operator = operator;
    this.value = value == null ? "" : value;
    this.andCriteria = andCriteria;
  }

  public int getColumn()
  {
    return column;
  }

  public SteelJOperator getOperator()
  {
    return operator;
  }

  public String getValue()
  {
    return value;
  }

  /**
   * Whether the task's value in the column, as text, meets the criterion.
   */
  public boolean evaluate(SteelJTask task)
  {
    SteelJColumn steelJColumn = SteelJColumn.getColumn(column);
    Object cell = (steelJColumn == null) ? null : steelJColumn.getValue(task);
    if (cell instanceof java.util.Date)
    {
      // a date is shown, and listed by the custom filter dialog, in the preferred date format
      cell = com.brabeza.spv.prf.DateTimeFormats.format((java.util.Date) cell);
    }
    String text = (cell == null) ? "" : cell.toString();
    boolean match;
    if (operator == SteelJOperator.CONTAINS)
    {
      match = text.toLowerCase().contains(value.toLowerCase());
    }
    else
    {
      match = text.equalsIgnoreCase(value);
    }
    return match && (andCriteria == null || andCriteria.evaluate(task));
  }
}
