/*
 * Maps each part number to one production rule code, as a data model counted by mapped parts.
 * Adding a part again overwrites its rule, and getRule returns null for a part never added.
 */
package com.cms.plugin.repetitive.models;

import com.cms.common.data.CmsDataModel;

import java.util.HashMap;

import javax.swing.event.EventListenerList;

public class PartProductionRuleList extends CmsDataModel
{
	private HashMap<String, String> partRuleMap;
	
	public PartProductionRuleList()
	{
		partRuleMap = new HashMap<String, String>();
	}
	
	public void addPartRule(String part, String rule)
	{
		partRuleMap.put(part, rule);
	}
	
	public boolean containsPart(String part)
	{
		return partRuleMap.containsKey(part);
	}
	
	public String getRule(String part)
	{
		return partRuleMap.get(part);
	}

	public int getDataCount()
	{
		return partRuleMap.size();
	}

	public void clearData()
	{
		partRuleMap.clear();
	}

	/**
	 * Exposes the inherited listener list so other code can register or fire listeners on this
	 * model.
	 */
	public EventListenerList getEventListenerList()
	{
		return listeners;
	}
}
