package com.brabeza.spv.io;

import com.brabeza.steelj.SteelJFile;

/**
 * Told by SPVFrame, in the order it lists them, that a project file has been loaded.
 */
public interface FileLoadListener
{
  public void fileLoaded(SteelJFile steeljFile) throws Exception;
}
