package com.cms.plugin.shippingscheduler.ui;

import com.cms.common.ui.BigDecimalDocument;

/**
 * Quantity document for non-RAN loading, with 10 leading and the given trailing digits. It only
 * records the over-ship warning flag and does not enforce any maximum itself.
 */
public class NonRANBasedQuantityToLoadDocument extends BigDecimalDocument {

    /**
     * Was the over shipment flag set when the document was constructed?
     */
    boolean warnOverShip;

    /**
     * The flag is fixed here for the life of the document.
     */
    public NonRANBasedQuantityToLoadDocument(boolean warnOverShip, int decimalPlaces) {
        super(10, decimalPlaces, false, true);
        this.warnOverShip = warnOverShip;
    }

    public boolean warnOverShip() {
        return warnOverShip;
    }
}
