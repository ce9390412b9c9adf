/*
 * Asks for an activation code on first run in one application-modal dialog shared through the
 * static dialog field. showDialog stores the error text, creates the dialog if none exists, resets
 * DIALOG_STATUS to 2 and blocks on setVisible until a button or the window close hides it; the
 * caller then checks DIALOG_STATUS and, when it is 1, reads getKeyEntered. Either button handler
 * discards the shared instance, so the next call rebuilds the components with the current error
 * text, while closing the window keeps the existing instance.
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

public class ActivationFirstRunDialog extends JDialog implements ActionListener {
    // This is used as a singleton, as only one is necessary.
    public static ActivationFirstRunDialog dialog = null;

    // Use this value to determine what the user did depending on
    // which button was pressed: 1 = continue, 2 = return.
    public static int DIALOG_STATUS = 2;

    /**
     * The localized captions double as action commands, so the comparisons in actionPerformed run
     * on translated text; equal translations would send both buttons to the cancel branch.
     */
    private static final String ACTION_CANCEL = SPVStrings.getString("ACTIVATION_RETURN");
    public static final String ACTION_ACTIVATE = SPVStrings.getString("ACTIVATION_CONTINUE");

    private static JPanel componentPane = null;
    private static JTextField textCode = null;
    private static JButton btnActivate = null;
    private static ActivationHelpPanel helpPanel = null;
    /**
     * Static and kept across instances; it remains the empty string until Activate copies the
     * field into it.
     */
    private static String keyEntered = "";
    /**
     * Only initComponents reads this, once per instance, so a new message does not appear while
     * the old instance survives.
     */
    private static String errorMessage = null;

    /**
     * Per-instance popup that receives a single Paste item during initComponents.
     */
    JPopupMenu popup = new JPopupMenu();


    // BrabeZa colors used in this application
    private static final float[] brabezaGray = Color.RGBtoHSB(194, 205, 213, null);
    /**
     * A null array makes RGBtoHSB allocate a new hue, saturation and brightness triple, rebuilt
     * into a Color by getHSBColor wherever it is used.
     */
    private static final float[] brabezaBlue = Color.RGBtoHSB(128, 151, 167, null);

    public static String getKeyEntered() {
        return keyEntered;
    }

    /**
     * Creates this dialog if no instance exists yet, then displays it.
     *
     * @param frameComp
     */
    public static void showDialog(Component frameComp, String codeErrorMessage) {
        Frame frame = JOptionPane.getFrameForComponent(frameComp);
        // Stored before the instance check so a freshly built dialog shows this message.
        errorMessage = codeErrorMessage;

        // Only instantiate one instance
        if (dialog == null) {
            // Construction runs initComponents, so the error row is decided here and not on later
            // calls that reuse the instance.
            dialog = new ActivationFirstRunDialog(frame);
        }

        // Default status state is return
        DIALOG_STATUS = 2;

        dialog.setBackground(Color.getHSBColor(brabezaBlue[0], brabezaBlue[1], brabezaBlue[2]));

        // Set this dialog to appear in the center of the last dialog which called it
        dialog.setLocationRelativeTo(frame);

        // Blocks under APPLICATION_MODAL until a handler or the window close hides the dialog;
        // only then is DIALOG_STATUS final.
        dialog.setVisible(true);
    }

    /**
     * Create the ActivationFirstRunDialog attached to the given parent frame.
     * This is a singleton and only one instance should be created.
     */
    private ActivationFirstRunDialog(Frame frame) {
        super(frame);
        setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
        initComponents();
        pack();

        // Hiding on close keeps dialog non-null, so a later showDialog reuses this instance and
        // its original error row.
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

        JLabel title = createLabel("ACTIVATION_FIRST_RUN", 24.0f);
        // Two 12-point instruction rows sit between the 24-point title and the field.
        JLabel manualInfo = createLabel("ACTIVATION_NEW_KEY", 12.0f);
        JLabel enterCodeHere = createLabel("ACTIVATION_CODE_ALT", 12.0f);
        JLabel errorLabel = null;
        // No error row is added for a null or empty message.
        if (errorMessage != null && !errorMessage.equals("")) {
            // Passed to createLabel, so the message is resolved through SPVStrings.getString like
            // the other keys.
            errorLabel = createLabel(errorMessage, 10.0f);
            errorLabel.setForeground(Color.RED);
        }
        btnActivate = createButton(ACTION_ACTIVATE);
        helpPanel = new ActivationHelpPanel();
        // Source of keyEntered when Activate is pressed; filled by typing or by the Paste item.
        textCode = new JTextField();

        ActionListener al = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                pasteKeyFromClipboard();
            }
        };

        JMenuItem menuItem = new JMenuItem("Paste");
        menuItem.addActionListener(al);
        popup.add(menuItem);
        // One listener serves both the dialog and the text field, so the Paste popup is offered on
        // either.
        PopupListener pl = new PopupListener(popup);
        addMouseListener(pl);
        textCode.addMouseListener(pl);

        // MAIN CENTER PANEL - TITLE & INSTRUCTIONS LABELS & TEXT FIELD & ACTIVATE BUTTON
        JPanel centerPanel = new JPanel();
        centerPanel.setBackground(Color.getHSBColor(brabezaGray[0], brabezaGray[1], brabezaGray[2]));
        centerPanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 10, 0));
        centerPanel.setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        // Tracks the next grid row: with an error the rows are title 0, new-key text 1,
        // alternative text 2, error 3, field 4, button 5; without one the field is 3 and the
        // button 4.
        int yIndex = 0;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridx = 0;
        c.gridy = yIndex;
        centerPanel.add(title, c);

        // Because c is reused, this 5-pixel top inset stays on each later row until the button row
        // sets 10.
        c.insets = new Insets(5, 0, 0, 0);
        yIndex++;
        c.gridy = yIndex;
        centerPanel.add(manualInfo, c);

        yIndex++;
        c.gridy = yIndex;
        centerPanel.add(enterCodeHere, c);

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
        c.insets = new Insets(10, 0, 0, 0);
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
        // The 500-pixel side borders add 1000 pixels to the preferred width computed by pack.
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
        // Adding bottomPane again moves it from componentPane, since a component has a single
        // parent, and places it at the bottom edge.
        contentPane.add(bottomPane, BorderLayout.PAGE_END);
        // Enter in the text field triggers Activate.
        getRootPane().setDefaultButton(btnActivate);
        getContentPane().add(componentPane, BorderLayout.CENTER);
        setTitle(SPVStrings.getString("ACTIVATION_FIRST_RUN"));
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

        if (actionCommand.equals(ACTION_CANCEL)) {
            // Unlike the code-entry dialog, this warning is shown on every cancel.
            OutMan.reportToUser(20, "MSG_NO_LICENSE_CANT_RUN");
            DIALOG_STATUS = 2;
            setVisible(false);
            // Clearing the singleton after hiding makes the next showDialog build a new dialog.
            dialog = null;
        } else if (actionCommand.equals(ACTION_ACTIVATE)) {
            // Stored exactly as typed; trimming happens only on paste.
            keyEntered = textCode.getText();
            DIALOG_STATUS = 1;
            setVisible(false);
            dialog = null;
        }
    }


    private void pasteKeyFromClipboard() {
        try {
            Clipboard system = Toolkit.getDefaultToolkit().getSystemClipboard();
            // A null clipboard content or a non-text flavor throws here, leaving the field as it
            // was.
            String data = (String) system.getContents(this).getTransferData(DataFlavor.stringFlavor);

            if (null != data) {
                // Trimming removes whitespace and line breaks copied around the code.
                textCode.setText(data.trim());
                OutMan.info("Pasted activation code from clipboard");
            }
        } catch (UnsupportedFlavorException e) {
            // Non-text clipboard content is the only paste failure shown to the user; the rest are
            // logged.
            OutMan.reportToUser(20, "INVALID_PASTE_DATA");
        } catch (IOException e) {
            OutMan.severe("IOException pasting data: " + e.getMessage());
        } catch (Exception e) {
            OutMan.severe("Exception pasting data: " + e.getMessage());
        }

    }

}
