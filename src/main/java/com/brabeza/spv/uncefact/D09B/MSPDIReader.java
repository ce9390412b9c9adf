package com.brabeza.spv.uncefact.D09B;

import java.io.InputStream;

import net.sf.mpxj.MPXJException;
import net.sf.mpxj.ProjectFile;
import net.sf.mpxj.reader.AbstractProjectStreamReader;

/**
 * Reads MSPDI (Microsoft Project XML) files; SPVFrame registers it with the schedule library for
 * .xml files.
 */
public class MSPDIReader extends AbstractProjectStreamReader
{
  @Override
  public ProjectFile read(InputStream stream) throws MPXJException
  {
    return new net.sf.mpxj.mspdi.MSPDIReader().read(stream);
  }
}
