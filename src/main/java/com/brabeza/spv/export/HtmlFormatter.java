package com.brabeza.spv.export;

import com.brabeza.steelj.SteelJColumn;

/**
 * Formats a cell of an HTML export.
 */
public class HtmlFormatter
{
  /**
   * A table cell holding the text, bold when asked, aligned by a SteelJColumn ALIGN_ code.
   */
  public static String htmlCell(String text, boolean bold, int align)
  {
    String alignment = (align == SteelJColumn.ALIGN_LEFT) ? "left"
        : (align == SteelJColumn.ALIGN_CENTER) ? "center" : "right";
    String content = bold ? "<b>" + text + "</b>" : text;
    return "<td align=" + alignment + ">" + content + "</td>";
  }
}
