/*
 * Root model for one workbench response: it holds tables keyed by their key, and portal option
 * configurations keyed by display sequence. The handlers fill it while parsing, views read tables
 * through getTableDataModel, and clearData empties both.
 */
package com.cms.plugin.jgo2.workbench.models;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.jgo2.crm.model.PortalOptionConfiguration;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.TreeMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class WorkbenchDataModel extends CmsDataModel 
{
    /** The logger for this class. */
    private final static Logger LOGGER = LogManager
            .getLogger(WorkbenchDataModel.class);

	/**
	 * Column widths in characters; ColumnFactory.getDateColumn uses SIZE_DATE.
	 */
	public static final int SIZE_DATE = 10;
	public static final int SIZE_PART = 20;
	public static final int SIZE_PART_DESC = 30;
	public static final int SIZE_UOM = 3;
	public static final int SIZE_PLANT = 3;
	public static final int SIZE_AMOUNT_11_2 = 10 + 3;
	public static final int SIZE_AMOUNT_13_5 = 13 + 2;
	public static final int SIZE_AMOUNT_15_5 = 15 + 2;
	        
	protected ArrayList<PortalOptionConfiguration> portalOptionConfigurations;
	private HashMap<Integer, PortalOptionConfiguration> configsByDisplaySequence = 
		new HashMap<>();
	
	protected HashMap<String, TableDataModel> hmTableDataModels = 
			new HashMap<String,TableDataModel>();

	/**
	 * A table whose key matches one already stored replaces it.
	 */
	public void add(TableDataModel tableDataModel )
	{
		hmTableDataModels.put(tableDataModel.getKey(), tableDataModel);
	}
	
	/**
	 * Checks containsKey rather than testing for null, so a missing key throws
	 * TableDataModelNotFoundException instead of returning null.
	 */
	public TableDataModel getTableDataModel( String key)
		throws TableDataModelNotFoundException
	{
		if( hmTableDataModels.containsKey(key))
			return hmTableDataModels.get(key);
		else
			throw new TableDataModelNotFoundException(key);
	}
	
	/**
	 * Keeps one configuration per display sequence: a second one with the same sequence replaces
	 * the first.
	 */
	public void addPortalOptionConfiguration(PortalOptionConfiguration config)
	{
		configsByDisplaySequence.put(config.getDisplaySequence(), config);
	}
	
	/**
	 * Always 0 here; the data lives in the tables.
	 */
	public int getDataCount()
	{
		return 0;
	}
	
	public void clearData()
	{
		if( this.portalOptionConfigurations != null)
			portalOptionConfigurations.clear();
		// Each table is cleared before the map is emptied, so code still holding a table reference
		// sees it empty.
		for( TableDataModel model : hmTableDataModels.values())
		{
			model.clearData();
		}
		hmTableDataModels.clear();
		configsByDisplaySequence.clear();
	}

	/**
	 * Values come back sorted by ascending display sequence.
	 */
	public Collection<PortalOptionConfiguration> getPortalOptionConfigurationsInDisplaySequence()
	{
		// Built from a fresh copy on each call, so later additions don't change a collection
		// already returned; for sequences 3, 1, 2 it yields 1, 2, 3.
		return new TreeMap<>(configsByDisplaySequence).values();
	}
	
	/**
	 * An inner class, so it can only be created from a WorkbenchDataModel instance, as
	 * getTableDataModel does.
	 */
	public class TableDataModelNotFoundException extends Exception
	{
		public TableDataModelNotFoundException( String entryName)
		{
			super( String.format("Cound not find matching entry for key: %s",
					entryName ));
		}
	}
}
