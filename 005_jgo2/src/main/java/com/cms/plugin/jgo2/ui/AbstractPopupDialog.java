/*
 * Defines the abstract base for popup dialogs owned by a frame, which subclasses build from a CMS
 * window and the main screen, exposing an id, hold and restart hooks, and their ScreenView.
 */
package com.cms.plugin.jgo2.ui;

import com.cms.common.ser.factory.CMS_GenericScreen;
import com.cms.common.ser.obj.CMS_Window;
import com.cms.common.ui.component.CmsDialog;

import javax.swing.JFrame;

public abstract class AbstractPopupDialog extends CmsDialog
{
    public AbstractPopupDialog(JFrame frame) {
        super(frame);
    }
    public abstract String getId();
    public abstract void hold();
    public abstract void restart();
    public abstract void buildPopupDialog(CMS_Window window,
            CMS_GenericScreen mainScreen);
    public abstract ScreenView getPopupPanel();
}
