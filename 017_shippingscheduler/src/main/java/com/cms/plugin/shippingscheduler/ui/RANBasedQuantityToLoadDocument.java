package com.cms.plugin.shippingscheduler.ui;

import com.cms.common.ui.BigDecimalDocument;

import java.math.BigDecimal;

public class RANBasedQuantityToLoadDocument extends BigDecimalDocument {

    /**
     * Quantity is limited to the range from ZERO to max, with 10 integer digits and the given
     * decimals.
     */
    public RANBasedQuantityToLoadDocument(BigDecimal max, int decimalPlaces) {
        super(10, decimalPlaces, false, true, BigDecimal.ZERO, max);
    }

}
