/*
 * Keeps balance-checker parts in insertion order, and its data count is the list size.
 */
package com.cms.plugin.repetitive.core;

import com.cms.common.data.CmsDataModel;

import java.util.ArrayList;

public class BalanceCheckerParts extends CmsDataModel
{
	private ArrayList<BalanceCheckerPart>parts;
	
	public int  getDataCount() {return parts.size();}
	public void clearData() {parts.clear();}
	
	public void addPart(BalanceCheckerPart val)
	{
		parts.add(val);
	}
	
	/**
	 * Index must be within 0 to size-1, or ArrayList throws IndexOutOfBoundsException.
	 */
	public BalanceCheckerPart getPart(int index)
	{
		return parts.get(index);
	}
	
	public BalanceCheckerParts()
	{
		parts = new ArrayList<BalanceCheckerPart>();
	}
}
