package com.cms.plugin.oe.order.orderitem;

import com.cms.plugin.data.EditableData;
import com.cms.plugin.data.SimpleElement;
import com.cms.xml.xmliface.SaxRepresentable;

/**
 * Holds an order item's price list, unit price and best price. Changing any of those three tells
 * edit listeners. The two boolean flags change silently.
 */
public class ItemPriceInfo extends EditableData implements SaxRepresentable, Cloneable {

    private String priceList = "";

	private double unitPrice = 0;

	private double bestPrice = 0;

	private boolean useManualPricing = false;

	private boolean rebuildDiscounts = false;

	public boolean isUseManualPricing() {
		return useManualPricing;
	}

	/**
	 * No fireDataEdited here, so switching manual pricing on or off is not reported as an edit.
	 */
	public void setUseManualPricing(boolean manualPricing) {
		this.useManualPricing = manualPricing;
	}


    /**
     * Creates an empty <code>ItemPriceInfo</code> instance.
     */
    public ItemPriceInfo() {
    }

    /**
     * Creates a <code>ItemPriceInfo</code> instance.
     *
     * @param priceList a <code>String</code> value
     * @param unitPrice a <code>double</code> value
     * @param bestPrice a <code>double</code> value
     */
    public ItemPriceInfo(String priceList, double unitPrice, double bestPrice) {
        // The constructor stores values directly and fires nothing. The priceList given here
        // becomes the value the setter later calls equals on, so it must not be null.
        this.priceList = priceList;
		this.unitPrice = unitPrice;
		this.bestPrice = bestPrice;
    }


    /**
     * Gets the priceList value for this <code>ItemPriceInfo</code>.
     *
     * @return a <code>String</code> value
     */
    public String getPriceList() {
        return priceList;
    }

	/**
     * Gets the unitPrice value for this <code>ItemPriceInfo</code>.
     *
     * @return a <code>double</code> value
     */
    public double getUnitPrice() {
        return unitPrice;
    }

	/**
     * Gets the bestPrice value for this <code>ItemPriceInfo</code>.
     *
     * @return a <code>double</code> value
     */
    public double getBestPrice() {
        return bestPrice;
    }

    /**
     * Sets the priceList value for this <code>ItemPriceInfo</code>.
     *
     * @param priceList a <code>String</code> value
     */
    public void setPriceList(String priceList) {
		// Listeners hear only about a real change. Setting the same list again is a no-op.
		if (!this.priceList.equals(priceList)) {
			this.priceList = priceList;
			fireDataEdited();
	    }
    }

    /**
     * Sets the unitPrice value for this <code>ItemPriceInfo</code>.
     *
     * @param argUnitPrice a <code>double</code> value
     */
    public void setUnitPrice(double argUnitPrice) {
		// Exact double comparison: repeating the same value fires nothing. 0.0 and -0.0 compare
		// equal, so switching between them fires nothing and leaves the old sign in place.
		if (unitPrice != argUnitPrice) {
			unitPrice = argUnitPrice;
			fireDataEdited();
	    }
    }

    /**
     * Sets the bestPrice value for this <code>ItemPriceInfo</code>.
     *
     * @param argBestPrice a <code>double</code> value
     */
    public void setBestPrice(double argBestPrice) {
		if (bestPrice != argBestPrice) {
			bestPrice = argBestPrice;
			fireDataEdited();
	    }
    }

	public boolean rebuildDiscounts() {
		return rebuildDiscounts;
	}

	public void setRebuildDiscounts(boolean rebuildDiscounts) {
		this.rebuildDiscounts = rebuildDiscounts;
	}

    /*
     * SaxRepresentable methods ******************************************
     */

    public String getElementName() {
        return "PriceInfo";
    }

    public String getElementValue() {
        return null;
    }

    /**
     * Elements are always written in this order. Prices use Java's double text, so 12.5 gives
     * "12.5" and 3 gives "3.0". Flags are written as "1" or "0".
     */
    public SaxRepresentable[] getDetails() {
        SaxRepresentable[] reps = new SaxRepresentable[5];
        reps[0] = new SimpleElement("PriceList",getPriceList());
        reps[1] = new SimpleElement("UnitPrice",getUnitPrice() + "");
        reps[2] = new SimpleElement("BestPrice",getBestPrice() + "");
        reps[3] = new SimpleElement("UseManualPricing", (isUseManualPricing())?"1":"0");
        reps[4] = new SimpleElement("RebuildDiscounts", (rebuildDiscounts())?"1":"0");

        return reps;
    }

    /**
     * Copies all five fields into a separate instance, so later edits to either object leave the
     * other unchanged.
     */
    public Object clone() {
        ItemPriceInfo clone = new ItemPriceInfo();
        clone.setBestPrice(bestPrice);
        clone.setPriceList(priceList);
        clone.setUnitPrice(unitPrice);
        clone.setUseManualPricing(useManualPricing);
        clone.setRebuildDiscounts(rebuildDiscounts);
        return clone;
    }

}
