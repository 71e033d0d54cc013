package com.cms.plugin.task;

import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.ComponentFactory;
import com.cms.common.ui.component.CmsDialog;

import java.awt.Dimension;

import javax.swing.Action;
import javax.swing.JPanel;

/**
 * A task that shows its own content, in the plugin's container or in dialogs it builds.
 */
public abstract class ContentTask extends Task {

    /**
     * Builds a modal dialog showing the panel above the button bar; the close action runs when
     * the window is closed.
     */
    protected CmsDialog createCmsDialog(String title, Dimension size, JPanel panel, ButtonBar buttonBar,
            Action closeAction) {
        return ComponentFactory.createCmsDialog(title, size, panel, buttonBar, closeAction);
    }
}
