package com.cms.plugin.menu.ui;

import com.cms.common.ui.Life;
import com.cms.plugin.menu.model.MenuTreeModel;
import com.l2fprod.common.swing.JTaskPane;
import com.l2fprod.common.swing.JTaskPaneGroup;

import java.awt.BorderLayout;
import java.awt.Cursor;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The side panel of the menu system: the menu tree, the bookmarks, the portals, the recent
 * commands and the common commands, each in a group that folds open and shut.
 */
public class MenuView extends JPanel implements Life {

    private final MenuTreeView menuTreeView;
    private final BookmarkView bookmarkView;
    private final PortalListView portalListView;
    private final RecentCommandView recentCommandView;
    private final CommonCommandView commonCommandView;

    public MenuView(MenuTreeModel menuTreeModel) {
        super(new BorderLayout());
        menuTreeView = new MenuTreeView(menuTreeModel);
        bookmarkView = new BookmarkView();
        portalListView = new PortalListView();
        recentCommandView = new RecentCommandView();
        commonCommandView = new CommonCommandView();

        JTaskPane taskPane = new JTaskPane();
        taskPane.add(group("Menus", menuTreeView, true));
        taskPane.add(group("My Tasks", bookmarkView, true));
        taskPane.add(group("Portals", portalListView, true));
        taskPane.add(group("Recent Commands", recentCommandView, false));
        taskPane.add(group("Common Commands", commonCommandView, false));
        add(new JScrollPane(taskPane), BorderLayout.CENTER);
    }

    private static JTaskPaneGroup group(String title, JComponent view, boolean expanded) {
        JTaskPaneGroup group = new JTaskPaneGroup();
        group.setTitle(title);
        group.setExpanded(expanded);
        group.add(view);
        return group;
    }

    public MenuTreeView getMenuTreeView() {
        return menuTreeView;
    }

    public BookmarkView getBookmarkView() {
        return bookmarkView;
    }

    public PortalListView getPortalListView() {
        return portalListView;
    }

    public RecentCommandView getRecentCommandView() {
        return recentCommandView;
    }

    public CommonCommandView getCommonCommandView() {
        return commonCommandView;
    }

    /** Makes every view refuse launches until {@link #restart()}. */
    public void hold() {
        setLife(1);
    }

    /** Makes every view accept launches again. */
    public void restart() {
        setLife(2);
    }

    /** Sets the life of every view: 1 busy, 2 alive. */
    public void setLife(int life) {
        menuTreeView.setLife(life);
        bookmarkView.setLife(life);
        portalListView.setLife(life);
        recentCommandView.setLife(life);
        commonCommandView.setLife(life);
    }

    public void setLife(Cursor cursor, int life) {
        menuTreeView.setLife(cursor, life);
        bookmarkView.setLife(cursor, life);
        portalListView.setLife(cursor, life);
        recentCommandView.setLife(cursor, life);
        commonCommandView.setLife(cursor, life);
    }

    public boolean isAlive() {
        return menuTreeView.isAlive();
    }
}
