/*
 * Gathers as constants the locales the program compares against, mostly the JDK's own Locale
 * constants. Spanish has no such constant, so it is built from its language code alone.
 */
package com.brabeza.spv;

import java.util.Locale;

/**
 * The locales the program tells apart.
 */
public class LocaleManager
{
  public static final Locale US = Locale.US;
  /**
   * Each language but English and Spanish comes in a language-only form and at least one country
   * form.
   */
  public static final Locale FRENCH = Locale.FRENCH;
  public static final Locale FRANCE = Locale.FRANCE;
  public static final Locale CANADA_FRENCH = Locale.CANADA_FRENCH;
  public static final Locale GERMAN = Locale.GERMAN;
  public static final Locale GERMANY = Locale.GERMANY;
  public static final Locale SPANISH = new Locale("es");
  public static final Locale JAPAN = Locale.JAPAN;
  public static final Locale JAPANESE = Locale.JAPANESE;
  public static final Locale CHINA = Locale.CHINA;
  public static final Locale CHINESE = Locale.CHINESE;
  /**
   * In the JDK, SIMPLIFIED_CHINESE is the same zh_CN locale as CHINA, and TRADITIONAL_CHINESE is
   * zh_TW like TAIWAN.
   */
  public static final Locale SIMPLIFIED_CHINESE = Locale.SIMPLIFIED_CHINESE;
  public static final Locale TAIWAN = Locale.TAIWAN;
  public static final Locale TRADITIONAL_CHINESE = Locale.TRADITIONAL_CHINESE;
  public static final Locale KOREA = Locale.KOREA;
  public static final Locale KOREAN = Locale.KOREAN;
}
