/*
 * Keeps one display colour per part number in a map, as a data model whose count is the number of
 * mapped parts. Adding a part again replaces its colour, and getColor returns null for a part
 * never added.
 */
package com.cms.plugin.repetitive.models;

import com.cms.common.data.CmsDataModel;

import java.awt.Color;
import java.util.HashMap;

public class PartProductionRuleColourListModel extends CmsDataModel
{
	private HashMap<String, Color> partColorMap;
	
	public PartProductionRuleColourListModel()
	{
		partColorMap = new HashMap<String, Color>();
	}
	
	public void addPartColorMap(String part, Color color)
	{
		partColorMap.put(part, color);
	}
	
	public boolean containsPart(String part)
	{
		return partColorMap.containsKey(part);
	}
	
	public Color getColor(String part)
	{
		return partColorMap.get(part);
	}
	
	public int getDataCount()
	{
		return partColorMap.size();
	}

	public void clearData()
	{
		partColorMap.clear();
	}
}
