package com.cms.inquiries.core;

import com.cms.common.ui.PluginScreenWithInquiries;
import com.cms.inquiries.ui.AbstractInquiry;
import com.cms.inquiries.ui.BOMCostInquiry;
import com.cms.inquiries.ui.CustomerPriceInquiry;
import com.cms.inquiries.ui.InventoryAvailabilityInquiry;
import com.cms.inquiries.ui.InventoryItemInquiry;
import com.cms.plugin.data.newreq.RequestResponseDescriptor;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Makes the inquiries that plugin screens offer in their Inquiries menu, by name: "Inventory Item
 * Availability", "Customer Price", "BOM" and "Inventory Item". Each start action shows the
 * inquiry as a card of that name in the screen's inquiry area (reusing the card already there),
 * pointed at the order, or the order item, it was made for.
 */
public class InquiryFactory {

    public static final String INVENTORY_ITEM_AVAILABILITY = "Inventory Item Availability";
    public static final String CUSTOMER_PRICE = "Customer Price";
    public static final String BOM = "BOM";
    public static final String INVENTORY_ITEM = "Inventory Item";

    private InquiryFactory() {
    }

    /**
     * The action that shows the named inquiry on the screen, with no order behind it.
     */
    public static Action getInquiryStartAction(String name, PluginScreenWithInquiries screen) {
        // Order and item 0 mean no order: the action shows the inquiry without pointing it
        // anywhere.
        return getInquiryStartAction(name, screen, 0, 0);
    }

    /**
     * The action that shows the named inquiry on the screen for the order (its customer).
     */
    public static Action getInquiryStartAction(String name, PluginScreenWithInquiries screen, int orderNumber) {
        return getInquiryStartAction(name, screen, orderNumber, 0);
    }

    /**
     * The action that shows the named inquiry on the screen for an item of the order (its part and
     * the order's customer); the inquiry is run at once.
     */
    public static Action getInquiryStartAction(final String name, final PluginScreenWithInquiries screen,
            final int orderNumber, final int itemNumber) {
        // Fails at once for a name no inquiry has.
        createInquiry(name);
        // A new action each call. The name is both the action's text and the card's name on the
        // screen.
        return new AbstractAction(name) {
            public void actionPerformed(ActionEvent e) {
                // The card already on the screen under this name is reused. When there is none, or
                // it is not an AbstractInquiry, a new inquiry is made.
                Component card = screen.getCard(name);
                AbstractInquiry inquiry = card instanceof AbstractInquiry ? (AbstractInquiry) card : createInquiry(name);
                // An item number above 0 wins. The order alone is used only when there is no item,
                // and with neither the inquiry is only shown.
                if (itemNumber > 0) {
                    inquiry.updateOrderItem(orderNumber, itemNumber);
                } else if (orderNumber > 0) {
                    inquiry.updateOrder(orderNumber);
                }
                // Added after pointing it, so the card appears with its request already sent.
                screen.addCard(name, inquiry);
            }
        };
    }

    /**
     * A new inquiry of the name.
     */
    public static AbstractInquiry createInquiry(String name) {
        // Names match exactly and case-sensitively; null reaches the exception.
        if (INVENTORY_ITEM_AVAILABILITY.equals(name)) {
            return new InventoryAvailabilityInquiry();
        } else if (CUSTOMER_PRICE.equals(name)) {
            return new CustomerPriceInquiry();
        } else if (BOM.equals(name)) {
            return new BOMCostInquiry();
        } else if (INVENTORY_ITEM.equals(name)) {
            return new InventoryItemInquiry();
        }
        throw new IllegalArgumentException("No inquiry is named " + name);
    }

    /**
     * The descriptor of an inquiry request; every answer is read by the {@link InquiryResultHandler}
     * into an {@link InquiryResult}.
     */
    public static RequestResponseDescriptor getInquiryDescriptor(String requestName, String responseName) {
        // A new descriptor each call, with the same settings for every inquiry; only the request
        // and response names differ.
        RequestResponseDescriptor result = new RequestResponseDescriptor();
        result.setCacheable(false);
        // Given by Class.getName(), so these follow a rename or move of the classes.
        result.setCmsDataModelClassName(InquiryResult.class.getName());
        result.setDefaultHandler(InquiryResultHandler.class.getName());
        result.setPriority(1);
        result.setRequestName(requestName);
        result.setResponseName(responseName);
        result.setSingleton(false);
        return result;
    }
}
