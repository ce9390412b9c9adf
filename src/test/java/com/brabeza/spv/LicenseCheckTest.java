package com.brabeza.spv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.brabeza.spv.activation.ActivationInfoPanel;
import com.brabeza.spv.activation.LicenseEntryPanel;
import com.brabeza.spv.license.ReleaseManager;
import com.brabeza.spv.prf.Preferences;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The licence gate refuses, with no licence file (user.home is a scratch folder): a typed key, an
 * activation code and a -k key are each answered with the "invalid" row, and backing out ends the
 * check with false. licenseCheck runs off the event thread; the test drives its modal dialogs.
 * Run in name order: closing the -k dialog from the title bar leaves the licence dialog kept for
 * reuse, so that test comes last.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LicenseCheckTest
{
  private static final String INVALID = SPVStrings.getString("MSG_LICENSE_ENTERED_INVALID");
  private static final String LICENCE_TITLE = SPVStrings.getString("ACTIVATION_LICENSE_KEY_DIALOG");

  @BeforeClass
  public static void setUp()
  {
    SPVUtils.osSetup();
    Preferences.initialize();
    new ReleaseManager();
  }

  @Test
  public void a_firstRunRefusesTypedAndEmptyKeysUntilClosed() throws Exception
  {
    CompletableFuture<Boolean> check = CompletableFuture.supplyAsync(() -> SPVUtils.licenseCheck(false, 0, true, null));
    String title = SPVStrings.getString("ACTIVATION_FIRST_RUN");
    submit(title, "ABCD-1234-EFGH-5678", LicenseEntryPanel.ACTION_CONTINUE);
    label(FrameFixture.findDialog(title, 10000), INVALID);
    submit(title, "", LicenseEntryPanel.ACTION_CONTINUE);
    Dialog dialog = FrameFixture.findDialog(title, 10000);
    label(dialog, INVALID);
    FrameFixture.close(dialog);
    assertFalse(check.get(20, TimeUnit.SECONDS));
  }

  @Test
  public void b_enterLicenseKeyRefusesAnActivationCodeAndReturnEndsTheCheck() throws Exception
  {
    CompletableFuture<Boolean> check = CompletableFuture.supplyAsync(() -> SPVUtils.licenseCheck(true, 0, true, null));
    Dialog dialog = FrameFixture.findDialog(LICENCE_TITLE, 10000);
    FrameFixture.onEdt(() -> {
      button(dialog, ActivationInfoPanel.ACTION_NEW).doClick();
      return null;
    });
    submit(LICENCE_TITLE, "5Q2W-8E4R-1T6Y-3U7I-9O0P", LicenseEntryPanel.ACTION_CONTINUE);
    Dialog again = FrameFixture.findDialog(LICENCE_TITLE, 10000);
    assertEquals(Color.RED, label(again, INVALID).getForeground());
    FrameFixture.onEdt(() -> {
      button(again, SPVStrings.getString("ACTIVATION_RETURN")).doClick();
      return null;
    });
    assertFalse(check.get(20, TimeUnit.SECONDS));
  }

  @Test
  public void c_keyArgumentIsRefusedWithTheInvalidRowAndNoReturn() throws Exception
  {
    CompletableFuture<Boolean> check = CompletableFuture.supplyAsync(() -> SPVUtils.licenseCheck(false, 0, true, "ABCD-1234"));
    Dialog dialog = FrameFixture.findDialog(LICENCE_TITLE, 10000);
    label(dialog, INVALID);
    assertEquals(null, FrameFixture.onEdt(() -> find(dialog, AbstractButton.class, SPVStrings.getString("ACTIVATION_RETURN"))));
    FrameFixture.close(dialog);
    assertFalse(check.get(20, TimeUnit.SECONDS));
  }

  /**
   * Types the text into the showing dialog's key field, presses the button and waits until that
   * dialog is gone.
   */
  private static void submit(String title, String text, String buttonText) throws Exception
  {
    Dialog dialog = FrameFixture.findDialog(title, 10000);
    assertNotNull(dialog);
    FrameFixture.onEdt(() -> {
      find(dialog, JTextField.class, null).setText(text);
      button(dialog, buttonText).doClick();
      return null;
    });
    FrameFixture.waitFor(() -> !dialog.isShowing(), 10000);
  }

  private static AbstractButton button(Container root, String text)
  {
    AbstractButton b = find(root, AbstractButton.class, text);
    assertNotNull(text, b);
    return b;
  }

  private static JLabel label(Dialog dialog, String text) throws Exception
  {
    JLabel l = FrameFixture.onEdt(() -> find(dialog, JLabel.class, text));
    assertNotNull(text, l);
    return l;
  }

  /**
   * The first showing component of the type (with the text, unless text is null) under root.
   */
  private static <T extends Component> T find(Container root, Class<T> type, String text)
  {
    for (Component c : root.getComponents())
    {
      if (type.isInstance(c) && c.isShowing() && (text == null || text.equals(
          c instanceof JLabel ? ((JLabel) c).getText() : c instanceof AbstractButton ? ((AbstractButton) c).getText() : null)))
      {
        return type.cast(c);
      }
      if (c instanceof Container)
      {
        T found = find((Container) c, type, text);
        if (found != null)
        {
          return found;
        }
      }
    }
    return null;
  }
}
