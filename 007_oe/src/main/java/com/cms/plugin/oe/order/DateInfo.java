/*
 * Holds an order's six dates and a promise time, and writes the dates as a DateInfo XML element.
 * Each date starts as the time the object was created; promiseTime starts as null and is not among
 * the written children.
 */
package com.cms.plugin.oe.order;

import com.cms.plugin.data.SimpleElement;
import com.cms.plugin.oe.handlers.order.DateUtility;
import com.cms.xml.xmliface.SaxRepresentable;

import java.util.Date;

public class DateInfo implements SaxRepresentable {
	private Date orderDate = new Date();

	private Date promiseDate = new Date();

	private Date shippedDate = new Date();

	private Date firstShipDate = new Date();

	private Date requestDate = new Date();

	private Date cancelDate = new Date();

	private String promiseTime;
	
	public Date getOrderDate() {
		return orderDate;
	}

	public void setOrderDate(Date orderDate) {
		this.orderDate = orderDate;
	}

	public Date getPromiseDate() {
		return promiseDate;
	}

	public String getPromiseTime() {
		return promiseTime;
	}

	public void setPromiseTime(String promiseTime) {
		this.promiseTime = promiseTime;
	}
	
	public Date getCancelDate() {
		return cancelDate;
	}

	public void setPromiseDate(Date promiseDate) {
		this.promiseDate = promiseDate;
	}

	/**
	 * Shipped, first-ship and request dates have no getters here; getDetails reads those fields
	 * directly.
	 */
	public void setShippedDate(Date shippedDate) {
		this.shippedDate = shippedDate;
	}

	public void setFirstShipDate(Date firstShipDate) {
		this.firstShipDate = firstShipDate;
	}

	public void setRequestDate(Date requestDate) {
		this.requestDate = requestDate;
	}

	public void setCancelDate(Date cancelDate) {
		this.cancelDate = cancelDate;
	}

	public String getElementName() {
		return "DateInfo";
	}

	public String getElementValue() {
		return null;
	}

	/**
	 * Each of the six dates becomes a child element formatted by DateUtility.getString, in fixed
	 * order; shippedDate is written under the name ShipDate.
	 */
	public SaxRepresentable[] getDetails() {
		SaxRepresentable[] result = new SaxRepresentable[6];

		result[0] = new SimpleElement("OrderDate", DateUtility.getString(getOrderDate()));
		result[1] = new SimpleElement("PromiseDate", DateUtility.getString(getPromiseDate()));
		result[2] = new SimpleElement("ShipDate", DateUtility.getString(shippedDate));
		result[3] = new SimpleElement("FirstShipDate", DateUtility.getString(firstShipDate));
		result[4] = new SimpleElement("RequestDate", DateUtility.getString(requestDate));
		result[5] = new SimpleElement("CancelDate", DateUtility.getString(getCancelDate())); 

		return result;
	}
}
