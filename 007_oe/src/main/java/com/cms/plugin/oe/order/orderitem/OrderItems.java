/*
 * Holds the line items of one customer order as an ordered list, and keeps every item pointed at
 * the same order as the collection. Items can be found by index or by item number, and can be
 * swapped in place by item number. The collection is written out as an "OrderItems" element with
 * no text value and one child per item, in list order.
 */
package com.cms.plugin.oe.order.orderitem;

import com.cms.plugin.data.EditableData;
import com.cms.plugin.oe.order.CustomerOrder;
import com.cms.xml.xmliface.SaxRepresentable;

import java.util.ArrayList;
import java.util.Iterator;

public class OrderItems extends EditableData implements SaxRepresentable {

    private CustomerOrder order;

    /**
     * This is a raw list, and each element is cast to OrderItem when read.
     */
    private ArrayList items = new ArrayList();

    public OrderItems() {
        super();
    }

    public CustomerOrder getOrder() {
        return order;
    }

    /**
     * This also re-points every item already held, so items added before the order was known pick
     * it up here.
     */
    public void setOrder(CustomerOrder order) {
        this.order = order;
        for (int i = 0; i < getOrderItemCount(); i++) {
            getOrderItem(i).setOrder(order);
        }
    }

    public void addOrderItem(OrderItem item) {
        items.add(item);
        // The item takes whatever order is held at this moment, which is null until setOrder has
        // been called.
        item.setOrder(order);
    }

    public void removeOrderItem(OrderItem item) {
        items.remove(item);
    }

    public void removeOrderItem(int i) {
        items.remove(i);
    }

    public int getOrderItemCount() {
        return items.size();
    }

    /**
     * The given item replaces the first item with the same number and keeps its position. For
     * example, with numbers 10, 20 and 30, a new 20 goes in at index 1. If nothing matches, the
     * list is left unchanged.
     */
    public void revertTo(OrderItem item) {
        for (int i = 0; i < getOrderItemCount(); i++) {
            if(getOrderItem(i).getItemNumber() == item.getItemNumber()) {
                items.remove(i);
                items.add(i, item);
                break;
            }
        }
    }

    public OrderItem getOrderItemByItemNumber(int itemNumber) {
        for(int i = 0; i < getOrderItemCount(); i++) {
            if(getOrderItem(i).getItemNumber() == itemNumber) {
                return getOrderItem(i);
            }
        }
        
        return null;
    }
    
    public OrderItem getOrderItem(int i) {
        return (OrderItem) items.get(i);
    }

    public void dataEdited() {
        fireDataEdited();
    }

    public String getElementName() {
        return "OrderItems";
    }

    public SaxRepresentable[] getDetails() {
        SaxRepresentable[] details = new SaxRepresentable[items.size()];
        int i = 0;
        Iterator it = items.iterator();
        while (it.hasNext()) {
            OrderItem item = (OrderItem) it.next();
            details[i] = item.getSaxRepresentable();
            i++;
        }
        return details;
    }

    public String getElementValue() {
        return null;
    }

}
