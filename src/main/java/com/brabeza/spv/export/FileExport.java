package com.brabeza.spv.export;

import com.brabeza.spv.SPVFrame;
import com.brabeza.spv.SPVStrings;
import com.brabeza.spv.io.OutMan;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Asks where an export goes and opens the file.
 */
public class FileExport
{
  /** Format codes, as ExportCapable.export takes them. */
  public static final int TYPE_HTML = 0;
  public static final int TYPE_CSV = 1;

  /**
   * Asks for the file with a save chooser, adding the format's extension when the name has none,
   * and returns the stream to write the export to, or null when the user cancelled or the file
   * cannot be opened (which is reported).
   */
  public static FileOutputStream export(int format)
  {
    String extension = (format == TYPE_HTML) ? "html" : "csv";
    JFileChooser chooser = new JFileChooser();
    chooser.setDialogTitle(SPVStrings.getString("EXPORT_DLG_TITLE"));
    chooser.setFileFilter(new FileNameExtensionFilter(
        SPVStrings.getString((format == TYPE_HTML) ? "FILE_FILTER_HTML_FILES" : "FILE_FILTER_CSV_FILES"), extension));
    if (chooser.showSaveDialog(SPVFrame.spvFrame) != JFileChooser.APPROVE_OPTION)
    {
      return null;
    }
    File file = chooser.getSelectedFile();
    if (!file.getName().contains("."))
    {
      file = new File(file.getPath() + "." + extension);
    }
    try
    {
      return new FileOutputStream(file);
    }
    catch (FileNotFoundException e)
    {
      OutMan.forceReportToUser(OutMan.SEVERITY_ERROR, SPVStrings.getString("EXCEPTION_EXPORT_IO") + file.getPath());
      return null;
    }
  }
}
