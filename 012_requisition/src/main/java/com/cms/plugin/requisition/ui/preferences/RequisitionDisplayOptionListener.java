/*
 * Callback that receives the parts table's decimal-place count, or -1 when no override applies.
 */
package com.cms.plugin.requisition.ui.preferences;

import java.util.EventListener;

public interface RequisitionDisplayOptionListener extends EventListener {
    public void partsTableDecimalPlacesUpdated(int newDecimalPlaces);
}
