package com.brabeza.spv.gui;

import com.brabeza.spv.data.shadowData.Annotation;
import com.brabeza.steelj.SteelJTask;

/**
 * Adds or edits the annotation of a task: a type and a text.
 */
public class AnnotationDialog
{
  /** 1 after OK (save), 2 after Cancel, 3 after Delete. */
  public static int DIALOG_STATUS = 2;

  public static void showDialog(SteelJTask task, Annotation annotation)
  {
    DIALOG_STATUS = 2;
  }

  public static long getAnnotationId()
  {
    return 0;
  }

  public static String getAnnotationType()
  {
    return "";
  }

  public static String getAnnotationText()
  {
    return "";
  }
}
