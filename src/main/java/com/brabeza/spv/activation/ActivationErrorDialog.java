package com.brabeza.spv.activation;

import com.brabeza.spv.SPVStrings;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.font.TextAttribute;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

/**
 * Modal dialog shown when contacting the activation server fails. The caller reads DIALOG_STATUS
 * after ShowDialog returns: 1 retry, 2 manual, 3 have code, 4 exit.
 */
public class ActivationErrorDialog extends JDialog implements ActionListener {
    // This is used as a singleton
    private static ActivationErrorDialog dialog;

    // Dialog status corresponds to what action the user took - which button was clicked
    public static final int STATUS_RETRY    = 1;
    public static final int STATUS_MANUAL   = 2;
    public static final int STATUS_HAVE_CODE= 3;
    public static final int STATUS_EXIT     = 4;
    /**
     * 4 (exit) is what remains when the window is closed, since ShowDialog resets to it before
     * showing.
     */
    public static int DIALOG_STATUS         = STATUS_EXIT;

    // Button actions consisting of user-interface text
    private static final String ACTION_RETRY = SPVStrings.getString("ACTIVATION_RETRY_BTN");
    private static final String ACTION_MANUAL = SPVStrings.getString("ACTIVATION_MANUAL_BTN");
    private static final String ACTION_CANCEL = SPVStrings.getString("ACTIVATION_RETURN");


    // The main component which houses all contained components
    private static JPanel componentPane = null;

    // String containing information relevant to error in contacting activation server
    private static String dialogErrorString = "";

    // BrabeZa colors used in this application
    private static final float[] brabezaGray = Color.RGBtoHSB(194, 205, 213, null);
    private static final float[] brabezaBlue = Color.RGBtoHSB(128, 151, 167, null);

    /**
     * Create the activation error dialog.
     *
     * @param frame Parent frame of this dialog
     */
    private ActivationErrorDialog(Frame frame) {
        super(frame);
        // DOCUMENT_MODAL blocks the other windows under the same top-level owner, and
        // setVisible(true) waits until the dialog is hidden.
        setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);
        initComponents();
        pack();

        // Hidden, not disposed. dialog is never cleared in this class, so one instance is built
        // once and reused for every call.
        setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
    }

    /**
     * Displays a dialog to the user with options to retry the activation server
     * contact, to activate manually by visiting the website, or to enter an
     * activation code directly.
     */
    public static void ShowDialog(Component frameComp, String dialogErrorInfo) {
        Frame frame = JOptionPane.getFrameForComponent(frameComp);
        dialogErrorString = dialogErrorInfo;

        // Make sure we have only one instance of the dialog
        if(dialog == null) {
            // Built only on the first call, so the owner is the frame from that call. Later calls
            // only reposition and show it.
            dialog = new ActivationErrorDialog(frame);
        }

        // Set default
        DIALOG_STATUS = STATUS_EXIT;

        dialog.setBackground(Color.getHSBColor(brabezaBlue[0],brabezaBlue[1],brabezaBlue[2]));

        // Position this dialog to appear in the center of the last dialog which called it
        dialog.setLocationRelativeTo(frame);
        // Returns when a button or the code link hides the dialog, or when the window is closed.
        dialog.setVisible(true);
    }

    /**
     * Initialize all components of the dialog.
     */
    private void initComponents() {
        setResizable(false);


        // CREATE BUTTONS AND LINKS

        // Retry button
        JButton btnRetry = createButton(ACTION_RETRY);
        btnRetry.setHorizontalAlignment(SwingConstants.CENTER);

        // Manual button
        JButton btnManual = createButton(ACTION_MANUAL);
        btnManual.setHorizontalAlignment(SwingConstants.CENTER);

        // Cancel button
        JButton btnCancel = createButton(ACTION_CANCEL);
        btnCancel.setHorizontalAlignment(SwingConstants.CENTER);


        // CREATE LABELS

        // Error title
        JLabel labelTitle = new JLabel(SPVStrings.getString("ACTIVATION_FAILED"));
        labelTitle.setFont(labelTitle.getFont().deriveFont(24.0f));
        labelTitle.setHorizontalAlignment(SwingConstants.CENTER);

        // Description
        JLabel labelManual = new JLabel(SPVStrings.getString("ACTIVATION_ALTERNATIVELY_WEB"));
        labelManual.setHorizontalAlignment(SwingConstants.CENTER);

        // Enter activation code link. When clicked, sets the status to
        // STATUS_HAVE_CODE and hides the dialog
        JLabel labelHaveCode = new JLabel(SPVStrings.getString("ACTIVATION_HAVE_CODE"));
        labelHaveCode.setHorizontalAlignment(SwingConstants.CENTER);

        // A label fires no action event, so this click handler sets the status and hides the
        // dialog itself, as actionPerformed does for the buttons.
        labelHaveCode.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                DIALOG_STATUS = STATUS_HAVE_CODE;
                setVisible(false);
            }
        });

        // Set the visible attributes of the code entry label
        Font font = labelHaveCode.getFont();
        // Starts from the label's current attributes, so the underline is added without changing
        // the font family or size.
        Map attributes = font.getAttributes();
        attributes.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
        labelHaveCode.setFont(font.deriveFont(attributes));
        labelHaveCode.setForeground(Color.blue);
        labelHaveCode.setCursor(new Cursor(Cursor.HAND_CURSOR));

        // Contact us label
        JLabel labelContactUs = new JLabel(SPVStrings.getString("ACTIVATION_CONTACT_US"));
        labelContactUs.setHorizontalAlignment(SwingConstants.CENTER);


        // ASSEMBLE ALL COMPONENTS INTO VIEW

        JPanel topPanel = new JPanel();
        topPanel.setBackground(Color.getHSBColor(brabezaBlue[0], brabezaBlue[1], brabezaBlue[2]));
        topPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
        // This 200-pixel spacer pushes the center panel down.
        topPanel.add(Box.createRigidArea(new Dimension(0,200)));

        JPanel centerPanel = new JPanel();
        centerPanel.setBackground(Color.getHSBColor(brabezaGray[0], brabezaGray[1], brabezaGray[2]));
        centerPanel.setLayout(new GridBagLayout());
        centerPanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 10, 0));
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridx = 0; c.gridy = 0;
        centerPanel.add(labelTitle, c);
        c.gridy = 1;
        centerPanel.add(btnRetry, c);
        // Insets persist in the shared constraints object, so each later row keeps this 10-pixel
        // top gap until it is reset.
        c.gridy = 2; c.insets = new Insets(10,0,0,0);
        centerPanel.add(labelManual, c);
        // Reset so the manual button sits directly under its description.
        c.insets = new Insets(0,0,0,0);
        c.gridy = 3;
        centerPanel.add(btnManual, c);
        c.gridy = 4; c.insets = new Insets(10, 0, 0, 0);
        centerPanel.add(labelHaveCode, c);
        c.gridy = 5;
        centerPanel.add(labelContactUs, c);

        componentPane = new JPanel();
        componentPane.setBackground(Color.getHSBColor(brabezaBlue[0], brabezaBlue[1], brabezaBlue[2]));
        componentPane.setLayout(new BoxLayout(componentPane, BoxLayout.Y_AXIS));
        componentPane.setAlignmentX(Component.CENTER_ALIGNMENT);
        componentPane.add(topPanel);
        componentPane.add(centerPanel);

        // BOTTOM HELP PANEL
        componentPane.add(Box.createRigidArea(new Dimension(0,50)));
        ActivationHelpPanel helpPanel = new ActivationHelpPanel();
        JPanel bottomPanel = new JPanel();
        bottomPanel.setBackground(Color.getHSBColor(brabezaBlue[0], brabezaBlue[1], brabezaBlue[2]));
        bottomPanel.setLayout(new BoxLayout(bottomPanel, BoxLayout.PAGE_AXIS));
        // The 500-pixel side borders give this pane a preferred width of at least 1000 pixels,
        // which widens the packed dialog.
        bottomPanel.setBorder(BorderFactory.createEmptyBorder(0, 500, 10, 500));
        bottomPanel.add(helpPanel);


        Container contentPane = getContentPane();
        contentPane.add(componentPane, BorderLayout.CENTER);
        contentPane.add(bottomPanel, BorderLayout.PAGE_END);
        // Enter triggers Retry.
        getRootPane().setDefaultButton(btnRetry);
        setTitle(SPVStrings.getString("ACTIVATION_ERROR_TITLE"));

    }

    private JButton createButton(String actionString){
        JButton btn = new JButton(actionString);
        btn.setActionCommand(actionString);
        btn.addActionListener(this);
        return btn;
    }

    public void actionPerformed(ActionEvent e) {
        String actionCommand = e.getActionCommand();

        // Commands are the localized button texts, so the strings must differ for the right branch
        // to be chosen.
        if(actionCommand.equals(ACTION_RETRY)) {
            DIALOG_STATUS = STATUS_RETRY;
            setVisible(false);
        } else if(actionCommand.equals(ACTION_MANUAL)) {
            DIALOG_STATUS = STATUS_MANUAL;
            setVisible(false);
        }
    }
}
