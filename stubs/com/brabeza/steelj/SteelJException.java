/*
 * Stand-in for the maker's schedule library (com.brabeza.steelj), written as a small layer over
 * MPXJ. Its messages carry the texts that SPVFrame.openMppFile matches.
 */
package com.brabeza.steelj;

@SuppressWarnings("serial")
public class SteelJException extends Exception
{
  public static final String NO_TASKS = "This project file contains no tasks.";
  public static final String INVALID_FORMAT = "Invalid file format";
  public static final String READ_ERROR = "Error reading file";
  public static final String SUBPROJECT_NOT_FOUND = "Subproject file not found or invalid.";

  public SteelJException(String message)
  {
    super(message);
  }

  public SteelJException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
