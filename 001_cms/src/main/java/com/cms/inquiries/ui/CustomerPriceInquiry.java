package com.cms.inquiries.ui;

/**
 * The price of a part for a customer: the customer's price list, the unit price and the volume
 * breaks. Pointed at an order, the order's customer is used when none is entered.
 */
public class CustomerPriceInquiry extends AbstractInquiry {

    protected String getRequestName() {
        return "Inquiries_GetCustomerPrice";
    }

    protected String getResponseName() {
        return "Receive_CustomerPrice";
    }

    /**
     * Returning true marks this inquiry as one that takes a customer as well as a part.
     */
    protected boolean asksForCustomer() {
        return true;
    }
}
