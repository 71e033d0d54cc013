package com.cms.plugin.jgo2.crm.model;

/**
 * Plain holder for one shipment row. Every field is a String kept exactly as set, with no parsing
 * or validation, so the ship date is not checked as a date.
 */
public class Shipment {
	
	private String type;
	private String BOL;
	private String order;
	private String shipDate;


	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * @return the BOL
	 */
	public String getBOL() {
		return BOL;
	}

	/**
	 * @param BOL
	 *            the BOL to set
	 */
	public void setBOL(String BOL) {
		this.BOL = BOL;
	}

	/**
	 * @return the order
	 */
	public String getOrder() {
		return order;
	}

	/**
	 * @param order
	 *            the order to set
	 */
	public void setOrder(String order) {
		this.order = order;
	}

	/**
	 * @return the shipDate
	 */
	public String getShipDate() {
		return shipDate;
	}

	/**
	 * @param shipDate
	 *            the shipDate to set
	 */
	public void setShipDate(String shipDate) {
		this.shipDate = shipDate;
	}

	@Override
	public String toString() {
		// The bill of lading is printed under the key "bol", not "BOL". Any field left unset
		// prints as null.
		return "Shipment{" + "type='" + type + '\'' + ", bol='" + BOL + '\''+", order='" + order + '\''
			+ ", shipDate='" + shipDate + '\'' + '}';
	}
}
