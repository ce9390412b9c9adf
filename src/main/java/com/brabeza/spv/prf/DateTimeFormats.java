package com.brabeza.spv.prf;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The date formats a user can choose, and the order in which typed dates are read.
 */
public class DateTimeFormats
{
  public static final String MONTH = "Month";
  public static final String DAY = "Day";
  public static final String YEAR = "Year";

  /** Orders of the day, month and year in a typed date. */
  public static final int ORDER_MDY = 0;
  public static final int ORDER_DMY = 1;
  public static final int ORDER_YMD = 2;

  /**
   * The date order for the first element of the date format: Day gives day-month-year, Year
   * year-month-day, anything else month-day-year.
   */
  public static int getDateOrder(String firstElement)
  {
    if (DAY.equals(firstElement))
    {
      return ORDER_DMY;
    }
    if (YEAR.equals(firstElement))
    {
      return ORDER_YMD;
    }
    return ORDER_MDY;
  }

  /**
   * The date in the preferred date format, or "" for none.
   */
  public static String format(Date date)
  {
    return (date == null) ? "" : new SimpleDateFormat(Preferences.dateFormat().getValue()).format(date);
  }
}
