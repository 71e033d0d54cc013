package com.cms.common.ui.component.table;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Base class of the framework's tree models. Subclasses supply the nodes; this class keeps the
 * tree model listeners and sends them the change events.
 */
public abstract class CmsTreeModel implements TreeModel {

    /**
     * Protected so subclasses can send further events to the same listeners.
     */
    protected EventListenerList listenerList = new EventListenerList();

    public void addTreeModelListener(TreeModelListener l) {
        listenerList.add(TreeModelListener.class, l);
    }

    public void removeTreeModelListener(TreeModelListener l) {
        listenerList.remove(TreeModelListener.class, l);
    }

    /**
     * Tells every listener that the tree below the given path has changed completely.
     */
    protected void fireTreeStructureChanged(Object source, TreePath path) {
        TreeModelListener[] listeners = listenerList.getListeners(TreeModelListener.class);
        TreeModelEvent e = null;
        // Listeners are told last-added first, the order Swing's own models use.
        for (int i = listeners.length - 1; i >= 0; i--) {
            // The event is built only when there is a listener, and then shared by all of them.
            if (e == null) {
                e = new TreeModelEvent(source, path);
            }
            listeners[i].treeStructureChanged(e);
        }
    }
}
