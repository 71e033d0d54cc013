/*
 * Read-only Swing table model showing an ATSPriorityQuantityList as two columns, date and
 * quantity, with headers taken from the order entry resource bundle. updateView swaps in a new
 * list and fires a full data change so the table redraws.
 */
package com.cms.plugin.oe.model;

import com.cms.common.ui.component.table.CmsTableModel;
import com.cms.plugin.oe.OrderEntryTaskController;
import com.cms.plugin.oe.order.orderitem.ATSPriorityQuantity;
import com.cms.plugin.oe.order.orderitem.ATSPriorityQuantityList;

import java.util.Date;
import java.util.ResourceBundle;

public class ATSPriorityQuantityTableModel extends CmsTableModel
{
    private String columnNames[]                = null;
    private ATSPriorityQuantityList list;

    public ATSPriorityQuantityTableModel(ATSPriorityQuantityList list)
    {
        this.list = list;
        ResourceBundle bundle = OrderEntryTaskController.getBundle();
        columnNames = new String[]
        {
            bundle.getString( "date" ),
            bundle.getString( "quantity" )
        };
    }


    public int getRowCount()
    {
        // A null list shows as an empty table instead of failing.
        if ( list == null ) { return 0; }
        return list.getATSPriorityQuantityCount();
    }

    public String getColumnName( int column )           { return columnNames[ column ]; }
    public int getColumnCount()                         { return columnNames.length; }
    public boolean isCellEditable( int i, int j )       { return false; }

    public Class getColumnClass( int column )
    {
        // Column 1 reports Double and every other column Date, so the table picks matching
        // renderers.
        if (column == 1) { return Double.class; }
        return Date.class;
    }

    public Object getValueAt( int i, int j )
    {
        // The row index goes straight to the list, so it must be below getRowCount.
        ATSPriorityQuantity item = list.getATSPriorityQuantity(i);
        switch( j )
        {
            case 0:         return item.getDate();
            case 1:         return item.getQuantity();
        }
        // Any column other than 0 or 1 gives null.
        return null;
    }

    public void updateView(ATSPriorityQuantityList list)
    {
        this.list = list;
        fireTableDataChanged();
    }
}
