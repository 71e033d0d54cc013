package com.cms.common.ui;

import javax.swing.JLabel;

/**
 * A bold caption as shown on header and tool bars.
 */
public class HeaderPanelLabel extends JLabel {

    public HeaderPanelLabel(String text) {
        super(text);
        // Uses the shared bold font, so it follows any change to getFontBold.
        setFont(CmsUIDefaults.getFontBold());
    }
}
