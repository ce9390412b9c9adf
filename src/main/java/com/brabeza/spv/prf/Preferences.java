package com.brabeza.spv.prf;

import java.util.ArrayList;

/**
 * The user's settings, kept with java.util.prefs under the company and application names. Each
 * accessor gives a holder whose value is read from and written to the store.
 */
public class Preferences
{
  private static final String COMPANY_NAME = "Brabeza";
  private static final String APPLICATION_NAME = "ProjectViewer";

  private static java.util.prefs.Preferences node = null;

  /**
   * One setting: its key in the store and the value used while none is stored.
   */
  public static class Pref<T>
  {
    private final String key;
    private final T defaultValue;

    Pref(String key, T defaultValue)
    {
      this.key = key;
      this.defaultValue = defaultValue;
    }

    @SuppressWarnings("unchecked")
    public T getValue()
    {
      String stored = store().get(key, null);
      if (stored == null)
      {
        return defaultValue;
      }
      try
      {
        if (defaultValue instanceof Boolean)
        {
          return (T) Boolean.valueOf(stored);
        }
        if (defaultValue instanceof Double)
        {
          return (T) Double.valueOf(stored);
        }
        if (defaultValue instanceof Integer)
        {
          return (T) Integer.valueOf(stored);
        }
        if (defaultValue instanceof ArrayList)
        {
          ArrayList<Integer> list = new ArrayList<Integer>();
          for (String s : stored.split(","))
          {
            if (!s.trim().isEmpty())
            {
              list.add(Integer.valueOf(s.trim()));
            }
          }
          return (T) list;
        }
        return (T) stored;
      }
      catch (NumberFormatException e)
      {
        return defaultValue;
      }
    }

    public void setValue(T value)
    {
      if (value == null)
      {
        store().remove(key);
      }
      else if (value instanceof ArrayList)
      {
        StringBuilder sb = new StringBuilder();
        for (Object o : (ArrayList<?>) value)
        {
          if (sb.length() > 0)
          {
            sb.append(',');
          }
          sb.append(o);
        }
        store().put(key, sb.toString());
      }
      else
      {
        store().put(key, value.toString());
      }
    }
  }

  /**
   * Opens the store of saved preferences; the accessors open it too when this has not run.
   */
  public static void initialize()
  {
    store();
  }

  private static synchronized java.util.prefs.Preferences store()
  {
    if (node == null)
    {
      node = java.util.prefs.Preferences.userRoot().node(COMPANY_NAME).node(APPLICATION_NAME);
    }
    return node;
  }

  public static String getCompanyName()
  {
    return COMPANY_NAME;
  }

  public static String getApplicationName()
  {
    return APPLICATION_NAME;
  }

  private static ArrayList<Integer> list(int... values)
  {
    ArrayList<Integer> list = new ArrayList<Integer>();
    for (int v : values)
    {
      list.add(Integer.valueOf(v));
    }
    return list;
  }

  /** Model columns of the Gantt table, in view order: ID, name, duration, start, finish, predecessors, resource names. */
  public static Pref<ArrayList<Integer>> ganttColumnsDisplayed()
  {
    return new Pref<ArrayList<Integer>>("ganttColumnsDisplayed", list(0, 1, 2, 3, 4, 5, 6));
  }

  public static Pref<ArrayList<Integer>> ganttColumnWidths()
  {
    return new Pref<ArrayList<Integer>>("ganttColumnWidths", list(35, 220, 70, 90, 90, 90, 130));
  }

  /** Whether a view from the file shows the file's own columns. */
  public static Pref<Boolean> displayMSProjectView()
  {
    return new Pref<Boolean>("displayMSProjectView", Boolean.TRUE);
  }

  /** Whether printing the Gantt asks first about printing the table only. */
  public static Pref<Boolean> displayPrintTableOnly()
  {
    return new Pref<Boolean>("displayPrintTableOnly", Boolean.TRUE);
  }

  /** Whether printing a Gantt prints its table without the chart. */
  public static Pref<Boolean> printTableOnly()
  {
    return new Pref<Boolean>("printTableOnly", Boolean.FALSE);
  }

  public static Pref<Double> frameLocationX()
  {
    return new Pref<Double>("frameLocationX", Double.valueOf(50));
  }

  public static Pref<Double> frameLocationY()
  {
    return new Pref<Double>("frameLocationY", Double.valueOf(50));
  }

  public static Pref<Double> frameSizeWidth()
  {
    return new Pref<Double>("frameSizeWidth", Double.valueOf(1100));
  }

  public static Pref<Double> frameSizeHeight()
  {
    return new Pref<Double>("frameSizeHeight", Double.valueOf(750));
  }

  public static Pref<Integer> lastView()
  {
    return new Pref<Integer>("lastView", Integer.valueOf(0));
  }

  public static Pref<Integer> splitterLocation()
  {
    return new Pref<Integer>("splitterLocation", Integer.valueOf(500));
  }

  public static Pref<String> activationID()
  {
    return new Pref<String>("activationID", "");
  }

  /** The SimpleDateFormat pattern dates are shown with. */
  public static Pref<String> dateFormat()
  {
    return new Pref<String>("dateFormat", "MM/dd/yyyy");
  }

  /** The first element of the date format, month, day or year: the order typed dates are read in. */
  public static Pref<String> dateFormatFirstElement()
  {
    return new Pref<String>("dateFormatFirstElement", DateTimeFormats.MONTH);
  }

  /** "ModeA" keeps the licence in license.dat, "ModeB" in license2.dat. */
  public static Pref<String> getLicenseMode()
  {
    return new Pref<String>("licenseMode", "ModeA");
  }

  public static Pref<String> lastExportPath()
  {
    return new Pref<String>("lastExportPath", "");
  }

  public static Pref<String> lastPath()
  {
    return new Pref<String>("lastPath", "");
  }

  /** Recent file number n, 0 the newest. */
  public static Pref<String> mrus(int n)
  {
    return new Pref<String>("mru" + n, "");
  }
}
