package com.brabeza.spv;

import com.brabeza.spv.io.OutMan;

import java.io.File;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The program's texts, looked up by key in the spvstrings bundle.
 */
public class SPVStrings
{
  /**
   * The separator the program puts into paths it builds.
   */
  public static final String ACTUAL_FILE_SEPARATOR = File.separator;

  private static ResourceBundle bundle = null;

  /**
   * The text for the key; a key the bundle lacks is returned as it is.
   */
  public static String getString(String key)
  {
    try
    {
      if (bundle == null)
      {
        bundle = ResourceBundle.getBundle(OutMan.BUNDLE_NAME);
      }
      return bundle.getString(key);
    }
    catch (MissingResourceException e)
    {
      return key;
    }
  }

  /**
   * The index of the first entry equal to the string, or -1.
   */
  public static int contains(String[] array, String s)
  {
    for (int i = 0; i < array.length; i++)
    {
      if (array[i].equals(s))
      {
        return i;
      }
    }
    return -1;
  }
}
