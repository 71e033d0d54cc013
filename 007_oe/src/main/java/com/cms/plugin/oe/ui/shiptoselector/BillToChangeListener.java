package com.cms.plugin.oe.ui.shiptoselector;

/**
 * BillTo change listener interface.
 */
public interface BillToChangeListener {

    /**
     * Called when a bill-to account is changed.
     * @param customerCode The bill-to customer code.
     * @param billToCode The bill-to alt code
     */
    void billToChanged(String customerCode, String billToCode);

}
