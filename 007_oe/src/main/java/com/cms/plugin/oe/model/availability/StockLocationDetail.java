package com.cms.plugin.oe.model.availability;

/**
 * One stock location row with its bin, rack count and quantity on hand; fields start as null or
 * zero until set.
 */
public class StockLocationDetail {
	
	private String stockLocationCode;
	
	private String stockLocationName;
	
	private String binNumber;
	
	/**
	 * A plain int with no range check, so a negative count is kept as given.
	 */
	private int rackCount;
	
	private double quantityOnHand;
		
	/**
	 * @return Returns the stockLocationCode.
	 */
	public String getStockLocationCode() {
		return stockLocationCode;
	}

	/**
	 * @param stockLocationCode The stockLocationCode to set.
	 */
	public void setStockLocationCode(String stockLocationCode) {
		this.stockLocationCode = stockLocationCode;
	}

	/**
	 * @return Returns the stockLocationName.
	 */
	public String getStockLocationName() {
		return stockLocationName;
	}

	/**
	 * @param stockLocationName The stockLocationName to set.
	 */
	public void setStockLocationName(String stockLocationName) {
		this.stockLocationName = stockLocationName;
	}

	/**
	 * @return Returns the binNumber.
	 */
	public String getBinNumber() {
		return binNumber;
	}

	/**
	 * @param binNumber The binNumber to set.
	 */
	public void setBinNumber(String binNumber) {
		this.binNumber = binNumber;
	}

	/**
	 * @return Returns the rackCount.
	 */
	public int getRackCount() {
		return rackCount;
	}

	/**
	 * @param rackCount The rackCount to set.
	 */
	public void setRackCount(int rackCount) {
		this.rackCount = rackCount;
	}

	/**
	 * @return Returns the quantityOnHand.
	 */
	public double getQuantityOnHand() {
		return quantityOnHand;
	}

	/**
	 * @param quantityOnHand The quantityOnHand to set.
	 */
	public void setQuantityOnHand(double quantityOnHand) {
		this.quantityOnHand = quantityOnHand;
	}

	
}
