/*
 * Names a family part and keeps its components in insertion order, with indexed access and a
 * component count.
 */
package com.cms.plugin.repetitive.core;

import java.util.ArrayList;

public class FamilyDefinition 
{
	private String familyPartNumber;
	private ArrayList<FamilyPartComponent> components;
		
	public String getFamilyPartNumber() {return familyPartNumber;}
	public void setFamilyPartNumber(String val) {familyPartNumber = val;}
	
	public int getComponentCount() {return components.size();}
	/**
	 * Index must be within 0 to count-1, or ArrayList throws IndexOutOfBoundsException.
	 */
	public FamilyPartComponent getComponent(int index) {return components.get(index);}
	public void addComponent(FamilyPartComponent val) {components.add(val);}
	
	public FamilyDefinition()
	{
		components = new ArrayList<FamilyPartComponent>();
	}
}
