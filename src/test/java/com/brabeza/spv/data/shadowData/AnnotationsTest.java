/*
 * Drives annotations through AnnotationsUtils on plans loaded with SteelJFile and handed to the
 * ShadowDataFileManager singleton, saving and reloading to check that they persist per plan file.
 * One test makes the save fail, and one drives AnnotationDialog by finding its components and
 * polling its static DIALOG_STATUS. Because the manager and the dialog's status are shared static
 * state, each test loads its own plan first and each dialog is waited for before it is used.
 */
package com.brabeza.spv.data.shadowData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brabeza.spv.FrameFixture;
import com.brabeza.spv.TestProjects;
import com.brabeza.spv.gui.AnnotationDialog;
import com.brabeza.steelj.SteelJFile;
import com.brabeza.steelj.SteelJTask;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.io.File;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Annotations kept in the project's shadow data file, and the dialog that edits them.
 */
public class AnnotationsTest
{
  /**
   * A fresh folder per test, so each test can create its own plan.mpx.
   */
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private static SteelJFile open(File file) throws Exception
  {
    SteelJFile steeljFile = new SteelJFile();
    steeljFile.load(file.getPath(), false);
    // Registering the loaded file makes it the plan the annotation calls act on, as the check
    // against other.mpx at the end shows.
    ShadowDataFileManager.getInstance().fileLoaded(steeljFile);
    return steeljFile;
  }

  private static void save() throws Exception
  {
    ShadowDataFileManager.getInstance().saveCurrentProjectData();
  }

  /**
   * Fails unless the task has exactly one annotation, and returns it as id, type and text joined
   * by spaces.
   */
  private static String only(Integer uid)
  {
    Vector<Annotation> list = AnnotationsUtils.getAnnotationsForTask(uid);
    assertEquals(1, list.size());
    return list.get(0).getId() + " " + list.get(0).getType() + " " + list.get(0).getText();
  }

  @Test
  public void addEditDeleteAndReadBackAfterReopening() throws Exception
  {
    File plan = TestProjects.writeMpx(TestProjects.smallProject(), tmp.newFile("plan.mpx"));
    List<SteelJTask> tasks = open(plan).getAllTasks();
    // Annotations are keyed by task unique id, which stays the same when the same file is read
    // again.
    Integer designUid = tasks.get(1).getUniqueId();
    Integer buildUid = tasks.get(2).getUniqueId();
    assertTrue(AnnotationsUtils.getAnnotationsForTask(designUid).isEmpty());

    long first = AnnotationsUtils.newAnnotationId();
    // An id not used yet adds a new annotation; the same id is used later to edit and delete it.
    AnnotationsUtils.updateAnnotation("NOTE", "first", designUid, first);
    long second = AnnotationsUtils.newAnnotationId();
    assertNotEquals(first, second);
    AnnotationsUtils.updateAnnotation("RISK", "second", buildUid, second);
    save();
    open(plan);
    assertEquals(first + " NOTE first", only(designUid));
    assertEquals(second + " RISK second", only(buildUid));
    JLabel cell = new JLabel("Design");
    // markCell sets the label from the task's annotation; the joined string checks its text and
    // tooltip together.
    AnnotationsUtils.markCell(cell, tasks.get(1));
    assertEquals("Design  [Note] first", cell.getText() + " " + cell.getToolTipText());

    // Updating with an existing id replaces its type and text; the newline survives the save and
    // reload.
    AnnotationsUtils.updateAnnotation("ISSUE", "edited\nline", designUid, first);
    save();
    open(plan);
    assertEquals(first + " ISSUE edited\nline", only(designUid));

    AnnotationsUtils.deleteAnnotation(designUid, first);
    save();
    open(plan);
    assertTrue(AnnotationsUtils.getAnnotationsForTask(designUid).isEmpty());
    // With no annotation left, the label ends with no tooltip after markCell.
    AnnotationsUtils.markCell(cell, tasks.get(1));
    assertNull(cell.getToolTipText());
    assertEquals(second + " RISK second", only(buildUid));

    // Another project file has its own (here none).
    open(TestProjects.writeMpx(TestProjects.smallProject(), tmp.newFile("other.mpx")));
    assertTrue(AnnotationsUtils.getAnnotationsForTask(buildUid).isEmpty());
  }

  @Test(expected = ShadowDataFileException.class)
  public void unwritableShadowFileReportsTheException() throws Exception
  {
    File plan = TestProjects.writeMpx(TestProjects.smallProject(), tmp.newFile("plan.mpx"));
    // A folder already at the shadow file's place makes the save throw ShadowDataFileException.
    tmp.newFolder("plan.mpx.annotations");
    SteelJFile steeljFile = open(plan);
    AnnotationsUtils.updateAnnotation("NOTE", "text", steeljFile.getAllTasks().get(1).getUniqueId(), 1);
    save();
  }

  @Test
  public void dialogAddsAndDeletes() throws Exception
  {
    SteelJTask task = open(TestProjects.writeMpx(TestProjects.smallProject(), tmp.newFile("plan.mpx"))).getAllTasks().get(1);
    // Stored under task uid 99 with id 7 for the edit half below.
    AnnotationsUtils.updateAnnotation("NOTE", "kept", 99, 7);

    Dialog dialog = show(task, null);
    // With no annotation passed, the dialog adds one and has no Delete button.
    assertNull(find(dialog, AbstractButton.class, "Delete"));
    FrameFixture.onEdt(() -> {
      find(dialog, JComboBox.class, null).setSelectedIndex(3);
      find(dialog, JTextArea.class, null).setText("why?");
      find(dialog, AbstractButton.class, "OK").doClick();
      return null;
    });
    // Status 1 is reported after OK, 3 after Delete, and 2 once the dialog is up, which show waits
    // for.
    FrameFixture.waitFor(() -> AnnotationDialog.DIALOG_STATUS == 1, 5000);
    assertEquals("QUESTION why? 8", AnnotationDialog.getAnnotationType() + " " + AnnotationDialog.getAnnotationText() + " "
        + AnnotationDialog.getAnnotationId());

    Dialog edit = show(task, AnnotationsUtils.getAnnotationsForTask(99).get(0));
    assertEquals("kept", find(edit, JTextArea.class, null).getText());
    FrameFixture.onEdt(() -> {
      find(edit, AbstractButton.class, "Delete").doClick();
      return null;
    });
    FrameFixture.waitFor(() -> AnnotationDialog.DIALOG_STATUS == 3, 5000);
    assertEquals(7, AnnotationDialog.getAnnotationId());
  }

  private static Dialog show(SteelJTask task, Annotation annotation) throws Exception
  {
    // Reset first so the wait below cannot be satisfied by the status left from an earlier dialog;
    // invokeLater lets the test thread go on to find the dialog.
    AnnotationDialog.DIALOG_STATUS = 0;
    SwingUtilities.invokeLater(() -> AnnotationDialog.showDialog(task, annotation));
    FrameFixture.waitFor(() -> AnnotationDialog.DIALOG_STATUS == 2, 5000);
    return FrameFixture.findDialog("Annotation", 5000);
  }

  private static <T extends Component> T find(Container container, Class<T> type, String text)
  {
    for (Component c : container.getComponents())
    {
      // A non-null text is compared with the button label, so it may be given only when type is a
      // button class.
      if (type.isInstance(c) && (text == null || text.equals(((AbstractButton) c).getText())))
      {
        return type.cast(c);
      }
      T found = (c instanceof Container) ? find((Container) c, type, text) : null;
      if (found != null)
      {
        return found;
      }
    }
    return null;
  }
}
