/*
 * Backs the quick entry table with three kinds of rows: row 0 is one pending OrderItem kept
 * outside the order, the next rows show the customer order's items, and after them come
 * pendingItems blank rows for adds that are sent but not yet confirmed. The model listens to the
 * customer order and refreshes the whole table whenever it changes. Only the part, quantity and
 * unit cells of row 0 accept edits, and those edits go into the pending item.
 */
package com.cms.plugin.oe.ui.lineitem;

import com.cms.common.data.DataModelListener;
import com.cms.common.ui.component.table.CmsTableModel;
import com.cms.plugin.oe.OrderEntryTaskController;
import com.cms.plugin.oe.order.CustomerOrder;
import com.cms.plugin.oe.order.orderitem.OrderItem;
import com.cms.plugin.oe.order.orderitem.OrderItems;

import java.util.ResourceBundle;

class QuickMultipleItemEntryTableModel2 extends CmsTableModel implements DataModelListener {

    private OrderItems items;
    private OrderItem pendingItem = new OrderItem(0, 0); // Editable entry row shown at index 0
    /**
     * Public and changed through increment and decrement, each of which fires a full table
     * refresh.
     */
    public int pendingItems = 0;
    /**
     * Static and rebuilt by each constructor, so all instances share the last array built.
     */
    private static String[] COLUMN_NAMES = null;

    public void decrementPendingItems() {
        pendingItems--;
        fireTableDataChanged();
    }

    public void incrementPendingItems() {
        pendingItems++;
        fireTableDataChanged();
    }

    /**
     * Index 0 is the entry item and index k is order item k-1; placeholder rows are not treated
     * separately here.
     */
    public OrderItem getOrderItem(int index) {
        return ((index == 0) ? pendingItem : items.getOrderItem(index - 1));
    }

    public QuickMultipleItemEntryTableModel2(CustomerOrder order) {
        // The order's item collection is fetched once and kept, so row counts follow that same
        // object as it changes.
        order.addDataModelListener(this);
        items = order.getOrderItems();
        ResourceBundle b = OrderEntryTaskController.getBundle();
        COLUMN_NAMES = new String[] {//
                b.getString("item"), //
                b.getString("partNumber"), //
                b.getString("quantity"), //
                b.getString("units"), //
                b.getString("price"),//
                b.getString("unit"), //
                b.getString("extension")//
        };
    }

    public String getColumnName(int column) {
        return COLUMN_NAMES[column];
    }

    public int getColumnCount() {
        return COLUMN_NAMES.length;
    }

    public int getRowCount() {
        // Entry row plus order items plus placeholders: with 3 items and 2 pending that is 1 + 3 +
        // 2 = 6 rows, rows 4 and 5 being blank.
        return ((items.getOrderItemCount() + 1) + pendingItems);
    }

    public Object getValueAt(int row, int column) {
        OrderItem item = pendingItem; // Referencing the pendingItem
        if (row == 0) {
            item = pendingItem;
        } else if (row > items.getOrderItemCount()) {
            return ("");
        } else {
            item = items.getOrderItem(row - 1);
        }
        switch (column) {
            case 0: // Item #
                // The entry row has no item number yet, so it shows blank.
                if (row == 0) {
                    return ("");
                }
                return (item.getItemNumber());
            case 1: // Part Number
                return (item.getPartNumber());
            case 2: // Quantity
                return (item.getItemQuantity().getQuantityOrderedOrderUnits());
            case 3: // Order Unit Of Measure
                return (item.getItemQuantity().getOrderUnitOfMeasure());
            case 4: // Unit Price
                return (item.getUnitPrice());
            case 5: // Pricing Unit Of Measure
                return (item.getItemQuantity().getPricingUnitOfMeasure());
            case 6: // Item Total
                return (item.getItemTotal().getBaseTotal());
        }
        // Only a column outside 0 to 6 reaches here.
        return ("Error");
    }

    public void setValueAt(Object o, int row, int column) {
        OrderItem item = null;
        if (row == 0) {
            item = pendingItem; // Referencing the pendingItem
        } else {
            // Edits to any row other than the entry row are dropped.
            return;
        }
        if (column == 1) {
            item.setPartNumber(o.toString());
        } else if (column == 2) {
            // An editor may hand back a Double or text; text that is not a number makes
            // parseDouble throw NumberFormatException.
            if (o instanceof Double) {
                item.getItemQuantity().setQuantityOrderedOrderUnits(((Double) o).doubleValue());
            } else {
                item.getItemQuantity().setQuantityOrderedOrderUnits(Double.parseDouble(o.toString()));
            }
        } else if (column == 3) {
            item.getItemQuantity().setOrderUnitOfMeasure(o.toString());
        }
    }

    public boolean isCellEditable(int row, int column) {
        // These are the same cells setValueAt writes; the panel's table also refuses all edits
        // while disabled.
        if ((row == 0) && ((column == 1) || (column == 2) || (column == 3))) {
            System.out.println("is cell editable = true");
            return (true);
        }
        return (false);
    }

    /**
     * Any change to the customer order redraws the whole table, on whatever thread the order
     * reports from.
     */
    public void dataModelUpdated() {
        fireTableDataChanged();
    }
}
