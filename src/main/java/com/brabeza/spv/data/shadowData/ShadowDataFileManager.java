package com.brabeza.spv.data.shadowData;

import com.brabeza.spv.io.FileLoadListener;
import com.brabeza.steelj.SteelJFile;

/**
 * Keeps the data the user adds to a project, such as annotations, in a shadow file of its own.
 */
public class ShadowDataFileManager implements FileLoadListener
{
  private static ShadowDataFileManager instance = null;

  public static ShadowDataFileManager getInstance()
  {
    if (instance == null)
    {
      instance = new ShadowDataFileManager();
    }
    return instance;
  }

  public void fileLoaded(SteelJFile steeljFile)
  {
  }

  public void saveCurrentProjectData() throws ShadowDataFileException
  {
  }
}
