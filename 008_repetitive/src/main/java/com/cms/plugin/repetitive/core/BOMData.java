/*
 * Groups materials into one MaterialList per BOM level, using the level number directly as the
 * list index, and carries a list of service response messages. addMaterial creates a level's list
 * on first use, isDirty reports true when any level reports true, and equals compares two
 * instances only by the first part number at level 0.
 */
package com.cms.plugin.repetitive.core;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;

import java.util.ArrayList;

public class BOMData extends CmsDataModel
{
	private ArrayList<MaterialList> bomLevelData;	
	private ServiceResponseMessageList messages;
	
	public void addMaterial(Material val) 
	{
		// The material will have the bomLevel stored in it.
		// allocate arrays as needed based on this bom level
		int bomLevel = val.getBOMLevel();
		
		MaterialList ml = null;
			
		// A new level must equal the current size, because ArrayList.add(index, e) throws
		// IndexOutOfBoundsException when the index is past the end. For example, with one level
		// present, a level-2 material fails while a level-1 material creates list 1.
		if (bomLevel >= bomLevelData.size())
		{			
			ml = new MaterialList();
			bomLevelData.add(bomLevel, ml);
		}
		else
		{
			ml = bomLevelData.get(bomLevel);
		}
				
		ml.addMaterial(val);
	}
	public MaterialList getMaterialsAtLevel(int val) 
	{
		// Throws IndexOutOfBoundsException for a level that has not been added yet.
		return bomLevelData.get(val);
	}
	
	public int  getDataCount() {return bomLevelData.size();}
	
	public boolean isDirty()
	{
		for (int i = 0; i < bomLevelData.size(); i++)
		{
			if (bomLevelData.get(i).isDirty())
				return true;
		}
		return false;
	}
	
	public BOMData()
	{
		bomLevelData = new ArrayList<MaterialList>();
		messages = new ServiceResponseMessageList();
	}
	
	public void clearData() 
	{
		// Only the levels are cleared, and the messages list is kept.
		bomLevelData.clear();
	}

	public void setMessages(ServiceResponseMessageList value) {messages = value;}
	public ServiceResponseMessageList getMessages() {return messages;}
	
	@Override
	public boolean equals(Object obj) 
	{
		if (obj instanceof BOMData == false)
			return false;
		
		// fast/loose comparison of 2 bomdata objects
		// just check the first part #
		BOMData otherBomData = (BOMData) obj;

		// An object with no levels is never equal to another.
		if (getDataCount() > 0 && otherBomData.getDataCount() > 0
			&& getMaterialsAtLevel(0) != null && otherBomData.getMaterialsAtLevel(0) != null)
		{ 
			if (getMaterialsAtLevel(0).getMaterial(0) != null && otherBomData.getMaterialsAtLevel(0).getMaterial(0) != null)
			{
				if (getMaterialsAtLevel(0).getMaterial(0).getPartNumber().equals(otherBomData.getMaterialsAtLevel(0).getMaterial(0).getPartNumber()))
				{
					return true;			
				}
			}
		}
		return false;

	}
}
