package com.brabeza.spv.data.shadowData;

import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

/**
 * The annotations of the open project's tasks, by task unique id. ShadowDataFileManager fills
 * them when a project is loaded and writes them to the project's shadow data file.
 */
public class AnnotationsUtils
{
  /** The annotation types; the user sees SPVStrings "ANNOTATION_TYPE_" + type. */
  public static final String[] TYPES = {"NOTE", "ISSUE", "RISK", "QUESTION"};

  private static final Map<Integer, Vector<Annotation>> annotations = new TreeMap<Integer, Vector<Annotation>>();

  /**
   * The task's annotations, empty when it has none.
   */
  public static Vector<Annotation> getAnnotationsForTask(Integer taskUniqueId)
  {
    Vector<Annotation> list = annotations.get(taskUniqueId);
    return (list == null) ? new Vector<Annotation>() : new Vector<Annotation>(list);
  }

  /**
   * Sets the type and text of the task's annotation with this id, or adds it when the task has none with it.
   */
  public static void updateAnnotation(String type, String text, Integer taskUniqueId, long annotationId)
  {
    Vector<Annotation> list = annotations.computeIfAbsent(taskUniqueId, k -> new Vector<Annotation>());
    for (Annotation annotation : list)
    {
      if (annotation.getId() == annotationId)
      {
        annotation.set(type, text);
        return;
      }
    }
    list.add(new Annotation(annotationId, type, text));
  }

  public static void deleteAnnotation(Integer taskUniqueId, long annotationId)
  {
    Vector<Annotation> list = annotations.get(taskUniqueId);
    if (list != null)
    {
      list.removeIf(a -> a.getId() == annotationId);
      if (list.isEmpty())
      {
        annotations.remove(taskUniqueId);
      }
    }
  }

  /**
   * An id no annotation of the open project has.
   */
  public static long newAnnotationId()
  {
    long max = 0;
    for (Vector<Annotation> list : annotations.values())
    {
      for (Annotation annotation : list)
      {
        max = Math.max(max, annotation.getId());
      }
    }
    return max + 1;
  }

  static Map<Integer, Vector<Annotation>> all()
  {
    return annotations;
  }
}
