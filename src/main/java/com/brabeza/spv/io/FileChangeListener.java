package com.brabeza.spv.io;

import com.brabeza.steelj.SteelJFile;

/**
 * Told by SPVFrame that another project file is now the open one, before the views load it.
 */
public interface FileChangeListener
{
  public void fileChanged(SteelJFile steeljFile);
}
