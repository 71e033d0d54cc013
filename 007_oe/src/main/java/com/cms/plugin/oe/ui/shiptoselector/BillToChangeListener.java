package com.cms.plugin.oe.ui.shiptoselector;

/**
 * BillTo change listener interface.
 */
public interface BillToChangeListener {

    /**
     * Called when a bill-to account is changed.
     * @param plant The plant whose ship-to codes are listed.
     * @param customerCode The bill-to customer code.
     */
    void billToChanged(String plant, String customerCode);

}
