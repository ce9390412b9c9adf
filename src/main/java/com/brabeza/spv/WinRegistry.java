/*
 * Reads a registry string by calling the private registry methods of the Preferences root class
 * through reflection. It opens the key for reading, queries the value, then closes the key. Names
 * go in as zero-terminated UTF-8 bytes, and the value comes back with its terminator removed.
 */
package com.brabeza.spv;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.prefs.Preferences;

/**
 * Reads a string value from the Windows registry through java.util.prefs' own registry access.
 * Elsewhere, or where that access is closed, there is no registry and every read gives null.
 */
public class WinRegistry
{
  public static final int HKEY_CURRENT_USER = 0x80000001;
  public static final int HKEY_LOCAL_MACHINE = 0x80000002;
  private static final int KEY_READ = 0x20019;

  public static String readString(int hkey, String key, String valueName) throws Exception
  {
    if (SPVUtils.osDetector() != SPVUtils.OS_WINDOWS)
    {
      return null;
    }
    // Any hkey other than HKEY_LOCAL_MACHINE is read under the user root.
    Preferences root = (hkey == HKEY_LOCAL_MACHINE) ? Preferences.systemRoot() : Preferences.userRoot();
    Class<?> c = root.getClass();
    Method open = c.getDeclaredMethod("WindowsRegOpenKey", long.class, byte[].class, int.class);
    Method close = c.getDeclaredMethod("WindowsRegCloseKey", long.class);
    Method query = c.getDeclaredMethod("WindowsRegQueryValueEx", long.class, byte[].class);
    open.setAccessible(true);
    close.setAccessible(true);
    query.setAccessible(true);
    long[] handle = (long[]) open.invoke(root, Long.valueOf(hkey), toCString(key), Integer.valueOf(KEY_READ));
    // A nonzero second entry means the key did not open. The first entry is the handle that is
    // queried and closed.
    if (handle[1] != 0)
    {
      return null;
    }
    byte[] value = (byte[]) query.invoke(root, Long.valueOf(handle[0]), toCString(valueName));
    close.invoke(root, Long.valueOf(handle[0]));
    // The trim and the replace remove the zero terminator and any padding around the text.
    return (value == null) ? null : new String(value, StandardCharsets.UTF_8).trim().replace("\0", "");
  }

  private static byte[] toCString(String s)
  {
    byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
    // The extra byte stays zero and terminates the string.
    byte[] result = new byte[bytes.length + 1];
    System.arraycopy(bytes, 0, result, 0, bytes.length);
    return result;
  }
}
