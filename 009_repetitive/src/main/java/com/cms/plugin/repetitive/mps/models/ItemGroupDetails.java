/*
 * Holds a named item group with a description and a list of parts, and builds its XML form.
 * getSaxRepresentable wraps Name, Description and the list's details, in that order, inside an
 * ItemGroup element. clearData sets the name and description to null and empties the list without
 * replacing the list object.
 */
package com.cms.plugin.repetitive.mps.models;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.SimpleElement;
import com.cms.plugin.repetitive.models.PartsByCodeDataModel;
import com.cms.plugin.repetitive.mps.models.item.ItemList;
import com.cms.xml.xmliface.ComplexElement;
import com.cms.xml.xmliface.SaxRepresentable;

import java.util.ArrayList;
import java.util.List;

public class ItemGroupDetails extends CmsDataModel
{	
	private String name;
	private String description;
	/**
	 * Created once and only cleared, never reassigned, so a reference returned by getItemList
	 * stays the live list after clearData.
	 */
	private ItemList itemList = new ItemList();
	
	public static final String XML_ELEMENT_ITEM_GROUP = "ItemGroup";
	public static final String XML_ELEMENT_NAME = "Name";
	public static final String XML_ELEMENT_DESCRIPTION = "Description";
	public static final String XML_ELEMENT_ITEM_LIST = "ItemList";
	
	/**
	 * Always reports zero, however many items the list holds.
	 */
	public int getDataCount() {
		return 0;
	}

	public void clearData() {
		this.name = null;
		this.description = null;
		this.itemList.clear();
	}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	
	public ItemList getItemList() {
		return this.itemList;
	}
	
	public void addItem(PartsByCodeDataModel.QuickPart item) {
		this.itemList.add(item);
	}
	
	public void removeItem(PartsByCodeDataModel.QuickPart item) {
		this.itemList.remove(item);
	}

	public SaxRepresentable getSaxRepresentable()
	{
		List<SaxRepresentable> saxReps = new ArrayList<SaxRepresentable>();
		saxReps.add(new SimpleElement(XML_ELEMENT_NAME, this.name));
		saxReps.add(new SimpleElement(XML_ELEMENT_DESCRIPTION, this.description));
		saxReps.add(this.itemList.getDetails());
		
		return new ComplexElement(XML_ELEMENT_ITEM_GROUP, saxReps.toArray(new SaxRepresentable[saxReps.size()]));
	}

}
