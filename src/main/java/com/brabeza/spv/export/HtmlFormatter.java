package com.brabeza.spv.export;

/**
 * Formats a cell of an HTML export.
 */
public class HtmlFormatter
{
  /**
   * A table cell holding the text, bold when asked, aligned by code: 1 left, 2 centre, 3 right.
   */
  public static String htmlCell(String text, boolean bold, int align)
  {
    String alignment = (align == 1) ? "left" : (align == 2) ? "center" : "right";
    String content = bold ? "<b>" + text + "</b>" : text;
    return "<td align=" + alignment + ">" + content + "</td>";
  }
}
