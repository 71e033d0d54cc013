/*
 * Adapts a DynamicLinkDescriptionList to a two-column table of link code and description, reading
 * each row straight from the list so the table keeps no copy of its own. setDataModel can point it
 * at a new list, which moves the listener subscription and refreshes the table. A full refresh
 * also follows each update the list reports and each removal that succeeds.
 */
package com.cms.plugin.jgo2.dynamicscreenactions.model;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.ui.component.table.CmsTableModel;
import com.cms.plugin.jgo2.dynamicscreenactions.DynamicLinkDescription;
import com.cms.plugin.jgo2.dynamicscreenactions.DynamicLinkDescriptionList;

public class DynamicLinkDescriptionTableModel extends CmsTableModel implements
        CmsDataModelWrapper {

    private static String[] COLUMN_NAMES = {"Name","Description"};
    private DynamicLinkDescriptionList links;

    /**
     * Stores the list without subscribing to it, so list updates reach the table only after
     * setDataModel has registered this model as a listener.
     */
    public DynamicLinkDescriptionTableModel(DynamicLinkDescriptionList linkList) {
        super();
        this.links = linkList;
    }

    public int getRowCount() {
        return links.getDataCount();
    }

    public int getColumnCount() {
        return COLUMN_NAMES.length;
    }

    /**
     * Any column other than 0 yields the description.
     */
    public Object getValueAt(int row, int column) {
        DynamicLinkDescription linkDescription = links.getLinkDescription(row);
        if (column == 0) {
            return linkDescription.getCode();
        } else {
            return linkDescription.getDescription();
        }
    }

    public String getColumnName(int column) {
        return COLUMN_NAMES[column];
    }

    /**
     * Set the Cms Data Model that the Data Model Wrapper wraps.
     * 
     * @param dm
     * the DataModel
     */
    public void setDataModel(CmsDataModel dm) {
        // A model of any other type is ignored, leaving the current list and subscription
        // unchanged.
        if (dm instanceof DynamicLinkDescriptionList) {

            // remove our Data Model Listener from the already set data model.
            if (this.links != null) {
                links.removeDataModelListener(this);
            }

            this.links = (DynamicLinkDescriptionList) dm;
            this.links.addDataModelListener(this);
            this.fireTableDataChanged();
        }
    }

    public void dataModelUpdated() {
        this.fireTableDataChanged();
    }

    public void removeLink(String code) {
        // The table is refreshed only when the list reports that a link was actually removed.
        if (this.links.removeLink(code)) {
            fireTableDataChanged();
        }
    }
}
