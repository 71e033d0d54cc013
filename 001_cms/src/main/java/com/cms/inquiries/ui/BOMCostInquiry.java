package com.cms.inquiries.ui;

/**
 * The cost of a part built from its bill of materials: each component with its quantity and cost,
 * and the total.
 */
public class BOMCostInquiry extends AbstractInquiry {

    /**
     * The request and response names below tie this inquiry to its server messages.
     */
    protected String getRequestName() {
        return "Inquiries_GetBOMCost";
    }

    protected String getResponseName() {
        return "Receive_BOMCost";
    }
}
