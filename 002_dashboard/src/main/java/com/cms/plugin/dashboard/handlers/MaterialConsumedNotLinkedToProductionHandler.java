/*
 * Reads a MaterialConsumedNotLinkedToProduction element from the SAX stream and records each
 * Material child in the Batch passed to the constructor. The outer evaluate walks the element's
 * children. It sends Material tags to a fresh inner MaterialHandler and every other tag to the
 * shared ElementValueHandler. Each inner handler gathers its own child values into a map and
 * builds a Material from them. It then wraps the material in a new ProductionSummaryRecord holding
 * one ReportingDetail and adds that record to the model. Both evaluate methods return null, so the
 * model is the only place results appear.
 */
package com.cms.plugin.dashboard.handlers;

import com.cms.plugin.dashboard.core.Batch;
import com.cms.plugin.dashboard.core.Material;
import com.cms.plugin.dashboard.core.ProductionSummaryRecord;
import com.cms.plugin.dashboard.core.ReportingDetail;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.XMLHandlerHashMapHelper;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MaterialConsumedNotLinkedToProductionHandler implements
		XHandler {

	/**
	 * Static and shared, and used for every tag other than Material.
	 */
	private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
	private static final Logger LOGGER = LogManager.getLogger(MaterialConsumedNotLinkedToProductionHandler.class);		
	/**
	 * Receives one ProductionSummaryRecord per Material child; the inner handler reaches it
	 * through the enclosing instance.
	 */
	private Batch model;
	
	public static final String XML_ELEMENT_MATERIAL_CONSUMED_NOT_LINKED_TO_PRODUCTION = "MaterialConsumedNotLinkedToProduction";
	public static final String XML_ELEMENT_MATERIAL = "Material";
	public static final String XML_ELEMENT_PARENT_PART_NUMBER = "ParentPartNo";
	public static final String XML_ELEMENT_PARENT_SEQ_NUMBER = "ParentSequenceNo";
	public static final String XML_ELEMENT_PARENT_JOB_NUMBER = "ParentJobNo";
	public static final String XML_ELEMENT_MATERIAL_PART = "MaterialPart";
	public static final String XML_ELEMENT_SEQUENCE_NUMBER = "SequenceNumber";
	public static final String XML_ELEMENT_LOT_NUMBER = "LotNumber";
	public static final String XML_ELEMENT_MATERIAL_UNIT = "MtlUnit";
	public static final String XML_ELEMENT_SERIAL_NUMBER = "SerialNumber";
	public static final String XML_ELEMENT_TOTAL_QUANTITY = "TotalQuantity";
	public static final String XML_ELEMENT_STOCK_LOCATION = "StockLocation";
	public static final String XML_ELEMENT_POSTED = "Posted";
	public static final String XML_ELEMENT_TRANSACTION_DATE = "TransactionDate";
	public static final String XML_ELEMENT_STANDARD_USAGE = "StandardUsage";
	public static final String XML_ELEMENT_STANDARD_USAGE_UNIT = "StandardUsageUnit";
	
	public MaterialConsumedNotLinkedToProductionHandler(Batch model) {
		this.model = model;
	}
	
	@Override
	public Object evaluate(Saxer saxer) {
		HashMap<String, Object> hm = new HashMap<String, Object>();
		
		// This pop discards the wrapper's start element and the pop after the loop discards its
		// end element. The loop runs once per direct child, so each child handler must consume its
		// whole element for the next peek to see the following sibling or the closing tag.
		saxer.pop();
		while (saxer.peek() instanceof StartElement) {
			String tag = ((StartElement) saxer.peek()).getTag();
			XHandler handler = getHandlerForTag(tag);
			Object o = handler.evaluate(saxer);
			if (o instanceof KeyValue) {
				KeyValue kv = (KeyValue) o;
				hm.put(tag, kv.value);
			} else {
				hm.put(tag, o);
			}
		}
		saxer.pop();
		
		return null;
	}
	
	/**
	 * Returns a new MaterialHandler for each Material element, so each material's field map starts
	 * empty. The inner handlers delegate here, so tags inside a Material are routed the same way.
	 */
	private XHandler getHandlerForTag(String tag) {
		if(tag.equals(XML_ELEMENT_MATERIAL))
			return new MaterialHandler();
		
		
		return ELEMENT_VALUE_HANDLER;
	}
	
	/**
	 * Non-static so it can add to the enclosing handler's model and reuse its tag routing.
	 */
	private class MaterialHandler implements XHandler{

		private Material cm;
		private ProductionSummaryRecord psr;
		private ReportingDetail rd;
		private HashMap<String, Object> hm = new HashMap<String, Object>();
		/**
		 * The helper is built over this same map, so its parse calls read only the values the loop
		 * below has stored.
		 */
		private XMLHandlerHashMapHelper helper = new XMLHandlerHashMapHelper(MaterialHandler.class, hm);
		public MaterialHandler(){
			
		}
		@Override
		public Object evaluate(Saxer saxer) {
			saxer.pop();
			
			while (saxer.peek() instanceof StartElement) {
				String tag = ((StartElement) saxer.peek()).getTag();

				XHandler handler = getHandlerForTag(tag);
				Object o = handler.evaluate(saxer);
				
				if(o instanceof KeyValue){
					KeyValue kv = (KeyValue) o;
					hm.put(tag, kv.value);
				}else{
					hm.put(tag, o);
				}

			}
			
			saxer.pop();
			
			//Parsing Material contents
			cm = new Material();
			// The parent fields (ParentPartNo, ParentSequenceNo, ParentJobNo) sit in the same map
			// beside the material fields. They are read further down for the summary record, not
			// for the material.
			cm.setMaterialPart(helper.parseString(XML_ELEMENT_MATERIAL_PART));
			cm.setMaterialSequence(helper.parseInt(XML_ELEMENT_SEQUENCE_NUMBER));
			cm.setMaterialLot(helper.parseString(XML_ELEMENT_LOT_NUMBER));
			cm.setMaterialSerial(helper.parseLong(XML_ELEMENT_SERIAL_NUMBER));
			cm.setActualUsage(helper.parseDouble(XML_ELEMENT_TOTAL_QUANTITY),helper.parseString(XML_ELEMENT_MATERIAL_UNIT));
			cm.setStockLocation(helper.parseString(XML_ELEMENT_STOCK_LOCATION));
			cm.setPosted(helper.parseBooleanYN(XML_ELEMENT_POSTED));
			cm.setTransactionDate(helper.parseComplexDate(XML_ELEMENT_TRANSACTION_DATE));
			//Add in the standard usage
			cm.setStandardUsage(helper.parseDouble(XML_ELEMENT_STANDARD_USAGE), helper.parseString(XML_ELEMENT_STANDARD_USAGE_UNIT));
			
			//Have to build the PSR for this material
			psr = new ProductionSummaryRecord();
			// The record gets only part, sequence, job and dates here; labour entry, quantities,
			// units and time are not set.
			psr.setPart(helper.parseString(XML_ELEMENT_PARENT_PART_NUMBER));
			psr.setSequence(helper.parseInt(XML_ELEMENT_PARENT_SEQ_NUMBER));
			psr.setJob(helper.parseString(XML_ELEMENT_PARENT_JOB_NUMBER));
			// The record and detail have no dates of their own; they take the material's
			// transaction date, since the summary and detail tabs show them and the current
			// summary lookup reads the completion date (an unset one threw there).
			psr.setStartDate(cm.getTransactionDate());
			psr.setCompletionDate(cm.getTransactionDate());
			rd = new ReportingDetail();
			// The link runs both ways: the detail points at its record and the record lists the
			// detail, which holds this single consumed material.
			rd.setParent(psr);
			rd.setCreateDate(cm.getTransactionDate());
			rd.addConsumedMaterial(cm);
			psr.addReportingDetail(rd);
			
			//Add the Material directly to the model
			//This gives the model a PSR, Reporting Detail and Material which it would not normally have
			//Reason it doesn't have it normally is because this material didn't have any
			//labor associated with it (couldn't be tied back to a PSR)
			model.addProductionSummary(psr);
			
			//Clear the hash map
			hm.clear();
			
			// Because null is returned, the outer map stores null under Material; the material
			// reaches callers only through the model.
			return null;
		}
		
		private XHandler getHandlerForTag(String tag) {
			
			return MaterialConsumedNotLinkedToProductionHandler.this.getHandlerForTag(tag);
		}

	}
}
