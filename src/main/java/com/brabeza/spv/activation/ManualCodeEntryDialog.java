/*
 * Shows a modal window where the user can type or paste an activation code by hand. The static
 * showDialog builds the window if none exists, resets the result to cancel and blocks until the
 * window is hidden. Callers then read DIALOG_STATUS and getKeyEntered. The dialog instance, its
 * widgets, the error text and the key all live in static fields, so only one window is handled at
 * a time. Each button path clears the dialog field, so the next showDialog builds it again.
 */
package com.brabeza.spv.activation;

import com.brabeza.spv.SPVStrings;
import com.brabeza.spv.io.OutMan;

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
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.font.TextAttribute;
import java.io.IOException;
import java.util.Map;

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

/**
 * ManualCodeEntryDialog is a dialog that allows a user to enter their activation
 * code manually if, for some reason, they can't connect automatically.
 */
public class ManualCodeEntryDialog extends javax.swing.JDialog implements ActionListener {
    /**
     * Holds the single open window; null means the next showDialog must build one.
     */
    public static ManualCodeEntryDialog dialog = null;
    /**
     * Holds the result for the caller: CANCEL_OPTION unless Activate was pressed, which sets it to
     * 1.
     */
    public static int DIALOG_STATUS = JOptionPane.CANCEL_OPTION;
    /**
     * These localized button labels also serve as action commands, and actionPerformed matches on
     * them.
     */
    private static final String ACTION_CANCEL = SPVStrings.getString("ACTIVATION_RETURN");
    public static final String ACTION_ACTIVATE = SPVStrings.getString("ACTIVATION_CONTINUE");

    private static JPanel componentPane = null;
    private static JTextField textCode = null;
    private static JButton btnReturn = null;
    private static JButton btnActivate = null;
    private static ActivationHelpPanel helpPanel = null;

    /**
     * Stays empty until Activate is pressed, and keeps the last value across later openings.
     */
    private static String keyEntered = "";
    /**
     * Read only while the widgets are built, so a new message shows only when the window is built
     * again.
     */
    private static String errorMessage = null;
    JPopupMenu popup = new JPopupMenu();
    /**
     * Colors are stored as HSB triples computed once from RGB, and each use turns them back into a
     * Color.
     */
    private static final float[] brabezaGray = Color.RGBtoHSB(194, 205, 213, null);
    private static final float[] brabezaBlue = Color.RGBtoHSB(128, 151, 167, null);
    private static Boolean userClickedEnterCode = false;

    /**
     * Gets the key entered by the end-user.
     * 
     * @return the key
     */
    public static String getKeyEntered() {
        return keyEntered;
    }

    /**
     * Displays the modal, blocking dialog.
     */
    public static void showDialog(Component frameComp, Boolean userClicked, String codeErrorMessage) {
        // setVisible blocks here because the window is application-modal, and it returns only once
        // a button hides it.
        Frame frame = JOptionPane.getFrameForComponent(frameComp);
        userClickedEnterCode = userClicked;
        errorMessage = codeErrorMessage;
        if (null == dialog) {
            // A new window reads userClickedEnterCode and errorMessage as they are set just above.
            dialog = new ManualCodeEntryDialog(frame);
        }
        // Resets the status before each showing, so closing without a button press reads as a
        // cancel.
        DIALOG_STATUS = JOptionPane.CANCEL_OPTION;
        dialog.setBackground(Color.getHSBColor(brabezaBlue[0], brabezaBlue[1], brabezaBlue[2]));
        dialog.setLocationRelativeTo(frame);
        dialog.setVisible(true);
    }

    /**
     * Creates the dialog.
     * 
     * @param frame
     *            the parent frame
     */
    private ManualCodeEntryDialog(Frame frame) {
        super(frame);
        // Application modality makes showDialog wait for the user's answer.
        setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
        initComponents();
        pack();
        setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
        // Handle the case of the user clicking on the window decorations to close the dialog
        addWindowListener(new WindowAdapter() {
            @Override
			public void windowClosed(final WindowEvent event) {
                DIALOG_STATUS = JOptionPane.CANCEL_OPTION;
                setVisible(false);
                dialog = null;
            }
        });
    }

    /**
     * Initialize the dialog components, and the get the dialog view ready.
     */
    private void initComponents() {
        setResizable(false);
        componentPane = new JPanel();
        componentPane.setBackground(Color.getHSBColor(brabezaBlue[0], brabezaBlue[1], brabezaBlue[2]));
        componentPane.setLayout(new BoxLayout(componentPane, BoxLayout.Y_AXIS));
        componentPane.setAlignmentX(Component.CENTER_ALIGNMENT);

        JLabel title = createLabel("ACTIVATION_MANUAL_TITLE", 24f);
        
        JLabel manualInfo = createLabel("ACTIVATION_MANUAL_INFO", 12f);
        JLabel enterCodeHere = createLabel("ACTIVATION_ENTER_CODE_HERE", 12f);
        JLabel clickCopy = createLabel("ACTIVATION_CLICK_COPY", 10f);
        JLabel errorLabel = null;
        // A null or empty message leaves out the error row. Any other value is passed to
        // createLabel, which looks it up as a string key.
        if(errorMessage != null && !errorMessage.equals("")) {
            errorLabel = createLabel(errorMessage, 10f);
            errorLabel.setForeground(Color.red);
        }

        // The displayed URL is built once, from the first two user-info entries and the license
        // key entered earlier.
        String[] userInfo = EnterUserInfoDialog.GetUserInfo();
        String webUrl = ActivationManager.GetWebActivationUrl(userInfo[0], userInfo[1], EnterLicenseInfoDialog.getKeyEntered());
        JLabel urlLabel = new JLabel(webUrl);                                           // NOPMD
        urlLabel.setHorizontalAlignment(SwingConstants.CENTER);
        urlLabel.setFont(urlLabel.getFont().deriveFont(9f));
        urlLabel.setForeground(Color.GRAY);
        clickCopy.addMouseListener(new MouseAdapter() {

            @Override
			public void mouseClicked(MouseEvent e) {
                // The URL is built again at click time, so the copy uses the current user and
                // license values, not the label text.
                String[] userInfo1 = EnterUserInfoDialog.GetUserInfo();
                String webUrl1 = ActivationManager.GetWebActivationUrl(userInfo1[0], userInfo1[1], EnterLicenseInfoDialog.getKeyEntered());
                StringSelection stringSelection = new StringSelection(webUrl1);
                Clipboard clpbrd = Toolkit.getDefaultToolkit().getSystemClipboard();
                clpbrd.setContents(stringSelection, null);
                OutMan.reportToUser(OutMan.SEVERITY_INFO, "TEXT_COPIED");
            }

        });
        Font font = clickCopy.getFont();
        // Adds underline to the font's own attributes so the label looks like a link while keeping
        // its size.
        Map attributes = font.getAttributes();
        attributes.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
        clickCopy.setFont(font.deriveFont(attributes));
        clickCopy.setForeground(Color.BLUE);
        clickCopy.setCursor(new Cursor(Cursor.HAND_CURSOR));


        btnReturn = createButton(ACTION_CANCEL);
        btnActivate = createButton(ACTION_ACTIVATE);
        helpPanel = new ActivationHelpPanel();
        textCode = new JTextField();
        
        final ActionListener al = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                pasteKeyFromClipboard();
            }
        };
        // Right-clicking the dialog or the code field offers Paste, which runs
        // pasteKeyFromClipboard.
        JMenuItem menuItem = new JMenuItem("Paste");
        menuItem.addActionListener(al);
        popup.add(menuItem);
        PopupListener pl = new PopupListener(popup);
        this.addMouseListener(pl); // add to main dialog panel
        textCode.addMouseListener(pl); // add to text field also

        JPanel centerPanel = new JPanel();
        centerPanel.setBackground(Color.getHSBColor(brabezaGray[0], brabezaGray[1], brabezaGray[2]));
        centerPanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 10, 0));
        centerPanel.setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        // Each row takes the next yIndex, so the optional error row pushes the later rows down.
        // Without an error, the code field sits at row 5 and Activate at row 6. With an error, the
        // error takes row 5, the field row 6 and Activate row 7.
        int yIndex = 0;

        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridx = 0;
        c.gridy = yIndex++;
        centerPanel.add(title, c);

        // This top inset carries over to every later row until the Activate row sets 10.
        c.insets = new Insets(5, 0, 0, 0);
        c.gridy = yIndex++;
        centerPanel.add(manualInfo, c);

        c.gridy = yIndex++;
        centerPanel.add(enterCodeHere, c);

        c.gridy = yIndex++;
        centerPanel.add(urlLabel, c);

        c.gridy = yIndex++;
        centerPanel.add(clickCopy, c);

        if(errorLabel != null) { 
            c.gridy = yIndex++;
            centerPanel.add(errorLabel, c);
        }

        c.gridy = yIndex++;
        centerPanel.add(textCode, c);

        c.gridy = yIndex++;
        c.insets = new Insets(10, 0, 0, 0);
        centerPanel.add(btnActivate, c);

        JPanel topPanel = new JPanel();
        topPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
        topPanel.setAlignmentY(Component.BOTTOM_ALIGNMENT);
        topPanel.setBackground(Color.getHSBColor(brabezaBlue[0], brabezaBlue[1], brabezaBlue[2]));
        JPanel bottomPane = new JPanel();
        bottomPane.setBackground(Color.getHSBColor(brabezaBlue[0], brabezaBlue[1], brabezaBlue[2]));
        bottomPane.setLayout(new BoxLayout(bottomPane, BoxLayout.PAGE_AXIS));
        // The wide side borders of 500 pixels squeeze the help panel toward the middle of the
        // window.
        bottomPane.setBorder(BorderFactory.createEmptyBorder(0, 500, 10, 500));
        bottomPane.add(helpPanel);
 
        componentPane.add(Box.createRigidArea(new Dimension(0, 100)));
        componentPane.add(topPanel);
        componentPane.add(Box.createRigidArea(new Dimension(0, 50)));
        componentPane.add(centerPanel);
        componentPane.add(Box.createRigidArea(new Dimension(0, 50)));
        componentPane.add(bottomPane);

        Container contentPane = getContentPane();
        contentPane.add(componentPane, BorderLayout.CENTER);
        // A component has only one parent, so this moves bottomPane out of componentPane to the
        // bottom edge.
        contentPane.add(bottomPane, BorderLayout.PAGE_END);

        // Pressing Enter in the window triggers Activate.
        getRootPane().setDefaultButton(btnActivate);
        getContentPane().add(componentPane, BorderLayout.CENTER);
        setTitle(SPVStrings.getString("ACTIVATION_MANUAL_TITLE"));
    }

    /**
     * Takes a string key, not display text, and returns a centered label in the given point size.
     */
    private JLabel createLabel(String spvString, float fontSize) {
        JLabel label = new JLabel(SPVStrings.getString(spvString));
        label.setHorizontalAlignment(SwingConstants.CENTER);
        label.setFont(label.getFont().deriveFont(fontSize));
        return label;
    }

    /**
     * Uses the label as the action command and routes clicks to this window's actionPerformed.
     */
    private JButton createButton(String actionString) {
        JButton btn = new JButton(actionString);
        btn.setActionCommand(actionString);
        btn.addActionListener(this);
        return btn;
    }

    @Override
    public void actionPerformed(final ActionEvent event) {
        // ...handle button clicks
        String actionCommand = event.getActionCommand();
        // Commands are compared with the localized labels. If both labels were the same, the
        // cancel branch would always win.
        if (actionCommand.equals(ACTION_CANCEL)) {
            // return back
            if(!userClickedEnterCode) {
                OutMan.reportToUser(OutMan.SEVERITY_WARNING, "MSG_NO_LICENSE_CANT_RUN");
            }
            DIALOG_STATUS = JOptionPane.CANCEL_OPTION;
            setVisible(false);
            // Clearing the singleton makes the next showDialog build a new window with fresh
            // widgets and messages.
            dialog = null;

        } else if (actionCommand.equals(ACTION_ACTIVATE)) {
            // Typed text is stored as entered, while pasted text is already trimmed.
            keyEntered = textCode.getText();
            DIALOG_STATUS = 1;
            setVisible(false);
            dialog = null;
        }
    }

    /**
     * Replaces the field's text with the trimmed clipboard text.
     */
    private void pasteKeyFromClipboard() {
        try {
            Clipboard system = Toolkit.getDefaultToolkit().getSystemClipboard();
            // getContents can return null, and the text may be of another type. Those failures
            // land in the catch blocks below.
            String data = (String) ( system.getContents( this ) ).getTransferData( DataFlavor.stringFlavor );
            if( null != data ) {
                textCode.setText(data.trim());
                // OutMan sets its logger to WARNING, so this INFO line is filtered out.
                OutMan.info("Pasted data into code field");
            }
        } catch (UnsupportedFlavorException ex) {
            // The clipboard holds no plain text, which counts as user-facing bad input.
            OutMan.reportToUser(OutMan.SEVERITY_WARNING, "INVALID_PASTE_DATA");
        } catch (IOException ex) {
            OutMan.severe("IOException pasting data: " + ex.getMessage());
        }
        catch (Exception ex) {
            // A general catch covers a null clipboard content or a failed cast, which are logged
            // instead of shown.
            OutMan.severe("Exception pasting data: " + ex.getMessage());
        }
    }
}
