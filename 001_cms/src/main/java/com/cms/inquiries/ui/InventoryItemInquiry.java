package com.cms.inquiries.ui;

/**
 * The inventory item record of a part: descriptions, stock type, groups, unit and cost.
 */
public class InventoryItemInquiry extends AbstractInquiry {

    /**
     * These are the request and response names that tie this inquiry to its server messages.
     */
    protected String getRequestName() {
        return "Inquiries_GetInventoryItem";
    }

    protected String getResponseName() {
        return "Receive_InventoryItem";
    }
}
