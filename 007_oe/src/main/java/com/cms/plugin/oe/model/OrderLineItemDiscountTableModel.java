/*
 * Read-only table model listing an order item's discounts, one row each, with columns for
 * sequence, code, description, rate, amount and extension. Numbers are turned into text by string
 * concatenation, so every column reports String.class. updateView replaces the item and refreshes
 * the table.
 */
package com.cms.plugin.oe.model;

import com.cms.common.ui.component.table.CmsTableModel;
import com.cms.plugin.oe.OrderEntryTaskController;
import com.cms.plugin.oe.order.orderitem.ItemDiscount;
import com.cms.plugin.oe.order.orderitem.OrderItem;

import java.util.ResourceBundle;

public class OrderLineItemDiscountTableModel extends CmsTableModel
{
    private String columnNames[]                = null;
    private OrderItem item;

    public OrderLineItemDiscountTableModel(OrderItem item)
    {
        this.item = item;
        ResourceBundle bundle = OrderEntryTaskController.getBundle();

        columnNames = new String[] {
            bundle.getString( "line" ),
            bundle.getString( "discountCode" ),
            bundle.getString( "description" ),
            bundle.getString( "rate" ),
            bundle.getString( "amount" ),
            bundle.getString( "extension" ),
        };
    }

    public int getColumnCount()                         { return columnNames.length; }

    @Override
    public int getRowCount()
    {
        // A null item shows as an empty table.
        if ( item == null ) { return 0; }
        return item.getDiscounts().getDiscountsCount();
    }

    public boolean isCellEditable( int i, int j )       { return false; }

    @Override
    public Class getColumnClass( int column )
    {
        return String.class;
    }

    public Object getValueAt( int i, int j )
    {
        // The row index goes straight to the item's discounts, so it must be below getRowCount.
        ItemDiscount discount = item.getDiscounts().getDiscount(i);
        switch( j )
        {
            // Concatenating with an empty string turns each number into its default text form.
            case 0: return "" + discount.getDiscountSequence();
            case 1: return discount.getDiscountCode();
            case 2: return discount.getDescription();
            case 3: return "" + discount.getDiscountPercentage();
            case 4: return "" + discount.getDiscountAmount();
            case 5: return "" + discount.getExtension();
        }
        // Any column index outside 0 to 5 shows "N/A".
        return "N/A";
    }

    public void setValueAt( Object value, int i, int j )
    {

    }

    public String getColumnName( int i )
    {
        return columnNames[ i ];
    }

    public void updateView(OrderItem item)
    {
        // Swapping the item and then firing a full data change makes the table re-read the row
        // count and every cell.
        this.item = item;
        fireTableDataChanged();
    }
}
