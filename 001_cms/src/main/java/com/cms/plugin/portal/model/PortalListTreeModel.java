package com.cms.plugin.portal.model;

import com.cms.common.data.DataModelListener;
import com.cms.common.ui.component.table.CmsTreeModel;
import com.cms.common.ui.util.EDTRunner;

import javax.swing.tree.TreePath;

/**
 * TreeModel for CMS Portal.
 *
 */
public class PortalListTreeModel extends CmsTreeModel implements DataModelListener {

    private PortalList dataModel;

    /**
     * Define the tree model object.
     * 
     * @param dataModel
     */
    public PortalListTreeModel(PortalList dataModel) {

        this.dataModel = dataModel;
        // The model registers itself on the list, so list updates rebuild the tree.
        this.dataModel.addDataModelListener(this);
        
        treeStructureChanged();
    }

    /**
     * Listening method for CmsDataModel changes.
     * 
     */
    public void dataModelUpdated() {
        treeStructureChanged();
    }
    
    /**
     * Properly notify tree of change to the data model.
     * 
     */
    private void treeStructureChanged() {
        
        // EDTRunner runs the change notice for the tree so Swing listeners get it on the event
        // thread.
        new EDTRunner() {
            public void action() {
                // The path is just the root, so the whole tree is rebuilt on every update.
                fireTreeStructureChanged(PortalListTreeModel.this, new TreePath(dataModel));
            }
        }.doAction();
    }

    /**
     * Return the portal list object stored in the table model.
     * 
     */
    public Object getRoot() {
        return dataModel;
    }

    /**
     * Return the corresponding portal.
     * If getChildCount(parent) returned a 0 then getChild will
     * never be called for that parent and index.
     * 
     */
    public Object getChild(Object parent, int index) {
        // Only the list root has children; portals are leaves.
        if ((getChildCount(parent) > 0) && (parent instanceof PortalList)) {
            return ((PortalList) parent).getPortalAt(index);
        } else {
            return null;
        }
    }

    /**
     * Return the number of portals.
     * 
     */
    public int getChildCount(Object parent) {
        if (parent instanceof PortalList) {
            return ((PortalList) parent).getDataCount();
        } else {
            return 0;
        }
    }

    /**
     * Returns true if node has no children.
     * 
     * We don't support folders for the list, so leaf will represent a portal. 
     */
    public boolean isLeaf(Object node) {
        // An empty portal list is reported as a leaf too.
        return (getChildCount(node) == 0);
    }

    /**
     * Support code to make the tree model happy.
     * 
     */
    public void valueForPathChanged(TreePath path, Object newValue) {}
    
    /**
     * Not supported; always returns 0.
     */
    public int getIndexOfChild(Object parent, Object child) {
        // Always 0, so tree code that looks up child positions gets the first row for any portal.
        return 0;
    }
}
