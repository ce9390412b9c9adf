/*
 * Shows a modal, app-wide singleton dialog where the user either sees activation info or types a
 * license key, and reports the outcome through static fields. A caller invokes showDialog, which
 * stores its flags in static fields, builds the dialog if none exists and blocks on setVisible
 * until a button hides it. The caller then reads DIALOG_STATUS and getKeyEntered. The panels read
 * the static flags only when the dialog is built, and both button paths drop the instance, so the
 * next call rebuilds it with fresh flags.
 */
package com.brabeza.spv.activation;

import com.brabeza.keylibrary.LicenseKey;
import com.brabeza.spv.SPVStrings;
import com.brabeza.spv.io.OutMan;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTextField;

/**
 * Dialog for entering a license key
 */
public class EnterLicenseInfoDialog extends JDialog implements ActionListener {
    
    //singleton
    private static EnterLicenseInfoDialog dialog = null;
    /**
     * Read by the caller once showDialog returns; only the Continue button sets STATUS_ACTIVATE,
     * so closing the window or pressing Return leaves STATUS_CANCEL.
     */
    public static int DIALOG_STATUS = ActivationManager.STATUS_CANCEL;
    
    //constants
    private final static String ACTION_CANCEL = SPVStrings.getString("ACTIVATION_RETURN");

    //variables
    private static JPanel componentPane = null;
    private static JTextField textKey = null;
    private static JLabel labelExpiredKey = null;
    private static JButton btnReturn = null;
    private static ActivationHelpPanel helpPanel = null;
    private static LicenseEntryPanel licensePanel = null;
    private static ActivationInfoPanel activationInfoPanel = null;
    
    //variables to hold selection data
    private static String keyEntered = "";
    /**
     * These flags are static because initComponents reads them while the constructor runs, so
     * showDialog must assign them before it builds the dialog.
     */
    private static boolean fromExpiredKey = false;
    private static boolean userClickedEnterLicenseKey = false;
    private static boolean hasKey = false;
    private static boolean fromTrial = false;

    private String userID = null;
    private LicenseKey key = null;
    
    //error message we can show user in the dialog (empty for none)
    private  static String userErrorMessage = "";

    
    //background color of the dialog
    private static final float[] brabezaBlue = Color.RGBtoHSB(128, 151, 167, null);
    
    /**
     * Get the key entered by the user.
     */
    public static String getKeyEntered()
    {
        // Keeps the last key submitted with Continue; a cancelled showing does not clear it, so
        // callers check DIALOG_STATUS first.
        return keyEntered;
    }
    
    /**
     * Creates the dialog.
     */
    private EnterLicenseInfoDialog(Frame frame) 
    {
        super(frame);
        // Application modality makes setVisible(true) in showDialog block until the dialog is
        // hidden, which lets the caller read the result straight after the call.
        setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
        initComponents();
        pack();
        // Closing the window only hides it and leaves the singleton alive, so the next showDialog
        // reuses the old panels and the flags they were built with.
        setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
    }

    /**
     * errorMessage must be non-null, because it is compared with equals below.
     */
    public static void showDialog(Component frameComp, boolean hasLicenseKey, boolean fromExpired, boolean isTrial, boolean userClicked, String errorMessage) 
    {
        Frame frame = JOptionPane.getFrameForComponent(frameComp);        
        //set settings
        fromExpiredKey = fromExpired;
        userClickedEnterLicenseKey = userClicked;
        hasKey = hasLicenseKey;
        fromTrial = isTrial;
        userErrorMessage = errorMessage;
        
        //default response is cancel
        DIALOG_STATUS = ActivationManager.STATUS_CANCEL;
        
        // A fresh instance appears on the first call and after any button click, since both
        // actions set dialog to null.
        if (dialog == null) {
            //build dialog
            dialog = new EnterLicenseInfoDialog(frame);
        }
        // When labelExpiredKey is set and this showing is not for an expired key, it is taken off
        // the pane and the dialog is re-packed so the layout shrinks.
        if (labelExpiredKey != null && fromExpiredKey == false) {
            //reset the screen
            componentPane.remove(labelExpiredKey);
            labelExpiredKey = null;
            dialog.pack();
        }
        //set the background color        
        dialog.setBackground(Color.getHSBColor(brabezaBlue[0], brabezaBlue[1], brabezaBlue[2]));        
        //position the dialog
        dialog.setLocationRelativeTo(frame);
        //show or hide key entry
        toggleKeyEntry(!hasLicenseKey || fromExpiredKey || !errorMessage.equals(""));
        //show dialog
        dialog.setVisible(true);
   
    }

    /**
     * This method is called from within the constructor to initialize the dialog.
     */
    private void initComponents()
    {
        this.setResizable(false);
        
        componentPane = new JPanel();
        componentPane.setBackground(Color.getHSBColor(brabezaBlue[0], brabezaBlue[1], brabezaBlue[2]));        
        componentPane.setLayout(new BoxLayout(componentPane, BoxLayout.Y_AXIS));
        componentPane.setAlignmentX(Component.CENTER_ALIGNMENT);
        //build the buttons
        btnReturn = createButton(ACTION_CANCEL);
        //build the help panel        
        helpPanel = new ActivationHelpPanel();   
        //build the license text panel
        licensePanel = new LicenseEntryPanel(fromExpiredKey, fromTrial, userErrorMessage);
        // hasKey and fromTrial come from the static fields set in showDialog just before
        // construction.
        activationInfoPanel = new ActivationInfoPanel(hasKey, fromTrial);        
                       
        JPanel topPanel = new JPanel();
        topPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
        topPanel.setAlignmentY(Component.BOTTOM_ALIGNMENT);
        topPanel.setBackground(Color.getHSBColor(brabezaBlue[0], brabezaBlue[1], brabezaBlue[2]));
        // The Return button exists only when the user opened the dialog, so at startup the user
        // can leave only by supplying a key or closing the window.
        if (userClickedEnterLicenseKey) {
            topPanel.add(btnReturn);        
        }
        //add action listener to continue button
        licensePanel.ContinueButton.addActionListener(this);
        //action listener to enter key button
        activationInfoPanel.EnterKeyButton.addActionListener(this);
        //add spacers also
        componentPane.add(Box.createRigidArea(new Dimension(0, 100)));
        //add panels
        componentPane.add(topPanel);
        componentPane.add(Box.createRigidArea(new Dimension(0, 50)));
        componentPane.add(licensePanel);
        componentPane.add(activationInfoPanel);
        componentPane.add(Box.createRigidArea(new Dimension(0, 50)));        
        // This initial choice ignores hasKey; showDialog calls toggleKeyEntry again with the full
        // condition before the dialog is shown.
        toggleKeyEntry(fromExpiredKey || !userErrorMessage.equals(""));

        JPanel bottomPane = new JPanel();
        bottomPane.setBackground(Color.getHSBColor(brabezaBlue[0], brabezaBlue[1], brabezaBlue[2]));
        bottomPane.setLayout(new BoxLayout(bottomPane, BoxLayout.PAGE_AXIS));                
        bottomPane.setBorder(BorderFactory.createEmptyBorder(0, 500, 10, 500));
        bottomPane.add(helpPanel);

        Container contentPane = getContentPane();
        contentPane.add(componentPane, BorderLayout.CENTER);
        contentPane.add(bottomPane, BorderLayout.PAGE_END);

        JRootPane rootPane = getRootPane();
        // Pressing Enter anywhere in the dialog fires Continue.
        rootPane.setDefaultButton(licensePanel.ContinueButton);

        setTitle(SPVStrings.getString("ACTIVATION_LICENSE_KEY_DIALOG"));
    }
    
    private static void toggleKeyEntry(Boolean showKeyEntry){
        //show or hide key entry
        activationInfoPanel.setVisible(!showKeyEntry);
        // Exactly one of the two panels is visible at a time.
        licensePanel.setVisible(showKeyEntry);        
    }

    private JButton createButton(String actionString) 
    {
        JButton btn = new JButton(actionString);
        // The command is the localized label itself, which is why actionPerformed compares against
        // ACTION_CANCEL rather than a fixed token.
        btn.setActionCommand(actionString);
        btn.addActionListener(this);
        return btn;
    }
    
    @Override
    public void actionPerformed(ActionEvent e) 
    {   
        String actionCommand = e.getActionCommand();

        if (actionCommand.equals(ACTION_CANCEL)) 
        {
            // When the dialog was not opened by the user, a cancel means the program has no
            // license, so the user is told before the dialog closes.
            if (userClickedEnterLicenseKey == false) {
                OutMan.reportToUser(20, "MSG_NO_LICENSE_CANT_RUN");
            }
            DIALOG_STATUS = ActivationManager.STATUS_CANCEL;
            this.setVisible(false);
            // Dropping the singleton forces the next showDialog to rebuild the panels with its new
            // flags.
            dialog = null;
        }
        else if (actionCommand.equals(LicenseEntryPanel.ACTION_CONTINUE))
        {
            //get the entered key
            keyEntered = licensePanel.GetKeyEntered();
            DIALOG_STATUS = ActivationManager.STATUS_ACTIVATE;
            this.setVisible(false);
            // keyEntered is stored before the dialog is hidden, because hiding releases the caller
            // blocked in showDialog, which then reads it at once.
            dialog = null;
        }
        else if (actionCommand.equals(ActivationInfoPanel.ACTION_NEW))
        {
            //toggle the UI
            toggleKeyEntry(true);
        }
    }

    private void pasteKeyFromClipboard() {
        try {
            Clipboard system = Toolkit.getDefaultToolkit().getSystemClipboard();
            Transferable transferableData = system.getContents(this);
            String data = (String) transferableData.getTransferData(DataFlavor.stringFlavor);
            if (null != data) {
                textKey.setText(data.trim());
                OutMan.info("Pasted key data, length: " + data.length());

            }
        } catch (UnsupportedFlavorException ex) {
            OutMan.reportToUser(20, "INVALID_PASTE_DATA");
        } catch (IOException ex) {
            OutMan.severe("IOException pasting data: " + ex.getMessage());
        } catch (Exception ex) {
            OutMan.severe("Exception pasting data: " + ex.getMessage());
        }
    }
}
