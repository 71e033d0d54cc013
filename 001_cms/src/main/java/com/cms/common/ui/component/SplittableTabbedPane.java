/*
 * Holds titled components in insertion order and shows them either as tabs of a tabbed pane or as
 * titled boxes in one row. Every change to the tabs or to the mode rebuilds the view from the map
 * through layoutTabs. Each container opens a right-click menu that toggles the mode.
 */
package com.cms.common.ui.component;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * A set of titled tabs that can be shown either as a tabbed pane or split side by side (chosen
 * from the tabs' right-click menu). Tabs are found and removed by title.
 */
public class SplittableTabbedPane extends CmsPanel {

    /**
     * Insertion order fixes tab and column order. Adding an existing title replaces its component
     * but keeps its original place.
     */
    private final Map<String, Component> tabs = new LinkedHashMap<String, Component>();
    private final CmsTabbedPane tabbedPane = new CmsTabbedPane();
    private final JPanel splitPanel = new JPanel();
    private boolean split = false;

    public SplittableTabbedPane() {
        super(new BorderLayout());
        MouseAdapter menu = new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                maybeShow(e);
            }

            public void mouseReleased(MouseEvent e) {
                maybeShow(e);
            }

            // Platforms differ in whether the popup trigger comes on press or release, so both
            // handlers route here.
            private void maybeShow(MouseEvent e) {
                if (e.isPopupTrigger()) {
                    JPopupMenu popup = new JPopupMenu();
                    // The menu is built anew on each trigger, so the check mark always matches the
                    // current mode.
                    JCheckBoxMenuItem item = new JCheckBoxMenuItem("Side by side", split);
                    item.addActionListener(a -> setSplit(!split));
                    popup.add(item);
                    popup.show(e.getComponent(), e.getX(), e.getY());
                }
            }
        };
        tabbedPane.addMouseListener(menu);
        splitPanel.addMouseListener(menu);
        add(tabbedPane, BorderLayout.CENTER);
    }

    public void addTab(String title, Component component) {
        tabs.put(title, component);
        layoutTabs();
    }

    public void removeTab(String title) {
        tabs.remove(title);
        layoutTabs();
    }

    /**
     * The component of the tab with the given title, or null.
     */
    public Component getTabFor(String title) {
        return tabs.get(title);
    }

    public boolean isSplit() {
        return split;
    }

    /**
     * With true the tabs are shown side by side, otherwise as a tabbed pane.
     */
    public void setSplit(boolean split) {
        this.split = split;
        layoutTabs();
    }

    private void layoutTabs() {
        tabbedPane.removeAll();
        splitPanel.removeAll();
        // A Swing component has one parent, so each one is detached from both containers before
        // being re-added to the one in use.
        removeAll();
        if (split) {
            // With no tabs the grid still gets one column. Three tabs give three equal columns
            // with 4-pixel gaps.
            splitPanel.setLayout(new GridLayout(1, Math.max(1, tabs.size()), 4, 0));
            for (Map.Entry<String, Component> e : tabs.entrySet()) {
                JPanel box = new JPanel(new BorderLayout());
                box.setBorder(BorderFactory.createTitledBorder(e.getKey()));
                box.add(e.getValue(), BorderLayout.CENTER);
                splitPanel.add(box);
            }
            add(splitPanel, BorderLayout.CENTER);
        } else {
            for (Map.Entry<String, Component> e : tabs.entrySet()) {
                tabbedPane.addTab(e.getKey(), e.getValue());
            }
            add(tabbedPane, BorderLayout.CENTER);
        }
        // Children change after the panel may be showing, so layout and painting are redone.
        revalidate();
        repaint();
    }
}
