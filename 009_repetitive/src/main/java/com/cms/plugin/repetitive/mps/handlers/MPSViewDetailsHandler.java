/*
 * Fills a caller-supplied MPSViewDetails from a <Details> element. Name and Description are read
 * as text, and ResourceList is parsed by ResourceListHandler and stored as the model's resources.
 * The PlanningHorizion and InclusionRules children go to inner classes that build inner objects of
 * the model, set them on it and return null. The planning-horizon handler in turn sends
 * DemandShifts and IncomingReceiptShifts to ShiftsHandler, which adds each ShiftNumber to the
 * horizon's demand or receipt shifts according to its type. Service response message lists among
 * the children are dropped.
 */
package com.cms.plugin.repetitive.mps.handlers;

import com.cms.common.resource.BasicResourceList;
import com.cms.common.scheduler_refactored.handlers.ResourceListHandler;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.XMLHandlerHashMapHelper;
import com.cms.plugin.repetitive.mps.models.MPSViewDetails;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

/**
 * <Details>
 * 		<Name>MPS Name</Name>
 * 		<Description>This is the MPS View Description</Description>
 * 		<ResourceList>...</ResourceList>
 * 		<PlanningHorizion>...</PlanningHorizion>
 * 		<InclusionRules>
 * 			<PurchasedItems>1</PurchasedItems>
 * 			<InactiveItems>0</InactiveItems>
 * 			<SelectedResourceAlternates>0</SelectedResourceAlternates>
 * 			<ResourceItemSubTotals>1</ResourceItemSubTotals>
 * 			<ItemCustomerTooltips>0</ItemCustomerTooltips>
 * 		</InclusionRules>
 * </Details>
 */
public class MPSViewDetailsHandler implements XHandler
{
	// ++++++++++  Member data.  ++++++++++
	private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler ();
	private MPSViewDetails model;
	
	public MPSViewDetailsHandler(final MPSViewDetails model)
	{
		this.model = model;
	}

	@Override
	public Object evaluate(Saxer saxer) {
		HashMap<String, Object> attsMap = new HashMap<String, Object>();
		saxer.pop();	//	start element
		while (saxer.peek() instanceof StartElement) {
			StartElement element = (StartElement) saxer.peek();
			String tag = element.getTag();
			Object obj = getHandlerForTag(tag).evaluate(saxer);
			if (obj instanceof KeyValue) {
				KeyValue kv = (KeyValue) obj;
				attsMap.put(tag, kv.value);
			} else if (obj instanceof ServiceResponseMessageList) {
				//	service messages are not kept
			} else {
				attsMap.put(tag, obj);
			}
		}
		saxer.pop();	//	end element
		
		XMLHandlerHashMapHelper xmlHelper = new XMLHandlerHashMapHelper(MPSViewDetailsHandler.class, attsMap);
		
		model.setName(xmlHelper.parseString("Name"));
		model.setDescription(xmlHelper.parseString("Description"));
		
		// The cast assumes ResourceListHandler returns a BasicResourceList; with no ResourceList
		// child, get returns null and null is passed to setResources.
		BasicResourceList resourceList = (BasicResourceList) attsMap.get("ResourceList");
		model.setResources(resourceList);
		
		return model;
	}
	
	private XHandler getHandlerForTag (String tag) {
		if (tag.equals("ResourceList")) {
			return new ResourceListHandler();
		}
		// Matches the tag text PlanningHorizion exactly as spelled in the XML example above; the
		// comparison is spelling- and case-sensitive.
		if (tag.equals("PlanningHorizion")) {
			return new PlanningHorizonHandler();
		}
		if (tag.equals("InclusionRules")) {
			return new InclusionRulesHandler();
		}
		return ELEMENT_VALUE_HANDLER;
	}

	class PlanningHorizonHandler implements XHandler
	{
		/**
		 * PlanningHorizon is an inner class of MPSViewDetails, so it is created from the outer
		 * model when this handler is constructed in getHandlerForTag.
		 */
		MPSViewDetails.PlanningHorizon planningHorizon = model.new PlanningHorizon();
		
		@Override
		public Object evaluate(Saxer saxer)
		{
			HashMap<String, Object> attsMap = new HashMap<String, Object>();
			saxer.pop();	//	start element
			while (saxer.peek() instanceof StartElement) {
				StartElement element = (StartElement) saxer.peek();
				String tag = element.getTag();
				Object obj = getHandlerForTag(tag).evaluate(saxer);
				if (obj instanceof KeyValue) {
					KeyValue kv = (KeyValue) obj;
					attsMap.put(tag, kv.value);
				} else {
					attsMap.put(tag, obj);
				}
			}
			saxer.pop();	//	end element
			
			XMLHandlerHashMapHelper xmlHelper = new XMLHandlerHashMapHelper(PlanningHorizonHandler.class, attsMap);
			
			// Shifts, Days, Weeks and DemandPeriodOffset are read as ints; the shift numbers were
			// already added by ShiftsHandler while the loop ran.
			planningHorizon.setNumberOfShifts(xmlHelper.parseInt("Shifts"));
			planningHorizon.setNumberOfDays(xmlHelper.parseInt("Days"));
			planningHorizon.setNumberOfWeeks(xmlHelper.parseInt("Weeks"));
			planningHorizon.setDemandOffset(xmlHelper.parseInt("DemandPeriodOffset"));
			
			// The horizon is attached only after all children are read, so it already holds its
			// demand and receipt shifts.
			model.setPlanningHorizon(planningHorizon);
			return null;
		}
		
		private XHandler getHandlerForTag (String tag)
		{
			// Both shift tags use the same handler class; only the type decides which list of the
			// same horizon receives the numbers.
			if (tag.equals("DemandShifts"))
				return new ShiftsHandler(planningHorizon, ShiftHandlerType.DEMAND_SHIFTS);
			if (tag.equals("IncomingReceiptShifts"))
				return new ShiftsHandler(planningHorizon, ShiftHandlerType.RECEIPT_SHIFTS);
			return ELEMENT_VALUE_HANDLER;
		}
	}

	class ShiftsHandler implements XHandler
	{
		private MPSViewDetails.PlanningHorizon planningHorizon;
		private ShiftHandlerType type;
		
		ShiftsHandler (MPSViewDetails.PlanningHorizon planningHorizon, ShiftHandlerType type)
		{
			this.planningHorizon = planningHorizon;
			this.type = type;
		}
		
		@Override
		public Object evaluate(Saxer saxer)
		{
			// No map is kept here; values are used as they arrive, only ShiftNumber children
			// count, and any other child is consumed and ignored.
			saxer.pop ();
			while (saxer.peek () instanceof StartElement)
			{
				StartElement element = (StartElement) saxer.peek ();
				String tag = element.getTag ();
				Object obj = getHandlerForTag (tag).evaluate (saxer);
				if (obj instanceof KeyValue)
				{
					KeyValue kv = (KeyValue) obj;
					if (tag.equals ("ShiftNumber"))
					{
						// For example <ShiftNumber>2</ShiftNumber> under DemandShifts calls
						// addDemandShift(2); empty or non-numeric text makes Integer.parseInt
						// throw NumberFormatException out of evaluate.
						int shiftNum = Integer.parseInt (kv.value);
						switch (type)
						{
							case DEMAND_SHIFTS:
								planningHorizon.addDemandShift(shiftNum);
								break;
							case RECEIPT_SHIFTS:
								planningHorizon.addIncomingReceiptsShift(shiftNum);
								break;
						}
					}
				}
			}
			saxer.pop ();
			return null;
		}
		
		private XHandler getHandlerForTag (String tag)
		{
			return ELEMENT_VALUE_HANDLER;
		}
	}

	/**
	 * Selects which shift list of the horizon a ShiftsHandler fills.
	 */
	private enum ShiftHandlerType { DEMAND_SHIFTS, RECEIPT_SHIFTS }
	
	class InclusionRulesHandler implements XHandler
	{
		MPSViewDetails.InclusionRules inclusionRules = model.new InclusionRules();
		
		@Override
		public Object evaluate(Saxer saxer) {
			HashMap<String, Object> attsMap = new HashMap<String, Object>();
			saxer.pop();	//	start element
			while (saxer.peek() instanceof StartElement) {
				StartElement element = (StartElement) saxer.peek();
				String tag = element.getTag();
				Object obj = getHandlerForTag(tag).evaluate(saxer);
				if (obj instanceof KeyValue) {
					KeyValue kv = (KeyValue) obj;
					attsMap.put(tag, kv.value);
				} else {
					attsMap.put(tag, obj);
				}
			}
			saxer.pop();	//	end element
			
			XMLHandlerHashMapHelper xmlHelper = new XMLHandlerHashMapHelper(InclusionRulesHandler.class, attsMap);
			
			inclusionRules.setPurchasedItems(xmlHelper.parseBoolean12("PurchasedItems"));
			inclusionRules.setInactiveItems(xmlHelper.parseBoolean12("InactiveItems"));
			// The tag SelectedResourceAlternates feeds setAlternateResources and
			// ResourceItemSubTotals feeds setItemSubTotals; tag names and setter names differ
			// here.
			inclusionRules.setAlternateResources(xmlHelper.parseBoolean12("SelectedResourceAlternates"));
			inclusionRules.setItemSubTotals(xmlHelper.parseBoolean12("ResourceItemSubTotals"));
			inclusionRules.setItemCustomerTooltips(xmlHelper.parseBoolean12("ItemCustomerTooltips"));
			
			model.setInclusionRules(inclusionRules);
			return null;
		}
		
		private XHandler getHandlerForTag (String tag) {
			return ELEMENT_VALUE_HANDLER;
		}
	}
}
