package com.brabeza.spv.export;

/**
 * A view that File > Export writes out: format 0 is HTML, 1 is CSV.
 */
public interface ExportCapable
{
  public void export(int format);
}
