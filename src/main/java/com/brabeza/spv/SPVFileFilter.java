package com.brabeza.spv;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * A chooser filter by extension: folders and files with one of getExtensions() pass.
 */
public abstract class SPVFileFilter extends FileFilter
{
  /**
   * Lower-case extensions with their dot, the normal one first.
   */
  protected abstract String[] getExtensions();

  @Override
  public boolean accept(File f)
  {
    return f.isDirectory() || hasValidExtension(f.getName());
  }

  public boolean hasValidExtension(String fileName)
  {
    String lower = fileName.toLowerCase();
    for (String extension : getExtensions())
    {
      if (lower.endsWith(extension))
      {
        return true;
      }
    }
    return false;
  }

  public String normalExtension()
  {
    return getExtensions()[0];
  }
}
