package com.cms.common.ui;

import javax.swing.JPanel;

/**
 * A titled content panel that builds its components in init().
 */
public abstract class CMSContent extends JPanel {

    public abstract String getTitle();

    public abstract void init();
}
