/*
 * Gives its SPVFileFilter base a single extension, ".xml", with the leading dot, and a description
 * taken from SPVStrings.
 */
package com.brabeza.spv.export;

import com.brabeza.spv.SPVFileFilter;
import com.brabeza.spv.SPVStrings;

/**
 * MSPDI project files: .xml.
 */
public class XMLFileFilter extends SPVFileFilter
{
  @Override
  protected String[] getExtensions()
  {
    return new String[] { ".xml" };
  }

  @Override
  public String getDescription()
  {
    return SPVStrings.getString("FILE_FILTER_XML_FILES");
  }
}
