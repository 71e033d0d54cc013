/*
 * Lists an order item's discounts in a scrolling table and reports which discount is selected. The
 * panel and its table model share the current item: updateView and clear set the panel's item and
 * pass the same value to the model. Table rows are read as discount indices on the item. The
 * constructor builds the table at once from the item it is given.
 */
package com.cms.plugin.oe.ui.orderitem;

import com.cms.common.ui.component.CmsTable;
import com.cms.common.ui.component.CmsTableCellRenderer;
import com.cms.plugin.oe.model.OrderLineItemDiscountTableModel;
import com.cms.plugin.oe.order.orderitem.ItemDiscount;
import com.cms.plugin.oe.order.orderitem.OrderItem;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class OrderLineItemDiscountTablePanel extends JPanel
{
    private CmsTable table;
    
    /**
     * The preferred size of the scroll pane's viewport.
     */
    private static Dimension DIM_PREFERRED_VIEWPORT_SIZE = new Dimension(250, 150);
    
    private OrderItem item;
    private OrderLineItemDiscountTableModel model;
    
    public OrderLineItemDiscountTablePanel(OrderItem orderItem)
    {
        super();
        item = orderItem;
        init();
    }
    
    /**
     * Returns 0 when there is no item, so after clear getSelectedDiscount returns null.
     */
    public int getDiscountCount()
    {
        if (item == null)
            return 0;
        else
            return item.getDiscounts().getDiscountsCount();
    }

    public ItemDiscount getSelectedDiscount()
    {
        int row = table.getSelectedRow();
        // A row of -1 means nothing is selected. The count check returns null for a row the item
        // does not have; for example, row 2 gives null when the item holds two discounts.
        if ((row == -1) || (row >= getDiscountCount()))
            return null;
        else
            return item.getDiscounts().getDiscount(row);
    }
    
    
    private void init()
    {
        setLayout(new BorderLayout());
        
        model = new OrderLineItemDiscountTableModel(item);
        table = new CmsTable(model);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // The renderer is used for columns whose class is String and right-aligns columns 3, 4 and
        // 5.
        table.setDefaultRenderer(String.class, new CmsTableCellRenderer()
        {
            public Component getTableCellRendererComponent(
                    JTable table, Object obj,
                    boolean isSelected, boolean hasFocus,
                    int row, int column)
            {
                super.getTableCellRendererComponent(table, obj, isSelected, hasFocus, row, column);
                if ((column == 3) || (column == 4) || (column == 5))
                {
                    setHorizontalAlignment(RIGHT);
                }
                return this;
            }
        }
        );
        // The viewport asks for 250 by 150 pixels while the column minimums total 520 pixels, so
        // with auto-resize off the table scrolls horizontally at its preferred size.
        table.setPreferredScrollableViewportSize(DIM_PREFERRED_VIEWPORT_SIZE);
        setColumnSizes(table);
        add(new JScrollPane(table, 
                JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, 
                JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED), 
            BorderLayout.CENTER
        );
    }
    
    /**
     * Set the columns' sizes.
     * @param table the table whose columns' sizes should be set
     */
    private static void setColumnSizes(JTable table)
    {
        // Assumes the model has at least six columns. Columns 0 and 3 also get preferred widths
        // equal to their minimums.
        TableColumnModel columnModel = table.getColumnModel(); 

        TableColumn col = columnModel.getColumn(0);
        col.setMinWidth(40);
        col.setPreferredWidth(40);
        
        col = columnModel.getColumn(1);
        col.setMinWidth(40);
        
        col = columnModel.getColumn(2);
        col.setMinWidth(260);

        col = columnModel.getColumn(3);
        col.setMinWidth(50);
        col.setPreferredWidth(50);

        col = columnModel.getColumn(4);
        col.setMinWidth(50);

        col = columnModel.getColumn(5);
        col.setMinWidth(80);
    }

    public void updateView(OrderItem orderItem)
    {
        item = orderItem;
        model.updateView(item);
    }
    
    public void clear()
    {
        item = null;
        model.updateView(null);
    }
    
    /**
     * Only the table is enabled or disabled; the panel itself keeps its state.
     */
    public void setEnabled(boolean enabled)
    {
        table.setEnabled(enabled);
    }
}
