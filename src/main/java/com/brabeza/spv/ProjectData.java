/*
 * Copies the start and finish dates of each loaded file into static fields, so other code can read
 * them without the file.
 */
package com.brabeza.spv;

import com.brabeza.spv.io.FileLoadListener;
import com.brabeza.steelj.SteelJFile;

import java.util.Date;

/**
 * Keeps the open project's start and finish.
 */
public class ProjectData implements FileLoadListener
{
  /**
   * Null until the first load.
   */
  private static Date startDate = null;
  private static Date finishDate = null;

  public static Date getStartDate()
  {
    return startDate;
  }

  public static Date getFinishDate()
  {
    return finishDate;
  }

  public void fileLoaded(SteelJFile steeljFile)
  {
    // Each load replaces both dates with whatever the new file returns.
    startDate = steeljFile.getStartDate();
    finishDate = steeljFile.getFinishDate();
  }
}
