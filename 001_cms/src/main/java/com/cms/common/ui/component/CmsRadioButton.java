/*
 * A JRadioButton subclass whose three constructors pass the label text and initial selection
 * straight to JRadioButton.
 */
package com.cms.common.ui.component;

import javax.swing.JRadioButton;

/**
 * The client's radio button.
 */
public class CmsRadioButton extends JRadioButton {

    public CmsRadioButton() {
        super();
    }

    public CmsRadioButton(String text) {
        super(text);
    }

    public CmsRadioButton(String text, boolean selected) {
        super(text, selected);
    }
}
