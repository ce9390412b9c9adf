package com.brabeza.spv;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

/**
 * The modeless "loading" dialog shown while a large file is read.
 */
public class FileProgressDialog
{
  private static JDialog dialog = null;

  /**
   * Shows the dialog over the frame; dialogType 0 is a file being opened.
   */
  public static void showDialog(Frame frame, int dialogType)
  {
    hideDialog();
    dialog = new JDialog(frame, SPVStrings.getString("FILE_PROGRESS_TITLE"), false);
    JLabel label = new JLabel(SPVStrings.getString("FILE_PROGRESS_LOADING"));
    JProgressBar bar = new JProgressBar();
    bar.setIndeterminate(true);
    dialog.getContentPane().add(label, BorderLayout.NORTH);
    dialog.getContentPane().add(bar, BorderLayout.CENTER);
    ((javax.swing.JComponent) dialog.getContentPane()).setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
    dialog.pack();
    dialog.setLocationRelativeTo(frame);
    dialog.setVisible(true);
  }

  public static void hideDialog()
  {
    if (dialog != null)
    {
      dialog.dispose();
      dialog = null;
    }
  }
}
