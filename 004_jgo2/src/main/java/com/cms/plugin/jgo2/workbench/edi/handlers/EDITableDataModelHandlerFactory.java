/*
 * Maps a response tag name to a new EDITableDataModelHandler that holds a fresh record model of
 * the matching type, all bound to the workbench data model given at construction. For the trading
 * partner, location code and release accounting part tags, the record's name depends on the parent
 * element: "SelectedData" yields a single selected-item name, and any other parent yields the
 * plural list name. Tags with no case throw the checked EDITableDataModelHandlerNotFoundException.
 * SelectedDataHandler catches it and falls back to the outer response handler, while
 * PanelDataModelHandler swallows it and ends up with no handler.
 */
package com.cms.plugin.jgo2.workbench.edi.handlers;

import com.cms.plugin.jgo2.workbench.edi.models.ASNRecord;
import com.cms.plugin.jgo2.workbench.edi.models.ApplicationAdviceRecord;
import com.cms.plugin.jgo2.workbench.edi.models.EDIExceptionErrorRecord;
import com.cms.plugin.jgo2.workbench.edi.models.IncomingDocumentRecord;
import com.cms.plugin.jgo2.workbench.edi.models.JITShippingScheduleCumRecord;
import com.cms.plugin.jgo2.workbench.edi.models.JITShippingScheduleRecord;
import com.cms.plugin.jgo2.workbench.edi.models.LocationRecord;
import com.cms.plugin.jgo2.workbench.edi.models.MaterialReleaseCumRecord;
import com.cms.plugin.jgo2.workbench.edi.models.MaterialReleaseRecord;
import com.cms.plugin.jgo2.workbench.edi.models.MonitoringEventRecord;
import com.cms.plugin.jgo2.workbench.edi.models.PremiumShipmentRecord;
import com.cms.plugin.jgo2.workbench.edi.models.ReceivingAdviceRecord;
import com.cms.plugin.jgo2.workbench.edi.models.ReleaseAccountingPartRecord;
import com.cms.plugin.jgo2.workbench.edi.models.RemittanceAdviceRecord;
import com.cms.plugin.jgo2.workbench.edi.models.TradingPartnerRecord;
import com.cms.plugin.jgo2.workbench.edi.models.UnshippedBOLRecord;
import com.cms.plugin.jgo2.workbench.models.TableDataModel;
import com.cms.plugin.jgo2.workbench.models.WorkbenchDataModel;

/**
 * <code>EDITableDataModelHandlerFactory</code> is a factory class to create
 * <code>EDITableDataModelHandler</code> instances for elements which represent
 * table data model Elements.
 * 
 * 
 */
public class EDITableDataModelHandlerFactory
{
	/**
	 * Member holding the workbench data model
	 */
	private WorkbenchDataModel model;

	/**
	 * Constructor.
	 * 
	 * @param model
	 *            <code>WorkbenchDataModel</code>
	 */
	public EDITableDataModelHandlerFactory(WorkbenchDataModel model)
	{
		// Held for the factory's lifetime and passed to every handler it creates.
		this.model = model;
	}

	/**
	 * Creates an <code>EDITableDataModelHandler</code> which manages the
	 * creation and population of a table data model for the
	 * window.
	 * 
	 * @param parentName
	 *            the name of the window.
	 * @param tagName
	 *            the name of the table element within the response.
	 * @return <code>EDITableDataModelHandler</code>
	 */
	public EDITableDataModelHandler createHandler(String parentName, String tagName)
			throws EDITableDataModelHandlerNotFoundException
	{
		// The String switch matches exact, case-sensitive tag names; a null tagName throws
		// NullPointerException here.
		switch (tagName)
		{
		case "TradingPartnerRecord":
		{
			// For example, createHandler("SelectedData", "TradingPartnerRecord") builds a record
			// named "SelectedTradingPartner". PanelDataHandler's call with parent
			// "TradingPartnerRecords" gets the list name "TradingPartnerRecords" instead.
			// parentName must be non-null in these three cases because equals is called on it.
			return getTableDataModelHandler(parentName, tagName,
					new TradingPartnerRecord(parentName.equals("SelectedData") ?
							"SelectedTradingPartner" : "TradingPartnerRecords"));
		}
		case "LocationCodeRecord":
		{
			return getTableDataModelHandler(parentName, tagName,
					new LocationRecord(parentName.equals("SelectedData") ?
							"SelectedLocation" : "LocationCodeRecords"));
		}
		case "ReleaseAccountingPartRecord":
		{
			return getTableDataModelHandler(parentName, tagName,
					new ReleaseAccountingPartRecord(parentName.equals("SelectedData") ?
							"SelectedPart" : "ReleaseAccountingPartRecords"));
		}
		case "MaterialRelease":
		{
			// From here on the record constructor takes no name, so parentName reaches only the
			// handler itself.
			return getTableDataModelHandler(parentName, tagName, new MaterialReleaseRecord());
		}
		case "JITShippingSchedule":
		{
			return getTableDataModelHandler(parentName, tagName, new JITShippingScheduleRecord());
		}
		case "UnshippedBOL":
		{
			return getTableDataModelHandler(parentName, tagName, new UnshippedBOLRecord());
		}
		case "ASN":
		{
			return getTableDataModelHandler(parentName, tagName, new ASNRecord());
		}
		case "MaterialReleaseCum":
		{
			return getTableDataModelHandler(parentName, tagName, new MaterialReleaseCumRecord());
		}
		case "JITShippingScheduleCum":
		{
			return getTableDataModelHandler(parentName, tagName, new JITShippingScheduleCumRecord());
		}
		case "PremiumShipment":
		{
			return getTableDataModelHandler(parentName, tagName, new PremiumShipmentRecord());
		}
		case "IncomingDocument":
		{
			return getTableDataModelHandler(parentName, tagName, new IncomingDocumentRecord());
		}
		case "EDIExceptionError":
		{
			return getTableDataModelHandler(parentName, tagName, new EDIExceptionErrorRecord());
		}
		case "RemittanceAdvice":
		{
			return getTableDataModelHandler(parentName, tagName, new RemittanceAdviceRecord());
		}
		case "ReceivingAdvice":
		{
			return getTableDataModelHandler(parentName, tagName, new ReceivingAdviceRecord());
		}
		case "MonitoringEvent":
		{
			return getTableDataModelHandler(parentName, tagName, new MonitoringEventRecord());
		}
		case "ApplicationAdvice":
		{
			// This is the last recognised tag. A new table type needs a case here and, to appear
			// inside panels, a matching plural-to-singular entry in PanelDataHandler's
			// parent-child map.
			return getTableDataModelHandler(parentName, tagName, new ApplicationAdviceRecord());
		}

		}
		// Reached only when no case matched, since every case returns.
		throw new EDITableDataModelHandlerNotFoundException(tagName);
	}

	/**
	 * Returns the handler instance
	 * 
	 * @param parentName
	 *            String - parent
	 * @param tagName
	 *            String
	 * @param tableDataModel
	 *            TableDataModel
	 * @return <code>EDITableDataModelHandler</code>
	 */
	private EDITableDataModelHandler getTableDataModelHandler(String parentName,
			String tagName, TableDataModel tableDataModel)
	{
		// Nothing is cached: each call creates a new handler and table model, so repeated elements
		// with the same tag each get their own instance.
		return new EDITableDataModelHandler(model, parentName, tagName, tableDataModel);
	}

	/**
	 * Exception indicating an EDITableDataModelHandler could not be created.
	 * 
	 */
	public class EDITableDataModelHandlerNotFoundException extends Exception
	{
		/**
		 * Constructor with string.
		 * 
		 * @param tagName
		 *            String
		 */
		public EDITableDataModelHandlerNotFoundException(String tagName)
		{
			// The message carries the tag, e.g. ending "tagName:Foo" for an unknown Foo. As a
			// non-static inner class, this exception needs an enclosing factory instance, which
			// createHandler supplies implicitly.
			super("Could not create an EDITableDataModelHandler for tagName:" + tagName);
		}
	}
}
