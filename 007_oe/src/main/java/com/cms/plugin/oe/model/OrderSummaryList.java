/*
 * Keeps order summaries in insertion order as a CmsDataModel so that listeners can observe the
 * list. Only removeOrderSummary fires a data-changed event. Adding entries and clearData change
 * the list without notifying anyone.
 */
package com.cms.plugin.oe.model;

import com.cms.common.data.CmsDataModel;

import java.util.ArrayList;

public class OrderSummaryList extends CmsDataModel {
	private ArrayList orders;
	private String name;
	
	public OrderSummaryList()
	{
		orders = new ArrayList();
	}
	
	public OrderSummaryList(String name)
	{
		this.name = name;
		orders = new ArrayList();
	}
	
	public int getOrderCount() // returns orders.size();
	{
		return orders.size();
	}
	
	public void addOrderSummary(OrderSummary orderSummary)
	{
		orders.add(orderSummary);
	}
	
	public OrderSummary getOrderSummary(int index) // returns the order at an index
	{
		return (OrderSummary)orders.get(index);
	}
	
	public int getDataCount()
	{
		return getOrderCount();
	}
	
	public void clearData()
	{
		orders.clear();
	}
	
	public String toString()
	{
		// The name is prefixed with no separator. With the no-argument constructor it prints as
		// "null" followed by the suffix.
		return name + "OrderSummaryList";
	}
	
	public void removeOrderSummary(int index)
	{
		orders.remove(index);
		fireDataChanged();
	}
}
