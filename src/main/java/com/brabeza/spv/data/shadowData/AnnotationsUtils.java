package com.brabeza.spv.data.shadowData;

import com.brabeza.spv.SPVStrings;
import com.brabeza.steelj.SteelJTask;

import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JLabel;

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

  /**
   * Marks a Gantt name cell whose task has an annotation: its type after the name, its text as the
   * tooltip. A cell of no task, or of one without annotation, gets no tooltip.
   */
  public static void markCell(JLabel cell, SteelJTask task)
  {
    Vector<Annotation> list = (task == null) ? null : annotations.get(task.getMpxjTask().getUniqueID());
    cell.setToolTipText((list == null) ? null : list.get(0).getText());
    if (list != null)
    {
      cell.setText(cell.getText() + "  [" + SPVStrings.getString("ANNOTATION_TYPE_" + list.get(0).getType()) + "]");
    }
  }

  static Map<Integer, Vector<Annotation>> all()
  {
    return annotations;
  }
}
