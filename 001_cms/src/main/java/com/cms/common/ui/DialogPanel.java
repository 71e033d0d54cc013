package com.cms.common.ui;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * The body of a dialog: an optional header with a title text, a content area and a button bar
 * below it.
 */
public class DialogPanel extends JPanel {

    private final JPanel innerPanel = new JPanel(new BorderLayout());
    private HeaderPanel header;
    private JComponent contentArea;
    private JComponent buttonBar;

    public DialogPanel() {
        this(false);
    }

    /**
     * @param showHeader true to show a header whose text is set with setText
     */
    public DialogPanel(boolean showHeader) {
        super(new BorderLayout());
        // The 5-pixel inset surrounds only the content and button bar, so the header runs to the
        // panel's edges.
        innerPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        add(innerPanel, BorderLayout.CENTER);
        // The header can only be added here. Without it, setText silently does nothing.
        if (showHeader) {
            header = new HeaderPanel();
            add(header, BorderLayout.NORTH);
        }
    }

    /**
     * The panel below the header that holds the content area and the button bar.
     */
    public JPanel getInnerPanel() {
        return innerPanel;
    }

    /**
     * Sets the header text; without a header it does nothing.
     */
    public void setText(String text) {
        if (header != null) {
            header.setText(text);
        }
    }

    public void setContentArea(JComponent content) {
        // Without the removal the old component would stay a child of the panel. Passing null just
        // removes the area.
        if (contentArea != null) {
            innerPanel.remove(contentArea);
        }
        contentArea = content;
        if (content != null) {
            innerPanel.add(content, BorderLayout.CENTER);
        }
        // Needed when the panel is already showing, so the layout picks up the change.
        revalidate();
        repaint();
    }

    public void setButtonBar(JComponent bar) {
        // The previous bar is removed first, as in setContentArea.
        if (buttonBar != null) {
            innerPanel.remove(buttonBar);
        }
        buttonBar = bar;
        if (bar != null) {
            innerPanel.add(bar, BorderLayout.SOUTH);
        }
        revalidate();
        repaint();
    }
}
