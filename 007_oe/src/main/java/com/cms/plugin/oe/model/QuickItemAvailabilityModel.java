/*
 * Holds availability figures for one part and reports a single data record once a part number has
 * been set. Setting the part number marks the model as initialized. clearData marks it
 * uninitialized and notifies listeners, but it leaves the stored figures in place. The numeric
 * setters do not notify listeners.
 */
package com.cms.plugin.oe.model;

import com.cms.common.data.CmsDataModel;

public class QuickItemAvailabilityModel extends CmsDataModel {
	private String partNumber;
	private double onHand;
	private double heldStock;
	private double onOrder;
	private double currentAllocations;
	
	
	boolean isInitialized = false;

	@Override
	public void clearData() {
		System.out.println(this + " clearing data");
		isInitialized = false;
		fireDataChanged();
	}
	
	public int getDataCount()
	{
		// The count follows the initialized flag. After setPartNumber("X") it is 1, and after
		// clearData it is 0.
		return isInitialized ? 1 : 0;
	}
	
	/**
	 * Quantity on hand less current allocations; quantities on order
	 * are not included.
	 * 
	 * @return onHand - currentAllocations
	 */
	public double getAvailable()
	{
		// For example, 100 on hand with 30 allocated gives 70, and held stock has no effect on the
		// result.
		return onHand - currentAllocations;
	}

	public double getCurrentAllocations() {
		return currentAllocations;
	}

	public void setCurrentAllocations(double currentAllocations) {
		this.currentAllocations = currentAllocations;
	}

	public double getHeldStock() {
		return heldStock;
	}

	public void setHeldStock(double heldStock) {
		this.heldStock = heldStock;
	}

	public boolean isInitialized() {
		return isInitialized;
	}

	public void setInitialized(boolean isInitialized) {
		this.isInitialized = isInitialized;
	}

	public double getOnHand() {
		return onHand;
	}

	public void setOnHand(double onHand) {
		this.onHand = onHand;
	}

	public double getOnOrder() {
		return onOrder;
	}

	public void setOnOrder(double onOrder) {
		this.onOrder = onOrder;
	}

	public String getPartNumber() {
		return partNumber;
	}

	public void setPartNumber(String partNumber) {
		this.partNumber = partNumber;
		// Setting a part number is what makes getDataCount report one record.
		isInitialized = true;
	}
}
