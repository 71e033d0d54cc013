package com.cms.plugin.oe.model.availability;

/**
 * One serial or lot row; the stock location code and bin number tie it to a place, which may also
 * appear as a stock location row.
 */
public class SerialDetail {
	
	private String serialNumber;
	
	private String lotNumber;
	
	/**
	 * Original and current quantity are stored apart, so the current quantity may be lower without
	 * the original being lost.
	 */
	private double originalQuantity;
	
	private double currentQuantity;
	
	private String containerType;
	
	/**
	 * Held as a plain code; nothing here checks it against any stock location row.
	 */
	private String stockLocationCode;
	
	private String binNumber;
	
	/**
	 * @return Returns the containerType.
	 */
	public String getContainerType() {
		return containerType;
	}
	/**
	 * @param containerType The containerType to set.
	 */
	public void setContainerType(String containerType) {
		this.containerType = containerType;
	}
	/**
	 * @return Returns the serialNumber.
	 */
	public String getSerialNumber() {
		return serialNumber;
	}
	/**
	 * @param serialNumber The serialNumber to set.
	 */
	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}
	/**
	 * @return Returns the lotNumber.
	 */
	public String getLotNumber() {
		return lotNumber;
	}
	/**
	 * @param lotNumber The lotNumber to set.
	 */
	public void setLotNumber(String lotNumber) {
		this.lotNumber = lotNumber;
	}
	/**
	 * @return Returns the originalQuantity.
	 */
	public double getOriginalQuantity() {
		return originalQuantity;
	}
	/**
	 * @param originalQuantity The originalQuantity to set.
	 */
	public void setOriginalQuantity(double originalQuantity) {
		this.originalQuantity = originalQuantity;
	}
	/**
	 * @return Returns the currentQuantity.
	 */
	public double getCurrentQuantity() {
		return currentQuantity;
	}
	/**
	 * @param currentQuantity The currentQuantity to set.
	 */
	public void setCurrentQuantity(double currentQuantity) {
		this.currentQuantity = currentQuantity;
	}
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

	
}
