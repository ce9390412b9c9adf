package com.brabeza.spv;

import com.brabeza.spv.license.ReleaseManager;
import com.brabeza.spv.prf.Preferences;

import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.swing.SwingUtilities;

/**
 * Starts the program behind the licence gate: what SPVFrame.main and JFrameRibbonTest.main do
 * once the licence check has passed, then the frame, with the file to open or none.
 */
public class FrameFixture
{
  public static SPVFrame open(boolean ribbon, String fileName) throws Exception
  {
    SPVUtils.osSetup();
    Preferences.initialize();
    new ReleaseManager();
    SPVFrame.steeljFileName = (fileName == null) ? "" : fileName;
    SPVFrame frame = onEdt(() -> {
      SPVFrame f = ribbon ? new JFrameRibbonTest() : new SPVFrame();
      f.setVisible(true);
      return f;
    });
    if (fileName != null)
    {
      waitFor(SPVFrame::hasOpenedFile, 30000);
    }
    return frame;
  }

  public static <T> T onEdt(Callable<T> callable) throws Exception
  {
    AtomicReference<T> result = new AtomicReference<T>();
    AtomicReference<Exception> error = new AtomicReference<Exception>();
    SwingUtilities.invokeAndWait(() -> {
      try
      {
        result.set(callable.call());
      }
      catch (Exception e)
      {
        error.set(e);
      }
    });
    if (error.get() != null)
    {
      throw error.get();
    }
    return result.get();
  }

  public static void waitFor(BooleanSupplier condition, long millis) throws Exception
  {
    long end = System.currentTimeMillis() + millis;
    while (!condition.getAsBoolean())
    {
      if (System.currentTimeMillis() > end)
      {
        throw new AssertionError("timed out waiting");
      }
      Thread.sleep(50);
    }
    // The event that made the condition true may still be running its listeners.
    onEdt(() -> null);
  }

  /** What the window's close button does. */
  public static void close(Dialog dialog) throws Exception
  {
    SwingUtilities.invokeAndWait(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
  }

  /**
   * The visible modal dialog with the given title, waited for, or null.
   */
  public static Dialog findDialog(String title, long millis) throws InterruptedException
  {
    long end = System.currentTimeMillis() + millis;
    while (System.currentTimeMillis() < end)
    {
      for (Window w : Window.getWindows())
      {
        if (w instanceof Dialog && w.isShowing() && (title == null || title.equals(((Dialog) w).getTitle())))
        {
          return (Dialog) w;
        }
      }
      Thread.sleep(50);
    }
    return null;
  }
}
