package com.cms.common.ui.component;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BorderFactory;

/**
 * A panel framed by a titled border around one content component.
 */
public class TitledBorderPanel extends CmsPanel {

    private Component content;

    public TitledBorderPanel(String title) {
        super(new BorderLayout());
        setBorder(BorderFactory.createTitledBorder(title));
    }

    /**
     * Replaces the content shown inside the border.
     */
    public void setContentPanel(Component content) {
        // Only one content is kept: the previous one is taken out before the new one is added.
        if (this.content != null) {
            remove(this.content);
        }
        this.content = content;
        add(content, BorderLayout.CENTER);
        // The panel may already be showing, so its layout is redone and repainted.
        revalidate();
        repaint();
    }
}
