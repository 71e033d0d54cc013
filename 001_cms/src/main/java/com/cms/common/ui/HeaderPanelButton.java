package com.cms.common.ui;

import com.cms.common.ui.component.CmsButton;

import javax.swing.Action;

/**
 * The button used on plugin button bars and header panels.
 */
public class HeaderPanelButton extends CmsButton {

    /**
     * Adds no behaviour of its own. It only gives header bar buttons their own type.
     */
    public HeaderPanelButton() {
        super();
    }

    public HeaderPanelButton(Action action) {
        super(action);
    }

    public HeaderPanelButton(String text) {
        super(text);
    }
}
