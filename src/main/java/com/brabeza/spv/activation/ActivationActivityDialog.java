package com.brabeza.spv.activation;

import com.brabeza.keylibrary.WebActivationResult;
import com.brabeza.spv.io.OutMan;

import java.awt.Component;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.logging.Level;

import javax.swing.JProgressBar;
import javax.swing.SwingWorker;

/**
 * Shows that the licence server is being contacted while a key is activated. The request runs off
 * the event thread; when it ends, ActivationSuccess and ActivationResult hold its outcome and the
 * dialog closes itself.
 */
@SuppressWarnings("serial")
public class ActivationActivityDialog extends ActivationDialogBase
{
  public static boolean ActivationSuccess = false;
  public static WebActivationResult ActivationResult = null;

  private ActivationActivityDialog(Component frameComp, String rawKey, String[] userInfo)
  {
    super(frameComp, "ACTIVATION_USER_INFO_DIALOG");
    // The request finishes by itself; the window cannot be closed meanwhile.
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    addRow(centerPanel, label("ACTIVATION_USER_INFO_DIALOG", 24f), 0);
    addRow(centerPanel, label("ACTIVATION_CONTACTING", 12f), 5);
    JProgressBar progress = new JProgressBar();
    progress.setIndeterminate(true);
    addRow(centerPanel, progress, 10);

    SwingWorker<WebActivationResult, Void> worker = new SwingWorker<WebActivationResult, Void>()
    {
      @Override
      protected WebActivationResult doInBackground() throws Exception
      {
        return WebActivationResult.Activate(rawKey, userInfo[0], userInfo[1]);
      }

      @Override
      protected void done()
      {
        try
        {
          ActivationResult = get();
          ActivationSuccess = (ActivationResult != null);
        }
        catch (Exception e)
        {
          OutMan.log("Activation failed: " + e.getMessage(), Level.WARNING);
        }
        dispose();
      }
    };
    // Started once the dialog is open, so that done() cannot close it before it is shown.
    addWindowListener(new WindowAdapter()
    {
      @Override
      public void windowOpened(WindowEvent e)
      {
        worker.execute();
      }
    });
  }

  /**
   * Shows the modal dialog while the key is activated for {name, email}; returns once the request
   * has ended.
   */
  public static void ShowDialog(Component frameComp, String rawKey, String[] userInfo)
  {
    ActivationSuccess = false;
    ActivationResult = null;
    new ActivationActivityDialog(frameComp, rawKey, userInfo).showModal();
  }
}
