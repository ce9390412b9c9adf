package com.brabeza.spv.data.shadowData;

/**
 * A note the user keeps on a task: an id unique in the project, a type and a text.
 */
public class Annotation
{
  private final long id;
  private String type;
  private String text;

  public Annotation(long id, String type, String text)
  {
    this.id = id;
    this.type = type;
    this.text = text;
  }

  public long getId()
  {
    return id;
  }

  /** One of AnnotationsUtils.TYPES. */
  public String getType()
  {
    return type;
  }

  public String getText()
  {
    return text;
  }

  void set(String type, String text)
  {
    this.type = type;
    this.text = text;
  }
}
