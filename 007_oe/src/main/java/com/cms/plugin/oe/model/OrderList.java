/*
 * Holds customer orders in insertion order in an untyped list. getOrder casts each entry back and
 * throws for any index outside 0 to getOrderCount() - 1.
 */
package com.cms.plugin.oe.model;

import com.cms.plugin.oe.order.CustomerOrder;

import java.util.ArrayList;

public class OrderList {
	private ArrayList orders;
	
	public OrderList()
	{
		orders = new ArrayList();
	}
	
	public void addOrder(CustomerOrder order)
	{
		orders.add(order);
	}
	
	public int getOrderCount()
	{
		return orders.size();
	}
	
	public CustomerOrder getOrder(int index)
	{
		return (CustomerOrder)orders.get(index);
	}
}
