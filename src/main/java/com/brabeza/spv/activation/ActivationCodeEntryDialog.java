/*
 * Collects an activation code in one modal dialog shared through the static dialog field.
 * showDialog stores the error text and the enter-code flag, builds the dialog only if none exists,
 * resets DIALOG_STATUS to 2 and blocks on setVisible until a button or the window close hides it.
 * The caller then reads DIALOG_STATUS and, when it is 1, getKeyEntered. The button handlers clear
 * the shared instance, so the next showDialog builds fresh components that show the new error
 * text; closing the window keeps the old instance.
 */
package com.brabeza.spv.activation;

import com.brabeza.spv.SPVStrings;
import com.brabeza.spv.io.OutMan;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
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
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

public class ActivationCodeEntryDialog extends JDialog implements ActionListener {
    // This is used as a singleton, as only one is necessary.
    public static ActivationCodeEntryDialog dialog = null;

    // Use this value to determine what the user did depending on
    // which button was pressed: 1 = continue, 2 = return.
    public static int DIALOG_STATUS = 2;

    /**
     * Action commands are the localized button captions, so actionPerformed matches on translated
     * text; if both keys resolved to the same string, the cancel test would catch both buttons.
     */
    private static final String ACTION_CANCEL = SPVStrings.getString("ACTIVATION_RETURN");
    public static final String ACTION_ACTIVATE = SPVStrings.getString("ACTIVATION_CONTINUE");

    private static JPanel componentPane = null;
    private static JTextField textCode = null;
    private static JButton btnReturn = null, btnActivate = null;
    private static ActivationHelpPanel helpPanel = null;
    /**
     * Static, so the last entered code outlives the instance that is discarded after each button
     * press; it stays the empty string until Activate is pressed.
     */
    private static String keyEntered = "";
    /**
     * Read only by initComponents, which runs once per instance, so a message passed while an
     * instance still exists is not shown.
     */
    private static String errorMessage = null;

    /**
     * Per-instance popup holding a single Paste item, filled in initComponents.
     */
    JPopupMenu popup = new JPopupMenu();


    // BrabeZa colors used in this application
    private static final float[] brabezaGray = Color.RGBtoHSB(194, 205, 213, null);
    /**
     * RGBtoHSB with a null array returns a new three-element array of hue, saturation and
     * brightness, which getHSBColor turns back into a Color at each use.
     */
    private static final float[] brabezaBlue = Color.RGBtoHSB(128, 151, 167, null);
    /**
     * Decides whether pressing Return shows MSG_NO_LICENSE_CANT_RUN; overwritten on every
     * showDialog call.
     */
    private static Boolean userClickedEnterCode = false;

    public static String getKeyEntered() {
        return keyEntered;
    }

    /**
     * Creates this dialog if no instance exists yet, then displays it.
     *
     * @param frameComp
     */
    public static void showDialog(Component frameComp, Boolean userClicked, String codeErrorMessage) {
        Frame frame = JOptionPane.getFrameForComponent(frameComp);

        // Set before the instance check so actionPerformed, and initComponents on a new instance,
        // see this call's values.
        userClickedEnterCode = userClicked;
        errorMessage = codeErrorMessage;

        // Only instantiate one instance
        if (dialog == null) {
            // The constructor runs initComponents, which reads errorMessage, so the error label is
            // fixed when the instance is built.
            dialog = new ActivationCodeEntryDialog(frame);
        }

        // Default status state is return
        DIALOG_STATUS = 2;

        dialog.setBackground(Color.getHSBColor(brabezaBlue[0], brabezaBlue[1], brabezaBlue[2]));

        // Set this dialog to appear in the center of the last dialog which called it
        dialog.setLocationRelativeTo(frame);

        // APPLICATION_MODAL makes this call block until actionPerformed or the window close hides
        // the dialog; DIALOG_STATUS is only meaningful after it returns.
        dialog.setVisible(true);
    }

    /**
     * Create the ActivationCodeEntryDialog attached to the given parent frame.
     * This is a singleton and only one instance should be created.
     */
    private ActivationCodeEntryDialog(Frame frame) {
        super(frame);
        // Set before the dialog is shown, so input to the other application windows is blocked
        // while it is open.
        setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
        initComponents();
        // pack sizes the dialog from preferred sizes, which include the 500-pixel side borders
        // around the help panel.
        pack();

        // Closing the window only hides it, leaving dialog non-null and DIALOG_STATUS at 2, so the
        // next showDialog reuses this instance with its old error label.
        setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
    }

    /**
     * Initialize all components that comprise this part of the GUI.
     */
    private void initComponents() {
        setResizable(false);
        componentPane = new JPanel();
        componentPane.setBackground(Color.getHSBColor(brabezaBlue[0], brabezaBlue[1], brabezaBlue[2]));
        componentPane.setLayout(new BoxLayout(componentPane, BoxLayout.Y_AXIS));
        componentPane.setAlignmentX(Component.CENTER_ALIGNMENT);

        JLabel title = createLabel("ACTIVATION_USER_INFO_DIALOG", 24.0f);
        JLabel manualInfo = createLabel("ACTIVATION_ENTER_CODE", 18.0f);
        JLabel errorLabel = null;
        // A null or empty message adds no error row.
        if (errorMessage != null && !errorMessage.equals("")) {
            // The message goes through SPVStrings.getString in createLabel, so it is looked up
            // like the other label keys.
            errorLabel = createLabel(errorMessage, 10.0f);
            errorLabel.setForeground(Color.RED);
        }
        btnReturn = createButton(ACTION_CANCEL);
        btnActivate = createButton(ACTION_ACTIVATE);
        helpPanel = new ActivationHelpPanel();
        // Holds the typed or pasted code that Activate copies into keyEntered.
        textCode = new JTextField();

        ActionListener al = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                pasteKeyFromClipboard();
            }
        };

        JMenuItem menuItem = new JMenuItem("Paste");
        menuItem.addActionListener(al);
        popup.add(menuItem);
        // The same listener is attached to the dialog and to the text field, so the Paste popup is
        // offered on both.
        PopupListener pl = new PopupListener(popup);
        addMouseListener(pl);
        textCode.addMouseListener(pl);

        // MAIN CENTER PANEL - TITLE & INSTRUCTIONS LABEL & TEXT FIELD & ACTIVATE BUTTON
        JPanel centerPanel = new JPanel();
        centerPanel.setBackground(Color.getHSBColor(brabezaGray[0], brabezaGray[1], brabezaGray[2]));
        centerPanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 10, 0));
        centerPanel.setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        // Row counter, so the optional error row pushes later rows down: with an error the rows
        // are title 0, instructions 1, error 2, field 3, button 4; without one the field is 2 and
        // the button 3.
        int yIndex = 0;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridx = 0;
        c.gridy = yIndex;
        centerPanel.add(title, c);

        // c is reused, so this 5-pixel top inset carries to each later row until it is replaced
        // for the button.
        c.insets = new Insets(5, 0, 0, 0);
        yIndex++;
        c.gridy = yIndex;
        centerPanel.add(manualInfo, c);

        if (errorLabel != null) {
            yIndex++;
            c.gridy = yIndex;
            centerPanel.add(errorLabel, c);
        }

        yIndex++;
        c.gridy = yIndex;
        centerPanel.add(textCode, c);

        yIndex++;
        c.gridy = yIndex;
        c.insets = new Insets(10,0,0,0);
        centerPanel.add(btnActivate, c);


        // TOP PANEL: EMPTY SPACER
        JPanel topPanel = new JPanel();
        topPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
        topPanel.setAlignmentY(Component.BOTTOM_ALIGNMENT);
        topPanel.setBackground(Color.getHSBColor(brabezaBlue[0], brabezaBlue[1], brabezaBlue[2]));


        // BOTTOM PANEL: HORIZONTALLY CENTERED HELP PANEL
        JPanel bottomPane = new JPanel();
        bottomPane.setBackground(Color.getHSBColor(brabezaBlue[0], brabezaBlue[1], brabezaBlue[2]));
        bottomPane.setLayout(new BoxLayout(bottomPane, BoxLayout.PAGE_AXIS));
        // The 500-pixel left and right empty borders add 1000 pixels to the preferred width beyond
        // the help panel.
        bottomPane.setBorder(BorderFactory.createEmptyBorder(0, 500, 10, 500));
        bottomPane.add(helpPanel);

        // Add components
        componentPane.add(Box.createRigidArea(new Dimension(0, 100)));
        componentPane.add(topPanel);
        componentPane.add(Box.createRigidArea(new Dimension(0, 50)));
        componentPane.add(centerPanel);
        componentPane.add(Box.createRigidArea(new Dimension(0, 50)));
        componentPane.add(bottomPane);

        // Add pane to contentPane
        Container contentPane = getContentPane();
        contentPane.add(componentPane, BorderLayout.CENTER);
        // A component has one parent, so adding bottomPane here moves it out of componentPane to
        // the bottom edge of the content pane.
        contentPane.add(bottomPane, BorderLayout.PAGE_END);
        // Pressing Enter in the text field fires Activate.
        getRootPane().setDefaultButton(btnActivate);
        getContentPane().add(componentPane, BorderLayout.CENTER);
        setTitle(SPVStrings.getString("ACTIVATION_USER_INFO_DIALOG"));
    }

    private JLabel createLabel(String spvString, float fontSize) {
        JLabel label = new JLabel(SPVStrings.getString(spvString));
        label.setHorizontalAlignment(SwingConstants.CENTER);
        label.setFont(label.getFont().deriveFont(fontSize));
        return label;
    }

    private JButton createButton(String actionString) {
        JButton btn = new JButton(actionString);
        btn.setActionCommand(actionString);
        btn.addActionListener(this);
        return btn;
    }

    public void actionPerformed(ActionEvent e) {
        String actionCommand = e.getActionCommand();

        // Both branches hide the dialog and clear the singleton so the next showDialog builds a
        // new one; any other command is ignored.
        if (actionCommand.equals(ACTION_CANCEL)) {
            // The license warning appears only when the dialog was not opened by the user choosing
            // to enter a code.
            if (!userClickedEnterCode) {
                OutMan.reportToUser(20, "MSG_NO_LICENSE_CANT_RUN");
            }
            DIALOG_STATUS = 2;
            setVisible(false);
            dialog = null;
        } else if (actionCommand.equals(ACTION_ACTIVATE)) {
            // Stored as typed; only pasted text is trimmed.
            keyEntered = textCode.getText();
            DIALOG_STATUS = 1;
            setVisible(false);
            dialog = null;
        }
    }


    private void pasteKeyFromClipboard() {
        try {
            Clipboard system = Toolkit.getDefaultToolkit().getSystemClipboard();
            // If getContents returns null the call fails, and non-text content throws
            // UnsupportedFlavorException; both land in the catch blocks below and leave the field
            // unchanged.
            String data = (String) system.getContents(this).getTransferData(DataFlavor.stringFlavor);

            if (null != data) {
                // Trimming drops whitespace and line breaks copied around the code.
                textCode.setText(data.trim());
                OutMan.info("Pasted activation code from clipboard");
            }
        } catch (UnsupportedFlavorException e) {
            // Only non-text content is reported to the user; other failures are just logged.
            OutMan.reportToUser(20, "INVALID_PASTE_DATA");
        } catch (IOException e) {
            OutMan.severe("IOException pasting data: " + e.getMessage());
        } catch (Exception e) {
            OutMan.severe("Exception pasting data: " + e.getMessage());
        }
    }
}
