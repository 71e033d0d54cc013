package com.cms.common.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

/**
 * The container of a plugin or of one of its views: a header at the top, the content in the
 * middle (inside a scroll pane unless that is switched off) and a button bar at the bottom.
 * Mode 0 gives a header with a status line and Print and Close buttons
 * ({@link HeaderPanelWithButtonBar}); the no-argument constructor gives a plain title header.
 */
public class ProviderPanel extends JPanel implements Life {

    protected HeaderPanel header;
    protected JComponent content;
    protected JPanel mainPanel;
    protected JScrollPane scrollPane;

    private JComponent buttonBar;
    /**
     * The inquiry area added at EAST for the current content, kept so the next content can remove
     * it.
     */
    private JComponent inquiryPanel;
    /**
     * Shows the button bar as tall as it wants; a bar wider than the panel scrolls across, with
     * its scroll bar below it, so each of its controls can be reached.
     */
    private final JScrollPane buttonBarHolder = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER,
            ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED) {
        @Override
        public Dimension getPreferredSize() {
            Dimension bar = buttonBar == null ? new Dimension() : buttonBar.getPreferredSize();
            // The room beside the panel's insets; before the panel has a size (as when a dialog
            // is packed) the bar is taken to fit.
            int room = ProviderPanel.this.getWidth() - ProviderPanel.this.getInsets().left - ProviderPanel.this.getInsets().right;
            boolean across = ProviderPanel.this.getWidth() > 0 && bar.width > room;
            // Worked example: a 600-wide panel with 10-pixel insets each side leaves 580. An
            // 800-wide bar then gains the scroll bar's height; a 500-wide bar gains nothing.
            return new Dimension(bar.width, bar.height + (across ? getHorizontalScrollBar().getPreferredSize().height : 0));
        }

        @Override
        public boolean isValidateRoot() {
            // A new bar or scroll bar lays the whole panel out again, as the bar's height may change.
            return false;
        }
    };
    private boolean useScrollPane = true;
    /**
     * Alive from the start, until setLife gives another value.
     */
    private int life = 2;

    public ProviderPanel() {
        this(new HeaderPanel());
    }

    /**
     * @param mode 0 for a header with status line and Print and Close buttons
     */
    public ProviderPanel(int mode) {
        // Any mode other than 0 gives the plain title header.
        this(mode == 0 ? new HeaderPanelWithButtonBar() : new HeaderPanel());
    }

    private ProviderPanel(HeaderPanel headerPanel) {
        super(new BorderLayout());
        header = headerPanel;
        mainPanel = new JPanel(new BorderLayout());
        scrollPane = new JScrollPane(mainPanel);
        scrollPane.setBorder(null);
        buttonBarHolder.setBorder(null);
        add(header, BorderLayout.NORTH);
        add(scrollPane, BorderLayout.CENTER);
        add(buttonBarHolder, BorderLayout.SOUTH);
    }

    public HeaderPanel getHeader() {
        return header;
    }

    /**
     * Shows the component as the content, replacing the content and its header shown before.
     */
    public void setContentPane(JComponent content) {
        setContentPane(content, null);
    }

    /**
     * Shows the component as the content with an optional header component above it. A screen
     * with inquiries shows its own header when no other is given, and its inquiry area beside
     * the content.
     */
    public void setContentPane(JComponent content, JComponent contentHeader) {
        // Everything from the previous content, header included, is dropped before the new parts
        // are added.
        mainPanel.removeAll();
        this.content = content;
        // A header given by the caller wins over the screen's own.
        if (contentHeader == null && content instanceof PluginScreenWithInquiries) {
            contentHeader = ((PluginScreenWithInquiries) content).getHeader();
        }
        if (contentHeader != null) {
            mainPanel.add(contentHeader, BorderLayout.NORTH);
        }
        if (content != null) {
            mainPanel.add(content, BorderLayout.CENTER);
        }
        // The previous content's inquiry area is removed even when the new content brings none.
        if (inquiryPanel != null) {
            remove(inquiryPanel);
        }
        inquiryPanel = getProviderInquiryPanel(content);
        if (inquiryPanel != null) {
            // Beside the scroll pane, not in it, so a wide content does not push it out of view.
            add(inquiryPanel, BorderLayout.EAST);
        }
        revalidate();
        repaint();
    }

    /**
     * The component shown as the content, or null.
     */
    public JComponent getContent() {
        return content;
    }

    /**
     * Names the panel around the content, so a look and feel or test can find it.
     */
    public void setMainPanelStyleName(String name) {
        mainPanel.setName(name);
    }

    /**
     * Shows the subtitle in a header that has one.
     */
    public void setSubtitle(String subtitle) {
        if (header instanceof HeaderPanelWithButtonBar) {
            ((HeaderPanelWithButtonBar) header).setSubtitle(subtitle);
        }
    }

    public JComponent getButtonBar() {
        return buttonBar;
    }

    /**
     * Shows the bar below the content; null removes the bar shown before.
     */
    public void setButtonBar(JComponent bar) {
        buttonBar = bar;
        // With a null bar the holder's preferred size is 0 by 0, so it takes no room.
        buttonBarHolder.setViewportView(bar);
        buttonBarHolder.revalidate();
        buttonBarHolder.repaint();
    }

    /**
     * With false the content fills the panel without a scroll pane around it.
     */
    public void setUseScrollPane(boolean use) {
        // Repeating the current value does nothing, so mainPanel is never added twice.
        if (use == useScrollPane) {
            return;
        }
        useScrollPane = use;
        if (use) {
            remove(mainPanel);
            scrollPane.setViewportView(mainPanel);
            add(scrollPane, BorderLayout.CENTER);
        } else {
            // The viewport gives mainPanel up before it is added here, since a component has only
            // one parent.
            remove(scrollPane);
            scrollPane.setViewportView(null);
            add(mainPanel, BorderLayout.CENTER);
        }
        revalidate();
        repaint();
    }

    /**
     * The dockable views of the content when it is a plugin screen made of views, else null.
     */
    public ViewDescriptor[] getViewDescriptors() {
        return content instanceof PluginScreen ? ((PluginScreen) content).getViewDescriptors() : null;
    }

    /**
     * Returns the inquiry area of the content when it is a screen with inquiries, else null.
     */
    protected JComponent getProviderInquiryPanel(JComponent content) {
        return content instanceof PluginScreenWithInquiries
                ? ((PluginScreenWithInquiries) content).getInquiryPanel() : null;
    }

    /**
     * 2 makes the panel alive with the default cursor; any other value shows the wait cursor.
     */
    public void setLife(int life) {
        // Every value but 2 shows the wait cursor, 0 (disabled) included.
        setLife(Cursor.getPredefinedCursor(life == 2 ? Cursor.DEFAULT_CURSOR : Cursor.WAIT_CURSOR), life);
    }

    /**
     * Sets the cursor here and on every component below, and passes the life on to those that
     * have one.
     */
    public void setLife(Cursor cursor, int life) {
        // Recorded first, so isAlive reflects the new life.
        this.life = life;
        setCursor(cursor);
        // The component list is taken once, before the loop. Life children also pass the life down
        // their own subtrees.
        for (Component c : Util.getChildrenRecursive(this)) {
            c.setCursor(cursor);
            if (c instanceof Life) {
                ((Life) c).setLife(cursor, life);
            }
        }
    }

    /**
     * Puts the panel on hold (busy) while work runs.
     */
    public void hold() {
        // 1 is the held (busy) life, see Life.
        setLife(1);
    }

    /**
     * Brings the panel back after hold().
     */
    public void restart() {
        setLife(2);
    }

    public boolean isAlive() {
        return life == 2;
    }
}
