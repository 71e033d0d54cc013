/*
 * Ordered wrapper around an ArrayList of Material that keeps insertion order. getMaterial throws
 * IndexOutOfBoundsException outside 0 to getDataCount() minus one.
 */
package com.cms.plugin.dashboard.core;

import java.util.ArrayList;

public class MaterialList {
	
	private ArrayList<Material> materialList = new ArrayList<Material>();
	
	public MaterialList()
	{
		
	}
	
	public int getDataCount()
	{
		return materialList.size();
	}
	
	public void addMaterial(Material material)
	{
		materialList.add(material);
	}
	
	public Material getMaterial(int index)
	{
		return materialList.get(index);
	}
	
	public void clearData()
	{
		materialList.clear();
	}

}
