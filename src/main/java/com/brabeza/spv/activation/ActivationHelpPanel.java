/*
 * Sets white help text beside an underlined white link on the activation blue. Clicking the link
 * opens the support address that ActivationManager gives.
 */
package com.brabeza.spv.activation;

import com.brabeza.spv.SPVStrings;
import com.brabeza.spv.SPVUtils;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The help row at the bottom of the activation dialogs: a link to the support page.
 */
@SuppressWarnings("serial")
public class ActivationHelpPanel extends JPanel
{
  /**
   * The same blue as ActivationDialogBase.BLUE, kept as hue, saturation and brightness for
   * getHSBColor.
   */
  private static final float[] brabezaBlue = Color.RGBtoHSB(128, 151, 167, null);

  public ActivationHelpPanel()
  {
    setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
    setBackground(Color.getHSBColor(brabezaBlue[0], brabezaBlue[1], brabezaBlue[2]));
    JLabel help = new JLabel(SPVStrings.getString("ACTIVATION_HELP"));
    help.setForeground(Color.WHITE);
    // The HTML wrapper underlines the text so that it reads as a link.
    JLabel link = new JLabel("<html><u>" + SPVStrings.getString("ACTIVATION_SUPPORT_LINK") + "</u></html>");
    link.setForeground(Color.WHITE);
    link.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    link.addMouseListener(new MouseAdapter()
    {
      @Override
      public void mouseClicked(MouseEvent e)
      {
        SPVUtils.openUrl(ActivationManager.GetSupportUrl());
      }
    });
    add(help);
    // A one-space label keeps a gap between the help text and the link.
    add(new JLabel(" "));
    add(link);
  }
}
