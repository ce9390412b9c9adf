/*
 * Holds a from date and a to date as given, with no check of their order or for null.
 */
package com.brabeza.spv.gui.toolbar;

import java.util.Date;

/**
 * A span of dates, from and to.
 */
public class DateRange
{
  private final Date dateFrom;
  private final Date dateTo;

  public DateRange(Date dateFrom, Date dateTo)
  {
    this.dateFrom = dateFrom;
    this.dateTo = dateTo;
  }

  public Date dateFrom()
  {
    return dateFrom;
  }

  public Date dateTo()
  {
    return dateTo;
  }
}
