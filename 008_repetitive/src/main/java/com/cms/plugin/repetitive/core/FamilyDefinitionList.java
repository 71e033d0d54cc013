/*
 * Keeps family definitions in insertion order and finds the family a part belongs to.
 */
package com.cms.plugin.repetitive.core;

import com.cms.common.data.CmsDataModel;

import java.util.ArrayList;

public class FamilyDefinitionList extends CmsDataModel {
	
	private ArrayList<FamilyDefinition> families;
	
	/**
	 * Returns the first family, in list order, holding a component with this part number and
	 * production preference 0. A matching component with any other preference is skipped, and null
	 * comes back when nothing matches.
	 */
	public FamilyDefinition getFamilyDefinition(String partNumber)
	{
		for(FamilyDefinition fd: families)
		{
			for(int i = 0; i< fd.getComponentCount(); i++)
			{
				FamilyPartComponent fpc = fd.getComponent(i);
				if(fpc.getPartNumber().equals(partNumber))
				{
					if(fpc.getProductionPreference() == 0)
					{
						return fd;
					}
				}
			}
		}
		return null;
	}
	
	public void addFamilyDefinition(FamilyDefinition val) {families.add(val);}
	
	public int  getDataCount() {return families.size();}
	
	public FamilyDefinitionList()
	{
		families = new ArrayList<FamilyDefinition>();
	}
	
	public void clearData() 
	{
		families.clear();
	}

}
