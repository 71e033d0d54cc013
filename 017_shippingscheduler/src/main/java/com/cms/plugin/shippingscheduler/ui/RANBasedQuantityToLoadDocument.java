package com.cms.plugin.shippingscheduler.ui;

import com.cms.common.ui.BigDecimalDocument;

import java.math.BigDecimal;

public class RANBasedQuantityToLoadDocument extends BigDecimalDocument {

    /**
     * Quantity is limited to the range from ZERO to max, using the same 10.5 digit format.
     */
    public RANBasedQuantityToLoadDocument(BigDecimal max) {
        super(10, 5, false, true, BigDecimal.ZERO, max);
    }

}
