/*
 * Lets the file chooser show project files by these four extensions.
 */
package com.brabeza.spv;

/**
 * Project files: .mpp .mpt .mpx .xml.
 */
public class MPPFileFilter extends SPVFileFilter
{
  @Override
  protected String[] getExtensions()
  {
    // .mpp comes first, so normalExtension returns it.
    return new String[] { ".mpp", ".mpt", ".mpx", ".xml" };
  }

  @Override
  public String getDescription()
  {
    return SPVStrings.getString("FILE_FILTER_PROJECT_FILES");
  }
}
