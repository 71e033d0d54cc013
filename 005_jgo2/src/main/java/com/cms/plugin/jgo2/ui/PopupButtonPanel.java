/*
 * Button panel for popups that pads itself after each rebuild and adds action-backed buttons on
 * request.
 */
package com.cms.plugin.jgo2.ui;

import com.cms.common.ui.component.CmsButton;

import java.util.ArrayList;

import javax.swing.Action;
import javax.swing.BorderFactory;

public class PopupButtonPanel extends ButtonPanel
{
    public PopupButtonPanel(int alignment)
    {
        super(alignment);
    }

    public void rebuild(ArrayList menuItems)
    {
        super.rebuild(menuItems);
        // The border is set after the parent rebuild, giving 15 pixels at the sides and 5 at the
        // bottom.
        setBorder(BorderFactory.createEmptyBorder(0, 15, 5, 15));
    }

    public CmsButton addFunctionButton(Action action)
    {
        CmsButton button = new CmsButton(action);    
        button.setVisible(true);
        addButton(button);
        return button;
    }
}
