package com.brabeza.spv.data.shadowData;

/**
 * The shadow data file could not be read or written.
 */
@SuppressWarnings("serial")
public class ShadowDataFileException extends Exception
{
  public ShadowDataFileException(String message)
  {
    super(message);
  }

  public ShadowDataFileException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
