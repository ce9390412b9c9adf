package com.brabeza.spv.print;

import javax.swing.JFrame;

/**
 * The print preview window.
 */
@SuppressWarnings("serial")
public class PreviewFrame extends JFrame
{
}
