package com.brabeza.spv.data.shadowData;

import com.brabeza.spv.io.FileLoadListener;
import com.brabeza.spv.io.OutMan;
import com.brabeza.steelj.SteelJFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

/**
 * Keeps the data the user adds to a project, its annotations, in a shadow data file beside the
 * project file: "&lt;project file name&gt;.annotations", a java.util.Properties XML file with the
 * keys "&lt;id&gt;.task", "&lt;id&gt;.type" and "&lt;id&gt;.text" for each annotation.
 */
public class ShadowDataFileManager implements FileLoadListener
{
  public static final String EXTENSION = ".annotations";

  private static ShadowDataFileManager instance = null;

  /** The shadow data file of the open project; null while none is open. */
  private File shadowFile = null;

  public static ShadowDataFileManager getInstance()
  {
    if (instance == null)
    {
      instance = new ShadowDataFileManager();
    }
    return instance;
  }

  /**
   * Reads the annotations of the loaded project from its shadow data file; a project without one
   * has none. A file that cannot be read is logged and the project has none.
   */
  public void fileLoaded(SteelJFile steeljFile)
  {
    AnnotationsUtils.all().clear();
    String path = steeljFile.getLocalFilePath();
    shadowFile = (path == null) ? null : new File(path + EXTENSION);
    if (shadowFile == null || !shadowFile.exists())
    {
      return;
    }
    Properties properties = new Properties();
    try (InputStream in = new FileInputStream(shadowFile))
    {
      properties.loadFromXML(in);
      for (String key : properties.stringPropertyNames())
      {
        if (key.endsWith(".task"))
        {
          String id = key.substring(0, key.length() - 5);
          AnnotationsUtils.updateAnnotation(properties.getProperty(id + ".type", AnnotationsUtils.TYPES[0]), properties.getProperty(id + ".text", ""),
              Integer.valueOf(properties.getProperty(key)), Long.parseLong(id));
        }
      }
    }
    catch (IOException | RuntimeException e)
    {
      AnnotationsUtils.all().clear();
      OutMan.severe("Cannot read the shadow data file " + shadowFile + ": " + e);
    }
  }

  /**
   * Writes the open project's annotations to its shadow data file.
   */
  public void saveCurrentProjectData() throws ShadowDataFileException
  {
    if (shadowFile == null)
    {
      throw new ShadowDataFileException("No project file is open");
    }
    Properties properties = new Properties();
    for (Map.Entry<Integer, Vector<Annotation>> entry : AnnotationsUtils.all().entrySet())
    {
      for (Annotation annotation : entry.getValue())
      {
        String id = String.valueOf(annotation.getId());
        properties.setProperty(id + ".task", entry.getKey().toString());
        properties.setProperty(id + ".type", annotation.getType());
        properties.setProperty(id + ".text", annotation.getText());
      }
    }
    try (OutputStream out = new FileOutputStream(shadowFile))
    {
      properties.storeToXML(out, null, "UTF-8");
    }
    catch (IOException e)
    {
      throw new ShadowDataFileException("Cannot write the shadow data file " + shadowFile + ": " + e.getMessage(), e);
    }
  }
}
