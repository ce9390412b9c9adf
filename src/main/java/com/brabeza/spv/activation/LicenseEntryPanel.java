package com.brabeza.spv.activation;

import static com.brabeza.spv.activation.ActivationDialogBase.*;

import com.brabeza.spv.SPVStrings;
import com.brabeza.spv.io.OutMan;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;

/**
 * The key entry part of the licence dialog: what to enter (worded for an expired key or a trial),
 * the red error row when there is a message, the key field with its Paste popup and the Continue
 * button. The dialog that holds it listens to ContinueButton.
 */
@SuppressWarnings("serial")
public class LicenseEntryPanel extends JPanel
{
  public static final String ACTION_CONTINUE = SPVStrings.getString("ACTIVATION_CONTINUE");

  public JButton ContinueButton;
  private final JTextField textKey = new JTextField(30);

  /**
   * errorMessage is an SPVStrings key; null or empty shows no error row.
   */
  public LicenseEntryPanel(boolean fromExpiredKey, boolean fromTrial, String errorMessage)
  {
    makeGray(this);
    String info = fromExpiredKey ? "ACTIVATION_EXPIRED_INFO" : fromTrial ? "ACTIVATION_TRIAL_INFO" : "ACTIVATION_NEW_KEY";
    addRow(this, label("ACTIVATION_LICENSE_KEY_DIALOG", 24f), 0);
    addRow(this, label(info, 12f), 5);
    addRow(this, label("ACTIVATION_CODE_ALT", 12f), 5);
    addErrorRow(this, errorMessage);
    addRow(this, textKey, 5);
    ContinueButton = button("ACTIVATION_CONTINUE", null);
    addRow(this, ContinueButton, 10);

    JPopupMenu popup = new JPopupMenu();
    JMenuItem paste = new JMenuItem(SPVStrings.getString("ACTIVATION_PASTE"));
    paste.addActionListener(e -> pasteKeyFromClipboard());
    popup.add(paste);
    PopupListener listener = new PopupListener(popup);
    addMouseListener(listener);
    textKey.addMouseListener(listener);
  }

  /**
   * The key typed or pasted, without surrounding blanks.
   */
  public String GetKeyEntered()
  {
    return textKey.getText().trim();
  }

  private void pasteKeyFromClipboard()
  {
    try
    {
      String data = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
      textKey.setText(data.trim());
    }
    catch (UnsupportedFlavorException e)
    {
      OutMan.reportToUser(OutMan.SEVERITY_WARNING, "INVALID_PASTE_DATA");
    }
    catch (Exception e)
    {
      OutMan.severe("Exception pasting data: " + e.getMessage());
    }
  }
}
