package com.cms.plugin.oe.order.orderitem;

import com.cms.plugin.data.EditableData;
import com.cms.plugin.data.SimpleElement;
import com.cms.xml.xmliface.SaxRepresentable;

/**
 * This class contains information about item quantities.  These include:
 *
 * QuantityOrdered_IU = the quantity originally ordered
 * QuantityBackordered_IU = the quantity originally ordered - QuantityShipped
 * QuantityShipped_IU = the quantity shipped/staged/confirmed
 * InventoryUOMCode = The UOM for the above three quantities
 * QuantityOrdered_OU = the original quantity ordered (in the order UOM)
 * QuantityBackordered_OU = the quantity originally ordered - QuantityShipped
 * QuantityShipped_OU = the quantity shipped/staged/confirmed
 * OrderUOMCode = The UOM for the above three quantities
 * QuantityShipped_PU = the quantity shipped (in the pricing UOM)
 * PricingUOMCode = The UOM for the above quantity
 */

public class ItemQuantity  extends EditableData implements SaxRepresentable, Cloneable {

	/**
	 * The inventory-unit, order-unit and pricing-unit quantities are set independently. Nothing in
	 * this class converts between them or keeps them consistent, so callers must update every set
	 * they rely on.
	 */
	private double quantityOrderedInventoryUnits;
	private double quantityBackOrderedInventoryUnits;
	private double quantityShippedInventoryUnits;
	private String inventoryUnitOfMeasure;

	private double quantityOrderedOrderUnits;
	private double quantityBackOrderedOrderUnits;
	private double quantityShippedOrderUnits;
	private String orderUnitOfMeasure;

	private double quantityShippedPricingUnits;
	private String pricingUnitOfMeasure;

	/**
	 * Standard-pack warnings are on unless turned off. Changing this flag fires no edit event.
	 */
	private boolean warnOnStandardPackError = true;

    /**
     * Creates an empty <code>ItemQuantity</code> instance.
     */
    public ItemQuantity() {
		// The unit-of-measure Strings start as "" instead of null because their setters call
		// equals on the stored value.
		inventoryUnitOfMeasure = "";
		orderUnitOfMeasure = "";
		pricingUnitOfMeasure = "";
    }


    /**
     * Gets the quantityOrderedInventoryUnits value for this <code>ItemQuantity</code>.
     *
     * @return a <code>double</code> value
     */
    public double getQuantityOrderedInventoryUnits() {
        return quantityOrderedInventoryUnits;
    }


    /**
     * Gets the quantityBackOrderedInventoryUnits value for this <code>ItemQuantity</code>.
     *
     * @return a <code>double</code> value
     */
    public double getQuantityBackOrderedInventoryUnits() {
        return quantityBackOrderedInventoryUnits;
    }


    /**
     * Gets the quantityShippedInventoryUnits value for this <code>ItemQuantity</code>.
     *
     * @return a <code>double</code> value
     */
    public double getQuantityShippedInventoryUnits() {
        return quantityShippedInventoryUnits;
    }


    /**
     * Gets the inventoryUnitOfMeasure value for this <code>ItemQuantity</code>.
     *
     * @return a <code>String</code> value
     */
    public String getInventoryUnitOfMeasure() {
        return inventoryUnitOfMeasure;
    }


    /**
     * Gets the quantityOrderedOrderUnits value for this <code>ItemQuantity</code>.
     *
     * @return a <code>double</code> value
     */
    public double getQuantityOrderedOrderUnits() {
        return quantityOrderedOrderUnits;
    }


    /**
     * Gets the quantityBackOrderedOrderUnits value for this <code>ItemQuantity</code>.
     *
     * @return a <code>double</code> value
     */
    public double getQuantityBackOrderedOrderUnits() {
        return quantityBackOrderedOrderUnits;
    }


    /**
     * Gets the quantityShippedOrderUnits value for this <code>ItemQuantity</code>.
     *
     * @return a <code>double</code> value
     */
    public double getQuantityShippedOrderUnits() {
        return quantityShippedOrderUnits;
    }


    /**
     * Gets the orderUnitOfMeasure value for this <code>ItemQuantity</code>.
     *
     * @return a <code>String</code> value
     */
    public String getOrderUnitOfMeasure() {
        return orderUnitOfMeasure;
    }


    /**
     * Gets the quantityShippedPricingUnits value for this <code>ItemQuantity</code>.
     *
     * @return a <code>double</code> value
     */
    public double getQuantityShippedPricingUnits() {
        return quantityShippedPricingUnits;
    }


    /**
     * Gets the pricingUnitOfMeasure value for this <code>ItemQuantity</code>.
     *
     * @return a <code>String</code> value
     */
    public String getPricingUnitOfMeasure() {
        return pricingUnitOfMeasure;
    }


    /**
     * Sets the quantityOrderedInventoryUnits value for this <code>ItemQuantity</code>.
     *
     * @param quantityOrderedInventoryUnits a <code>double</code> value
     */
    public void setQuantityOrderedInventoryUnits(double quantityOrderedInventoryUnits) {
		// Fires only when the value actually changes, using exact double comparison. For example,
		// setting 10.0 on a field that already holds 10.0 notifies no one. The other quantity
		// setters follow the same rule.
		if (this.quantityOrderedInventoryUnits != quantityOrderedInventoryUnits) {
			this.quantityOrderedInventoryUnits = quantityOrderedInventoryUnits;
			fireDataEdited();
		}
    }


    /**
     * Sets the quantityBackOrderedInventoryUnits value for this <code>ItemQuantity</code>.
     *
     * @param quantityBackOrderedInventoryUnits a <code>double</code> value
     */
    public void setQuantityBackOrderedInventoryUnits(double quantityBackOrderedInventoryUnits) {
		if (this.quantityBackOrderedInventoryUnits != quantityBackOrderedInventoryUnits) {
			this.quantityBackOrderedInventoryUnits = quantityBackOrderedInventoryUnits;
			fireDataEdited();
		}
    }


    /**
     * Sets the quantityShippedInventoryUnits value for this <code>ItemQuantity</code>.
     *
     * @param quantityShippedInventoryUnits a <code>double</code> value
     */
    public void setQuantityShippedInventoryUnits(double quantityShippedInventoryUnits) {
		if (this.quantityShippedInventoryUnits != quantityShippedInventoryUnits) {
			this.quantityShippedInventoryUnits = quantityShippedInventoryUnits;
			fireDataEdited();
		}
    }


    /**
     * Sets the inventoryUnitOfMeasure value for this <code>ItemQuantity</code>.
     *
     * @param inventoryUnitOfMeasure a <code>String</code> value
     */
    public void setInventoryUnitOfMeasure(String inventoryUnitOfMeasure) {
		// Compares against the stored value with equals, so an unchanged code fires nothing. The
		// same applies to the order and pricing unit setters.
		if (!this.inventoryUnitOfMeasure.equals(inventoryUnitOfMeasure)) {
			this.inventoryUnitOfMeasure = inventoryUnitOfMeasure;
			fireDataEdited();
		}
    }


    /**
     * Sets the quantityOrderedOrderUnits value for this <code>ItemQuantity</code>.
     *
     * @param quantityOrderedOrderUnits a <code>double</code> value
     */
    public void setQuantityOrderedOrderUnits(double quantityOrderedOrderUnits) {
		if (this.quantityOrderedOrderUnits != quantityOrderedOrderUnits) {
			this.quantityOrderedOrderUnits = quantityOrderedOrderUnits;
			fireDataEdited();
		}
    }


    /**
     * Sets the quantityBackOrderedOrderUnits value for this <code>ItemQuantity</code>.
     *
     * @param quantityBackOrderedOrderUnits a <code>double</code> value
     */
    public void setQuantityBackOrderedOrderUnits(double quantityBackOrderedOrderUnits) {
		if (this.quantityBackOrderedOrderUnits != quantityBackOrderedOrderUnits) {
			this.quantityBackOrderedOrderUnits = quantityBackOrderedOrderUnits;
			fireDataEdited();
		}
    }


    /**
     * Sets the quantityShippedOrderUnits value for this <code>ItemQuantity</code>.
     *
     * @param quantityShippedOrderUnits a <code>double</code> value
     */
    public void setQuantityShippedOrderUnits(double quantityShippedOrderUnits) {
		if (this.quantityShippedOrderUnits != quantityShippedOrderUnits) {
			this.quantityShippedOrderUnits = quantityShippedOrderUnits;
			fireDataEdited();
		}
    }


    /**
     * Sets the orderUnitOfMeasure value for this <code>ItemQuantity</code>.
     *
     * @param orderUnitOfMeasure a <code>String</code> value
     */
    public void setOrderUnitOfMeasure(String orderUnitOfMeasure) {
		if (!this.orderUnitOfMeasure.equals(orderUnitOfMeasure)) {
			this.orderUnitOfMeasure = orderUnitOfMeasure;
			fireDataEdited();
		}
    }


    /**
     * Sets the quantityShippedPricingUnits value for this <code>ItemQuantity</code>.
     *
     * @param quantityShippedPricingUnits a <code>double</code> value
     */
    public void setQuantityShippedPricingUnits(double quantityShippedPricingUnits) {
		if (this.quantityShippedPricingUnits != quantityShippedPricingUnits) {
			this.quantityShippedPricingUnits = quantityShippedPricingUnits;
			fireDataEdited();
		}
    }


    /**
     * Sets the pricingUnitOfMeasure value for this <code>ItemQuantity</code>.
     *
     * @param pricingUnitOfMeasure a <code>String</code> value
     */
    public void setPricingUnitOfMeasure(String pricingUnitOfMeasure)
    {
		if (!this.pricingUnitOfMeasure.equals(pricingUnitOfMeasure)) {
			this.pricingUnitOfMeasure = pricingUnitOfMeasure;
			fireDataEdited();
		}
    }


	public boolean isWarnOnStandardPackError() {
		return warnOnStandardPackError;
	}


	/**
	 * Stores the flag without notifying listeners, unlike the quantity and unit setters.
	 */
	public void setWarnOnStandardPackError(boolean warnOnStandardPackError) {
		this.warnOnStandardPackError = warnOnStandardPackError;
	}


    /**
     * SaxRepresentable methods
     */
    public String getElementName() {
        return "ItemQuantityInfo";
    }

    public String getElementValue() {
        return null;
    }

    /**
     * Writes eleven elements in a fixed order that matches the names in the class comment.
     * Quantities use Java's double text, so 5 becomes "5.0" and 2.5 stays "2.5".
     */
    public SaxRepresentable[] getDetails() {
        SaxRepresentable[] reps = new SaxRepresentable[11];

        reps[0] = new SimpleElement("QuantityOrdered_IU", getQuantityOrderedInventoryUnits() + "");
        reps[1] = new SimpleElement("QuantityBackOrdered_IU", getQuantityBackOrderedInventoryUnits() + "");
        reps[2] = new SimpleElement("QuantityShipped_IU", getQuantityShippedInventoryUnits() + "");
        reps[3] = new SimpleElement("InventoryUOMCode", getInventoryUnitOfMeasure());
        reps[4] = new SimpleElement("QuantityOrdered_OU", getQuantityOrderedOrderUnits() + "");
        reps[5] = new SimpleElement("QuantityBackOrdered_OU", getQuantityBackOrderedOrderUnits() + "");
        reps[6] = new SimpleElement("QuantityShipped_OU", getQuantityShippedOrderUnits() + "");
        reps[7] = new SimpleElement("OrderUOMCode", getOrderUnitOfMeasure());
        reps[8] = new SimpleElement("QuantityShipped_PU", getQuantityShippedPricingUnits() + "");
        reps[9] = new SimpleElement("PricingUOMCode", getPricingUnitOfMeasure());
        // The flag is written as "1" when warnings are on and "2" when they are off.
        reps[10] = new SimpleElement("StdPackWarningFlag", (isWarnOnStandardPackError()?"1":"2"));
        return reps;
    }

    /**
     * The new instance starts with "" units, so copying each unit through its setter compares
     * against "" before storing.
     */
    public Object clone() {
        ItemQuantity clone = new ItemQuantity();
        clone.setInventoryUnitOfMeasure(inventoryUnitOfMeasure);
        clone.setOrderUnitOfMeasure(orderUnitOfMeasure);
        clone.setPricingUnitOfMeasure(pricingUnitOfMeasure);
        clone.setQuantityBackOrderedInventoryUnits(quantityBackOrderedInventoryUnits);
        clone.setQuantityBackOrderedOrderUnits(quantityBackOrderedOrderUnits);
        clone.setQuantityOrderedInventoryUnits(quantityOrderedInventoryUnits);
        clone.setQuantityOrderedOrderUnits(quantityOrderedOrderUnits);
        clone.setQuantityShippedInventoryUnits(quantityShippedInventoryUnits);
        clone.setQuantityShippedOrderUnits(quantityShippedOrderUnits);
        clone.setQuantityShippedPricingUnits(quantityShippedPricingUnits);
        clone.setWarnOnStandardPackError(warnOnStandardPackError);
        return clone;
    }

}
