/*
 * Captures, once in the constructor, eight values of a CustomerOrder: stock location room,
 * salesman code, commission rate and percentage, promise and cancel dates, and tax group and rate.
 * There are no setters, so the fields keep those values; the order's CommissionPolicy, DateInfo
 * and TaxInfo must be non-null when it is built.
 */
package com.cms.plugin.oe.order;

import java.util.Date;

public class CustomerOrderMonitoredFields {
	private String defaultStockLocation;
	private String salesmanCode;
	private double commissionRate;
	private double commissionPercentage;
	private Date promiseDate;
	private Date cancelDate;
	private String taxGroup;
	private String taxRate;
	
	public CustomerOrderMonitoredFields( CustomerOrder order ) {
		defaultStockLocation = order.getStockLocationRoom();
		salesmanCode = order.getCommissionPolicy().getSalesmanCode();
		commissionPercentage = order.getCommissionPolicy().getCommissionPercentage();
		commissionRate = order.getCommissionPolicy().getCommissionRate();
		// DateInfo's getters return its own Date objects, so these fields share them and reflect
		// any in-place change to those dates.
		promiseDate = order.getDateInfo().getPromiseDate();
		cancelDate = order.getDateInfo().getCancelDate();
		taxGroup = order.getTaxInfo().getTaxGroup();
		taxRate = order.getTaxInfo().getTaxRate();
	}

	public String getDefaultStockLocation() {
		return defaultStockLocation;
	}

	public String getSalesmanCode() {
		return salesmanCode;
	}

	public double getCommissionRate() {
		return commissionRate;
	}

	public double getCommissionPercentage() {
		return commissionPercentage;
	}

	public java.util.Date getPromiseDate() {
		return promiseDate;
	}

	public java.util.Date getCancelDate() {
		return cancelDate;
	}

	public String getTaxGroup() {
		return taxGroup;
	}

	public String getTaxRate() {
		return taxRate;
	}



}
