package com.cms.plugin.oe.model.availability;

/**
 * One plant row of availability; the three quantities are stored as given and are not checked
 * against each other.
 */
public class PlantDetail {
	
	private String plantCode;
	
	private String plantName;
	
	private int rackCount;
	
	private double quantityOnHand;
	
	private double quantityAllocated;
	
	/**
	 * Set by the caller, not computed here from quantity on hand and quantity allocated.
	 */
	private double netAvailable;

	/**
	 * @return Returns the plantCode.
	 */
	public String getPlantCode() {
		return plantCode;
	}

	/**
	 * @param plantCode The plantCode to set.
	 */
	public void setPlantCode(String plantCode) {
		this.plantCode = plantCode;
	}

	/**
	 * @return Returns the plantName.
	 */
	public String getPlantName() {
		return plantName;
	}

	/**
	 * @param plantName The plantName to set.
	 */
	public void setPlantName(String plantName) {
		this.plantName = plantName;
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

	/**
	 * @return Returns the quantityAllocated.
	 */
	public double getQuantityAllocated() {
		return quantityAllocated;
	}

	/**
	 * @param quantityAllocated The quantityAllocated to set.
	 */
	public void setQuantityAllocated(double quantityAllocated) {
		this.quantityAllocated = quantityAllocated;
	}

	/**
	 * @return Returns the netAvailable.
	 */
	public double getNetAvailable() {
		return netAvailable;
	}

	/**
	 * @param netAvailable The netAvailable to set.
	 */
	public void setNetAvailable(double netAvailable) {
		this.netAvailable = netAvailable;
	}
	
}
