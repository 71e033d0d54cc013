package com.cms.common.oe_refactored.ui.customerselector;

/**
 * Length limits applied to the customer search fields.
 */
public class CustomerSelectorConstants {
    /** The maximum length of a customer name. */
    public static final int MAXIMUM_CUSTOMER_NAME_LENGTH = 30;

    /** The maximum length of a customer code. */
    public static final int MAXIMUM_CUSTOMER_CODE_LENGTH = 8;
}
