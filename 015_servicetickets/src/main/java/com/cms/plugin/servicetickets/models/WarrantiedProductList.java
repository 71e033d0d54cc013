/*
 * Holds warrantied product entries in an ordered list that grows by appending. It gives index
 * access that tolerates bad indexes and can be emptied in place.
 */
package com.cms.plugin.servicetickets.models;

import com.cms.common.data.CmsDataModel;

import java.util.ArrayList;

public class WarrantiedProductList 
	extends CmsDataModel
{
	private ArrayList<WarrantiedProductListEntry> warrantiedProdcutList;
	
	public final static String XML_ELEMENT_WARRANTIED_PRODUCT_LIST = "warrantiedProductList";
	public final static String XML_ELEMENT_CUSTOMER = "customer";
	public final static String XML_ELEMENT_ENTRY = "entry";	
	
	public WarrantiedProductList()
	{
		warrantiedProdcutList = new ArrayList<WarrantiedProductListEntry>();
	}
	
	public void addWarrantiedProduct(WarrantiedProductListEntry entry)
	{
		warrantiedProdcutList.add(entry);
	}
	
	public WarrantiedProductListEntry getWarrantiedProduct(int index)
	{
		// An index out of range returns null instead of throwing; with three entries, index 3 or
		// -1 gives null.
		if(index >= 0 && index < warrantiedProdcutList.size())
		{
			return warrantiedProdcutList.get(index);
		}
		return null;
	}
	
	public int getDataCount()
	{
		return warrantiedProdcutList.size();
	}

	@Override
	public void clearData() 
	{
		warrantiedProdcutList.clear();
	}
}
