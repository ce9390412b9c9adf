package com.brabeza.spv.gui;

import com.brabeza.spv.SPVFrame;
import com.brabeza.spv.SPVStrings;
import com.brabeza.spv.data.shadowData.Annotation;
import com.brabeza.spv.data.shadowData.AnnotationsUtils;
import com.brabeza.steelj.SteelJTask;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * Adds or edits the annotation of a task: a modal dialog with a type and a text. OK keeps them
 * for the caller to save, Delete (only when editing) asks the caller to remove the annotation,
 * Cancel leaves it.
 */
public class AnnotationDialog
{
  /** 1 after OK (save), 2 after Cancel, 3 after Delete. */
  public static int DIALOG_STATUS = 2;

  private static long annotationId = 0;
  private static String annotationType = AnnotationsUtils.TYPES[0];
  private static String annotationText = "";

  /**
   * Shows the dialog for the task's annotation, or for a new one when annotation is null, and
   * waits until it is closed.
   */
  public static void showDialog(SteelJTask task, Annotation annotation)
  {
    DIALOG_STATUS = 2;
    annotationId = (annotation == null) ? AnnotationsUtils.newAnnotationId() : annotation.getId();
    JDialog dialog = new JDialog(SPVFrame.spvFrame, SPVStrings.getString("ANNOTATION_DLG_TITLE"),
        JDialog.ModalityType.APPLICATION_MODAL);

    String[] typeNames = new String[AnnotationsUtils.TYPES.length];
    int selected = 0;
    for (int i = 0; i < typeNames.length; i++)
    {
      typeNames[i] = SPVStrings.getString("ANNOTATION_TYPE_" + AnnotationsUtils.TYPES[i]);
      if (annotation != null && AnnotationsUtils.TYPES[i].equals(annotation.getType()))
      {
        selected = i;
      }
    }
    JComboBox<String> type = new JComboBox<String>(typeNames);
    type.setSelectedIndex(selected);
    JTextArea text = new JTextArea((annotation == null) ? "" : annotation.getText(), 6, 36);
    text.setLineWrap(true);
    text.setWrapStyleWord(true);

    JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
    top.add(new JLabel(SPVStrings.getString("ANNOTATION_TYPE") + " "));
    top.add(type);
    JPanel fields = new JPanel(new BorderLayout(0, 6));
    fields.setBorder(BorderFactory.createEmptyBorder(12, 12, 6, 12));
    fields.add(new JLabel(task.getName()), BorderLayout.NORTH);
    fields.add(top, BorderLayout.CENTER);
    fields.add(new JScrollPane(text), BorderLayout.SOUTH);

    JButton ok = new JButton(UIManager.getString("OptionPane.okButtonText"));
    ok.addActionListener(e -> {
      annotationType = AnnotationsUtils.TYPES[type.getSelectedIndex()];
      annotationText = text.getText();
      DIALOG_STATUS = 1;
      dialog.dispose();
    });
    JButton delete = new JButton(SPVStrings.getString("ANNOTATION_DELETE"));
    delete.addActionListener(e -> {
      DIALOG_STATUS = 3;
      dialog.dispose();
    });
    JButton cancel = new JButton(UIManager.getString("OptionPane.cancelButtonText"));
    cancel.addActionListener(e -> dialog.dispose());
    JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttons.add(ok);
    if (annotation != null)
    {
      buttons.add(delete);
    }
    buttons.add(cancel);

    dialog.getContentPane().add(fields, BorderLayout.CENTER);
    dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
    dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    dialog.pack();
    dialog.setLocationRelativeTo(SPVFrame.spvFrame);
    dialog.setVisible(true);
  }

  /** The edited annotation's id, or a new one when adding. */
  public static long getAnnotationId()
  {
    return annotationId;
  }

  /** The chosen type, one of AnnotationsUtils.TYPES. */
  public static String getAnnotationType()
  {
    return annotationType;
  }

  public static String getAnnotationText()
  {
    return annotationText;
  }
}
