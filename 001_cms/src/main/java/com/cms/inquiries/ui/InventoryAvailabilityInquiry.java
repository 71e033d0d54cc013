package com.cms.inquiries.ui;

/**
 * Inventory availability of a part: its stock in each plant (on hand, allocated, held, on order
 * and available).
 */
public class InventoryAvailabilityInquiry extends AbstractInquiry {

    /**
     * The request name goes to the server; the response name identifies its answer.
     */
    protected String getRequestName() {
        return "Inquiries_GetInventoryAvailability";
    }

    protected String getResponseName() {
        return "Receive_InventoryAvailability";
    }
}
