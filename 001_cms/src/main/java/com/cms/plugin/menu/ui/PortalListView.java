package com.cms.plugin.menu.ui;

import com.cms.common.ui.component.CmsTree;
import com.cms.common.ui.preferences.PreferencesManager;
import com.cms.plugin.data.IUpdateableDataStore;
import com.cms.plugin.data.UpdateableDataStore;
import com.cms.plugin.portal.model.Portal;
import com.cms.plugin.portal.model.PortalList;
import com.cms.plugin.portal.model.PortalListTreeModel;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

/**
 * Lists the user's portals by name. Launching a portal shows it; the right-click menu offers a
 * new portal, and configuring or deleting the portal under the mouse.
 *
 * The list is the PortalList kept in the shared data store under "PortalList"; this view
 * registers an empty one there if none is registered yet, and the portal list response fills it.
 */
public class PortalListView extends AbstractMenuScrollPane {

    public static final String PORTAL_LIST_KEY = "PortalList";

    private final CmsTree portalTree;
    private Portal popupPortal;

    private final Action newAction = new AbstractAction("New Portal...") {
        public void actionPerformed(ActionEvent e) {
            fireConfigureNewPortal();
        }
    };

    private final Action configureAction = new AbstractAction("Configure...") {
        public void actionPerformed(ActionEvent e) {
            fireConfigurePortal(popupPortal);
        }
    };

    private final Action deleteAction = new AbstractAction("Delete") {
        public void actionPerformed(ActionEvent e) {
            int answer = JOptionPane.showConfirmDialog(PortalListView.this,
                    "Delete portal " + popupPortal.getName() + "?", "Delete Portal",
                    JOptionPane.YES_NO_OPTION);
            if (answer == JOptionPane.YES_OPTION) {
                fireDeletePortal(popupPortal);
            }
        }
    };

    private final JPopupMenu popup = new JPopupMenu();

    public PortalListView() {
        IUpdateableDataStore store = UpdateableDataStore.getUpdateableDataStore();
        PortalList portalList;
        if (store.contains(PORTAL_LIST_KEY)) {
            portalList = (PortalList) store.getData(PORTAL_LIST_KEY);
        } else {
            portalList = new PortalList();
            store.registerData(PORTAL_LIST_KEY, portalList);
        }

        portalTree = new CmsTree(new PortalListTreeModel(portalList));
        portalTree.setName("PortalList");
        portalTree.setRootVisible(false);
        portalTree.setShowsRootHandles(false);
        portalTree.setCellRenderer(new DefaultTreeCellRenderer() {
            public Component getTreeCellRendererComponent(JTree tree, Object value,
                    boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
                Object shown = value instanceof Portal ? ((Portal) value).getName() : value;
                return super.getTreeCellRendererComponent(tree, shown, selected, expanded, leaf,
                        row, hasFocus);
            }
        });
        init(portalTree);
        setViewportView(portalTree);

        popup.add(newAction);
        popup.addSeparator();
        popup.add(configureAction);
        popup.add(deleteAction);
    }

    /**
     * Shows the portal that was launched.
     */
    public void mouseClicked(MouseEvent evt) {
        Portal portal = portalAt(evt);
        if (portal == null || !SwingUtilities.isLeftMouseButton(evt)) {
            return;
        }
        int clickCount = PreferencesManager.getPreferences("settings")
                .getBoolean("singleclickmenunav", false) ? 1 : 2;
        if (evt.getClickCount() != clickCount || !portalTree.isAlive()) {
            return;
        }
        firePortalSelected(portal);
    }

    public void mousePressed(MouseEvent e) {
        showPopup(e);
    }

    public void mouseReleased(MouseEvent e) {
        showPopup(e);
    }

    /** Platforms differ in whether press or release is the popup trigger. */
    private void showPopup(MouseEvent e) {
        if (!e.isPopupTrigger() || !portalTree.isAlive()) {
            return;
        }
        popupPortal = portalAt(e);
        configureAction.setEnabled(popupPortal != null);
        deleteAction.setEnabled(popupPortal != null);
        popup.show(portalTree, e.getX(), e.getY());
    }

    private Portal portalAt(MouseEvent evt) {
        TreePath path = portalTree.getPathForLocation(evt.getX(), evt.getY());
        if (path == null || !(path.getLastPathComponent() instanceof Portal)) {
            return null;
        }
        return (Portal) path.getLastPathComponent();
    }
}
