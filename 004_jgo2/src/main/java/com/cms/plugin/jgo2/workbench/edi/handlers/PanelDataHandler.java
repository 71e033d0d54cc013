package com.cms.plugin.jgo2.workbench.edi.handlers;

import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.XMLHandlerHashMapHelper;
import com.cms.plugin.jgo2.workbench.edi.models.EDIWorkbenchDataModel;
import com.cms.plugin.jgo2.workbench.edi.models.PanelDataModel;
import com.cms.plugin.jgo2.workbench.models.TableDataModel;
import com.cms.plugin.jgo2.workbench.models.WorkbenchDataModel;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Responsible for populating the {@code WorkbenchDataModel} with data received
 * for panels. This processes responses containing the
 * &lt;PanelData&gt; element.
 * 
 * 
 */
public class PanelDataHandler implements XHandler
{
	/**
	 * The datamodel.
	 */
	private WorkbenchDataModel model;
	/**
	 * Factory for the table datamodel handlers
	 */
	private EDITableDataModelHandlerFactory factory;

	/** the parent child hashmap */
	private final static HashMap<String, String> hmParentChild = initParentChild();

	/**
	 * One value handler is shared by all panels; it is used for plain scalar children.
	 */
	private final static ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();

	private static final Logger LOGGER = LogManager.getLogger(PanelDataHandler.class);

	/**
	 * Initializes the parent-child hashmap
	 * 
	 * @return HashMap
	 */

	private static HashMap<String, String> initParentChild()
	{
		// Maps each panel element to the record element it repeats; the values must match the
		// factory's case labels.
		HashMap<String, String> hmTemp = new HashMap<>();
		hmTemp.put("TradingPartnerRecords", "TradingPartnerRecord");
		hmTemp.put("LocationCodeRecords", "LocationCodeRecord");
		hmTemp.put("ReleaseAccountingPartRecords", "ReleaseAccountingPartRecord");
		hmTemp.put("MaterialReleases", "MaterialRelease");
		hmTemp.put("JITShippingSchedules", "JITShippingSchedule");
		hmTemp.put("UnshippedBOLs", "UnshippedBOL");
		hmTemp.put("ASNs", "ASN");
		hmTemp.put("JITShippingScheduleCums", "JITShippingScheduleCum");
		hmTemp.put("MaterialReleaseCums", "MaterialReleaseCum");
		hmTemp.put("PremiumShipments", "PremiumShipment");
		hmTemp.put("IncomingDocuments", "IncomingDocument");
		hmTemp.put("EDIExceptionErrors", "EDIExceptionError");
		hmTemp.put("RemittanceAdvices", "RemittanceAdvice");
		hmTemp.put("ReceivingAdvices", "ReceivingAdvice");
		hmTemp.put("MonitoringEvents", "MonitoringEvent");
		hmTemp.put("ApplicationAdvices", "ApplicationAdvice");
		return hmTemp;
	}

	/**
	 * Constructor using the <code>WorkbenchDataModel</code>.
	 * 
	 * @param model
	 *            <code>WorkbenchDataModel</code>
	 */
	public PanelDataHandler(WorkbenchDataModel model)
	{
		// The factory shares this model, so tables it fills are the ones looked up later by panel
		// name.
		this.model = model;
		factory = new EDITableDataModelHandlerFactory(model);
	}

	/**
	 * Evaluates the <code>PanelData</code> message of the response.
	 * 
	 * @param saxer
	 *            <code>Saxer</code>
	 * @return <code>Object</code> the evaluated object
	 */
	@Override
	public Object evaluate(Saxer saxer)
	{
		java.util.HashMap hashmap = new java.util.HashMap();
		// Consume the opening element.
		saxer.pop();

		// Loop over the child elements.
		while (saxer.peek() instanceof StartElement)
		{

			String tag = ((StartElement) saxer.peek()).getTag();

			/* Evaluate the substitution. */
			XHandler handler = getHandlerForTag(tag);
			// Unknown tags get no handler and are read past, nested elements and all.
			if (handler != null)
			{
				Object substitution = handler.evaluate(saxer);

				if (substitution instanceof KeyValue)
				{
					/*
					 * Put the substitution into the hashmap, replacing a
					 * previous entry, if any.
					 */
					hashmap.put(tag, ((KeyValue) substitution).value);
				}
				else
				{
					hashmap.put(tag, substitution);
				}
			}
			else
			{
				saxer.skipElement();
			}
		}
		// Consumes the closing PanelData element.
		saxer.pop();
		hashmap.clear();

		return null;
	}

	/**
	 * Returns the <code>XHandler</code> for the current tag
	 * 
	 * @param tag
	 *            String tag for evaluating the <code>XHandler</code>
	 * @return <code>XHandler</code>
	 */
	protected XHandler getHandlerForTag(String tag)
	{
		if (PanelDataHandler.hmParentChild.containsKey(tag))
			return new PanelDataModelHandler(tag, PanelDataHandler.hmParentChild.get(tag));

		// Null marks a tag this handler does not map to a panel.
		return null;

	}

	/**
	 * <code>PanelDataModelHandler</code> is an implementation of {@code
	 * XHandler} responsible for evaluating the
	 * <code>PanelDataModelHandler</code> of the response.
	 * 
	 * 
	 */
	class PanelDataModelHandler implements XHandler
	{
		/** the panel element name */
		private String parentName;
		/** the table data model name */
		private String tableModelElementName;

		/**
		 * Constructor
		 * 
		 * @param parentName
		 *            String
		 * @param tableModelElementName
		 *            String
		 */
		public PanelDataModelHandler(String parentName,
				String tableModelElementName)
		{
			this.parentName = parentName;
			this.tableModelElementName = tableModelElementName;
		}

		/**
		 * Evaluates the <code>PanelDataModel</code> message of the response.
		 * 
		 * @param saxer
		 *            <code>Saxer</code>
		 * @return <code>Object</code> the evaluated object
		 */

		@Override
		public Object evaluate(Saxer saxer)
		{
			// Built before parsing so it can take the title, message and table found below.
			PanelDataModel panelDataModel = new PanelDataModel(parentName, tableModelElementName);
			java.util.HashMap hashmap = new java.util.HashMap();
			// Consume the opening element.
			saxer.pop();

			// Loop over the child elements.
			while (saxer.peek() instanceof StartElement)
			{
				String tag = ((StartElement) saxer.peek()).getTag();

				/* Evaluate the substitution. */
				XHandler handler = getHandlerForTag(tag);
				// A null handler leaves its element unconsumed, and the loop keeps seeing the same
				// start tag.
				if (handler != null)
				{
					Object substitution = handler.evaluate(saxer);

					if (substitution instanceof KeyValue)
					{
						/*
						 * Put the substitution into the hashmap, replacing a
						 * previous entry, if any.
						 */
						hashmap.put(tag, ((KeyValue) substitution).value);
					}
					else
					{
						hashmap.put(tag, substitution);
					}
				}
			}
			saxer.pop();
			// Title and error message come from plain child values; if either is missing, whatever
			// the helper returns for it is used.
			XMLHandlerHashMapHelper helper = new XMLHandlerHashMapHelper(PanelDataModelHandler.class, hashmap);
			panelDataModel.setPanelTitle(helper.parseString("PanelTitle"));
			panelDataModel.setPanelMessage(helper.parseString("PanelErrorMessage"));
			TableDataModel tableModel;
			try
			{
				// The table is looked up under the panel element name, which the factory passed as
				// the parent name.
				tableModel = PanelDataHandler.this.model.getTableDataModel(parentName);
				panelDataModel.setTableDataModel(tableModel);
			}
			catch (WorkbenchDataModel.TableDataModelNotFoundException ex)
			{

			}
			// Avoids building the string when debug logging is off.
			if (LOGGER.isDebugEnabled())
				LOGGER.debug(panelDataModel.toString());
			((EDIWorkbenchDataModel) PanelDataHandler.this.model).add(panelDataModel);
			hashmap.clear();
			return null;
		}

		/**
		 * Returns the appropriate <code>XHandler</code> for the current tag
		 * 
		 * @param tag
		 *            String tag for evaluating the <code>XHandler</code>
		 * @return <code>XHandler</code>
		 */

		protected XHandler getHandlerForTag(String tag)
		{
			// Only the panel's own record element goes to a table handler; every other child is
			// read as a plain value.
			if (tag.equals(tableModelElementName))
			{
				try
				{
					// A factory miss falls through to return null.
					return factory.createHandler(parentName, tableModelElementName);
				}
				catch (EDITableDataModelHandlerFactory.EDITableDataModelHandlerNotFoundException ex)
				{

				}

			}
			else
			{
				return PanelDataHandler.ELEMENT_VALUE_HANDLER;
			}
			return null;

		}
	}

}
