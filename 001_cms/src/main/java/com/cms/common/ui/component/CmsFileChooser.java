/*
 * A JFileChooser whose constructors pass straight to the superclass, optionally starting in a
 * given directory.
 */
package com.cms.common.ui.component;

import java.io.File;

import javax.swing.JFileChooser;

/**
 * The client's file chooser.
 */
public class CmsFileChooser extends JFileChooser {

    public CmsFileChooser() {
        super();
    }

    public CmsFileChooser(File currentDirectory) {
        super(currentDirectory);
    }
}
