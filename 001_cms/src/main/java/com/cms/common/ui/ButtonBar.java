package com.cms.common.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JViewport;
import javax.swing.SwingConstants;

/**
 * A row (or column) of buttons. Buttons are collected with addButton and laid out by build().
 * The alignment is 0 for centred, 1 for right-aligned and 2 for left-aligned; the orientation is
 * SwingConstants.HORIZONTAL (default) or SwingConstants.VERTICAL.
 */
public class ButtonBar extends JPanel {

    private static final int GAP = 5;

    protected List<JComponent> buttons;
    private final int alignment;
    private final int orientation;

    public ButtonBar(int alignment) {
        this(alignment, SwingConstants.HORIZONTAL);
    }

    public ButtonBar(int alignment, int orientation) {
        this.alignment = alignment;
        this.orientation = orientation;
        init();
    }

    /**
     * Starts an empty bar; buttons added before are dropped.
     */
    protected void init() {
        buttons = new ArrayList<JComponent>();
        removeAll();
    }

    public void addButton(JComponent button) {
        buttons.add(button);
    }

    public List<JComponent> getButtons() {
        return buttons;
    }

    /**
     * Lays out the buttons added so far.
     */
    public void build() {
        removeAll();
        if (orientation == SwingConstants.VERTICAL) {
            setLayout(new BorderLayout());
            JPanel column = new JPanel(new GridLayout(0, 1, 0, GAP));
            column.setOpaque(false);
            for (JComponent b : buttons) {
                column.add(b);
            }
            add(column, BorderLayout.NORTH);
        } else {
            int flow = alignment == 1 ? FlowLayout.RIGHT : alignment == 2 ? FlowLayout.LEFT : FlowLayout.CENTER;
            setLayout(new FlowLayout(flow, GAP, GAP));
            for (JComponent b : buttons) {
                add(b);
            }
        }
        revalidate();
        repaint();
    }

    /**
     * A horizontal bar asks for the height of every line its buttons wrap to in its parent's width
     * (a FlowLayout asks for one line only, and the lines below it are cut off). In a viewport
     * (a part's bar) the bar keeps one line and scrolls across.
     */
    @Override
    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        Container parent = getParent();
        if (orientation == SwingConstants.VERTICAL || parent == null || parent instanceof JViewport || parent.getWidth() == 0
                || isPreferredSizeSet()) {
            return size;
        }
        int room = parent.getWidth() - parent.getInsets().left - parent.getInsets().right
                - getInsets().left - getInsets().right - 2 * GAP;
        int line = size.height - getInsets().top - getInsets().bottom - 2 * GAP;
        int x = 0;
        for (Component c : getComponents()) {
            int width = c.getPreferredSize().width;
            if (c.isVisible() && x > 0 && x + width > room) { // FlowLayout starts a new line here
                size.height += GAP + line;
                x = width;
            } else if (c.isVisible()) {
                x += (x > 0 ? GAP : 0) + width;
            }
        }
        return size;
    }

    /**
     * Enables or disables the bar and every button on it.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        for (JComponent b : buttons) {
            b.setEnabled(enabled);
        }
    }
}
