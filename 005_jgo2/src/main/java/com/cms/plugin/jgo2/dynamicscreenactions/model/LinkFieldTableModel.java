/*
 * Shows the fields of one DynamicLink as rows of field id, current text and a Boolean flag, which
 * is read from and written to the link's allow-trailing-spaces setting. The model subscribes to
 * the link's field-change notifications and answers each with a full table refresh. setLink moves
 * that subscription to another link, so only the current link drives the table. Edits flow back
 * through setValueAt, which writes only the flag column.
 */
package com.cms.plugin.jgo2.dynamicscreenactions.model;

import com.cms.common.ui.component.table.CmsTableModel;
import com.cms.plugin.jgo2.dynamicscreenactions.DynamicLink;
import com.cms.plugin.jgo2.dynamicscreenactions.LinkFieldsChangedListener;

public class LinkFieldTableModel extends CmsTableModel implements
        LinkFieldsChangedListener {

    private final String[] COLUMN_NAMES = { "Field", "Current Value",
            "Preserve Field Length" };
    private DynamicLink link;

    /**
     * The link must be non-null, since the subscription is made on it at once.
     */
    public LinkFieldTableModel(DynamicLink link) {
        this.link = link;
        link.addLinkFieldsChangedListener(this);
    }

    public void setLink(DynamicLink link) {
        // Unsubscribes from the old link first, so its later changes no longer refresh this table.
        this.link.removeLinkFieldsChangedListener(this);
        this.link = link;
        this.link.addLinkFieldsChangedListener(this);
    }

    public void linkFieldsChanged() {
        this.fireTableDataChanged();
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.table.TableModel#isCellEditable(int, int)
     */
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // Only the "Preserve Field Length" column of type "1" fields is editable
        return columnIndex == 2 && link.getLinkFieldType(rowIndex) == "1";
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.table.TableModel#getRowCount()
     */
    public int getRowCount() {
        return link.getLinkFieldCount();
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.table.TableModel#getColumnCount()
     */
    public int getColumnCount() {
        return COLUMN_NAMES.length;
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.table.TableModel#getColumnName(int)
     */
    public String getColumnName(int columnIndex) {
        return COLUMN_NAMES[columnIndex];
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.table.TableModel#getColumnClass(int)
     */
    public Class<?> getColumnClass(int columnIndex) {
        // Declaring Boolean for the flag column lets a Swing table render and edit it as a check
        // box, which is why the Boolean cast in setValueAt holds.
        if (columnIndex == 2) {
            return Boolean.class;
        } else {
            return String.class;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        if (columnIndex == 0) {
            return link.getLinkFieldId(rowIndex);
        } else if (columnIndex == 1) {
            return link.getLinkFieldCurrentText(rowIndex);
        } else {
            // The value comes from the link's trailing-spaces setting, shown under the Preserve
            // Field Length heading.
            return link.isLinkFieldAllowTrailingSpaces(rowIndex);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.table.TableModel#setValueAt(java.lang.Object, int, int)
     */
    public void setValueAt(Object value, int rowIndex, int columnIndex) {
        if (columnIndex == 2) {
            link.setLinkFieldAllowTrailingSpaces(rowIndex, (Boolean) value);
        }

    }

}
