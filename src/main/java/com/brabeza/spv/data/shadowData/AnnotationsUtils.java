package com.brabeza.spv.data.shadowData;

import java.util.Vector;

/**
 * The annotations of the open project's tasks.
 */
public class AnnotationsUtils
{
  public static Vector<Annotation> getAnnotationsForTask(Integer taskUniqueId)
  {
    return new Vector<Annotation>();
  }

  public static void updateAnnotation(String type, String text, Integer taskUniqueId, long annotationId)
  {
  }

  public static void deleteAnnotation(Integer taskUniqueId, long annotationId)
  {
  }
}
