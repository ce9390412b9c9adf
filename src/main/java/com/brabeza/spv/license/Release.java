/*
 * Pairs a date with a version string, both set once by the constructor and afterwards only read
 * through the two getters.
 */
package com.brabeza.spv.license;

import java.util.Date;

/**
 * A released version and its date.
 */
public class Release
{
  private final Date date;
  private final String version;

  public Release(Date date, String version)
  {
    this.date = date;
    this.version = version;
  }

  public Date getDate()
  {
    return date;
  }

  public String getVersion()
  {
    return version;
  }
}
