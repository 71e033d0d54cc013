package com.cms.plugin.oe.ui.shiptoselector;

import com.cms.common.data.CodeValue;
import com.cms.common.ui.component.selector.CmsSelector;
import com.cms.common.ui.component.selector.CmsSelectorModel;
import com.cms.plugin.oe.order.CustomerOrder;

import java.util.ArrayList;

/**
 * Ship-to selector of an order header: the ship-to codes of the order's bill-to customer in the
 * order's plant. When the order shown brings another bill-to customer or plant, the bill-to
 * listeners are told, so that they can load that customer's ship-to list into the model.
 */
public class BillToShipToSelector extends CmsSelector {

    private final ArrayList<BillToChangeListener> billToListeners = new ArrayList<BillToChangeListener>();
    private String plant = "";
    private String loadedKey = "";

    public BillToShipToSelector(CmsSelectorModel model) {
        super("Ship To", model, CodeValue.CODE_VALUE);
        forceUpperCase(true);
        // The prompt opens the selector's own list dialog.
        addPromptListener(this);
    }

    public void addBillToChangedListener(BillToChangeListener listener) {
        billToListeners.add(listener);
    }

    public void removeBillToChangedListener(BillToChangeListener listener) {
        billToListeners.remove(listener);
    }

    /**
     * The plant whose ship-to codes are listed.
     */
    public void setPlant(String plant) {
        // Null is stored as "", so the key built in setCustomerOrder never holds the text "null".
        this.plant = plant == null ? "" : plant;
    }

    public String getPlant() {
        return plant;
    }

    /**
     * Takes the bill-to customer of the order; the listeners are told when it or the plant
     * differs from the one the list was last loaded for.
     */
    public void setCustomerOrder(CustomerOrder order) {
        // No order, no bill-to or a null code all count as "", a customer of its own.
        String code = order == null || order.getBillTo() == null ? "" : order.getBillTo().getBillToCode();
        if (code == null) {
            code = "";
        }
        // For example, plant "01" and code "ABC" give "01/ABC". Changing the plant alone notifies
        // nothing until setCustomerOrder is called again.
        String key = plant + "/" + code;
        if (!key.equals(loadedKey)) {
            // Set before notifying, so a listener that calls setCustomerOrder with the same order
            // is not told twice.
            loadedKey = key;
            // Iterates over a copy, so a listener may add or remove listeners while being told.
            for (BillToChangeListener l : new ArrayList<BillToChangeListener>(billToListeners)) {
                l.billToChanged(plant, code);
            }
        }
    }

    /**
     * Empties the entered ship-to code.
     */
    public void clear() {
        clearCode();
    }
}
