/*
 * Stand-in for the Mac file association library (com.brabeza.mfa): java.awt.Desktop's open-file
 * handler does the work.
 */
package com.brabeza.mfa;

import java.awt.Desktop;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MacFileAssociation
{
  private final List<MacFileOpenListener> listeners = new ArrayList<MacFileOpenListener>();
  private String fileName = null;

  public MacFileAssociation()
  {
    Desktop.getDesktop().setOpenFileHandler(e -> {
      List<File> files = e.getFiles();
      if (!files.isEmpty())
      {
        fileName = files.get(0).getPath();
        for (MacFileOpenListener listener : listeners)
        {
          listener.macFileHasOpened(fileName);
        }
      }
    });
  }

  public void addFileOpenListener(MacFileOpenListener listener)
  {
    listeners.add(listener);
  }

  /**
   * The last file the Finder asked to open, or null.
   */
  public String getFileName()
  {
    return fileName;
  }
}
