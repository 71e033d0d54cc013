/*
 * Gathers the data behind the shipping schedule: schedule entries, shipping entries keyed by
 * schedule-entry key plus BOL key, BOL columns and the shipment-window model. Loading code adds
 * entries and BOLs first. buildShippingWindowEntries then turns each BOL into a numbered shipment
 * window and links every matching shipping entry to it as a ShippingWindowEntry, kept both in a
 * flat list and on its window. Changes in the window model are re-fired as changes of this
 * schedule, clearData resets every part together, and filterData must run before windows are read
 * by column index.
 */
package com.cms.plugin.shippingscheduler.models;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.DataModelListener;
import com.cms.common.data.DataStateListener;
import com.cms.plugin.shippingscheduler.exceptions.ShipmentWindowNotFoundException;
import com.cms.plugin.shippingscheduler.ui.ShippingSchedulerFilterPanel;
import com.cms.plugin.shippingscheduler.ui.ShippingSchedulerToolbar;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeSet;

public class ShippingSchedule extends CmsDataModel
{
	public final static String XML_ELEMENT_ENTRIES = "Entries";
	public final static String XML_ELEMENT_ENTRY = "Entry";
	public final static String XML_ELEMENT_PART_NUMBER = "PartNumber";
	public final static String XML_ELEMENT_PART_DESCRIPTION = "PartDescription";
	public final static String XML_ELEMENT_RAN = "RAN";
	public final static String XML_ELEMENT_SALES_ORDER = "SalesOrder";
	public final static String XML_ELEMENT_SALES_ORDER_ITEM = "SalesOrderItem";
	public final static String XML_ELEMENT_SALES_ORDER_RELEASE = "SalesOrderRelease";
	public final static String XML_ELEMENT_DATE = "Date";
	public final static String XML_ELEMENT_TIME = "Time";
	public final static String XML_ELEMENT_ENTRY_NBR = "EntryNbr";
	public final static String XML_ELEMENT_QUANTITY_AVAILABLE = "QtyAvailable";
	public final static String XML_ELEMENT_DEMAND_QUANTITY = "DemandQty";
	public final static String XML_ELEMENT_SHIPMENT_WINDOWS = "ShipmentWindows";
	public final static String XML_ELEMENT_SHIPMENT_WINDOW = "ShipmentWindow";
	public final static String XML_ELEMENT_BOL_NUMBER = "BOLNumber";
	public final static String XML_ELEMENT_PSEUDO_VERSION = "PseudoVersion";
	public final static String XML_ELEMENT_QTY_TO_LOAD = "QtyToLoad";
	public final static String XML_ELEMENT_SHIP_TO_CUSTOMER = "ShipToCustomer";
	public final static String XML_ELEMENT_DOCK_CODE = "DockCode";
	public final static String XML_ELEMENT_RAN_BASED_PART = "RanBasedPart";
	public final static String XML_ELEMENT_WARN_OVER_SHIP = "WarnOverShip";

	/**
	 * Each key is generateShippingEntryKey of the schedule entry and its BOL, and only the first
	 * entry per key is kept.
	 */
	private HashMap<String, ShippingEntry> shippingEntryiesByRAN_BOL;
	/**
	 * Sorted by the natural order of BillOfLading, which fixes the window IDs handed out in
	 * buildShippingWindowEntries; the set is emptied once the windows are built.
	 */
	private TreeSet<BillOfLading> bolColumns;
	private ShippingScheduleEntries shippingScheduleEntries;
	private ShipmentWindowStatusModel shipmentWindowsStatusModel;

	/**
	 * There is 1:N relationship between ShippingWindow and ShippingWindowEntry
	 */
	private ShipmentWindowEntries shippingWindowEntries;

	/**
	 * This boolean indicates that all pages have been loaded.
	 */
	private boolean lastPageLoaded;

	private ShippingSchedulerFilterPanel.FilterData filterPanelData;

	public ShippingSchedule()
	{
		shippingEntryiesByRAN_BOL = new HashMap<>();
		bolColumns = new TreeSet<>();
		shippingScheduleEntries = new ShippingScheduleEntries();
		shipmentWindowsStatusModel = new ShipmentWindowStatusModel();

		// Forwards every change in the window model, including single-window changes it re-fires,
		// to this schedule's listeners.
		shipmentWindowsStatusModel.addDataModelListener(new DataModelListener()
		{
			@Override
			public void dataModelUpdated()
			{
				fireDataChanged();
			}
		});

		shippingWindowEntries = new ShipmentWindowEntries();
	}

	@Override
	public int getDataCount()
	{
		// Always returns 0; the counts live in the contained models, such as the window model's
		// getDataCount.
		return 0;
	}

	/* (non-Javadoc)
	 * @see com.cms.common.data.CmsDataModel#setState(int)
	 */
	@Override
	public void setState(int state)
	{
		super.setState(state);
	}

	/* (non-Javadoc)
	 * @see com.cms.common.data.CmsDataModel#addDataStateListener(com.cms.common.data.DataStateListener)
	 */
	@Override
	public void addDataStateListener(DataStateListener listener)
	{
		super.addDataStateListener(listener);
	}

	public boolean isLastPageLoaded()
	{
		return lastPageLoaded;
	}

	public void setLastPageLoaded(boolean lastPageLoaded)
	{
		this.lastPageLoaded = lastPageLoaded;
	}

	/* (non-Javadoc)
	 * @see com.cms.common.data.CmsDataModel#clearData()
	 */
	@Override
	public void clearData()
	{
		shippingEntryiesByRAN_BOL.clear();
		bolColumns.clear();
		shippingScheduleEntries.clearData();
		shipmentWindowsStatusModel.clearData();
		shippingWindowEntries.clearData();

		// These are reset along with the data, so a reload starts with no last page marked and no
		// filter-panel settings.
		lastPageLoaded = false;
		filterPanelData = null;

		fireDataChanged();
	}

	public void add(ShippingEntry shippingEntry)
	{
		// Duplicate keys are ignored, so a later entry for the same schedule entry and BOL never
		// replaces the first.
		if (!shippingEntryiesByRAN_BOL.containsKey(shippingEntry.getKey()))
		{
			shippingEntryiesByRAN_BOL.put(shippingEntry.getKey(), shippingEntry);
		}
	}

	public void add(ShippingScheduleEntry shippingScheduleEntry)
	{
		shippingScheduleEntries.add(shippingScheduleEntry);
	}

	public void add(BillOfLading billOfLading)
	{
		bolColumns.add(billOfLading);
	}

	private void add(ShipmentWindow shippingWindow)
	{
		shipmentWindowsStatusModel.add(shippingWindow);
	}

	private int getNumberOfShippingWindows()
	{
		return shipmentWindowsStatusModel.getNumberOfUnfilteredWindows();
	}

	public void addAdditionalShippingWindows(int count)
	{
		// New IDs continue from the unfiltered window count. With 3 windows and a count of 2, the
		// new windows get IDs 4 and 5, each with its own pseudo BOL, which keeps them out of the
		// BOL selector.
		int windowID = getNumberOfShippingWindows();

		for(int i=0;i<count; i++)
		{
			windowID++;
			BillOfLading bol = new BillOfLading();
			bol.setPseudo(true);

			ShipmentWindow sw = new ShipmentWindow();
			sw.setWindowID(windowID);
			sw.setBillOfLading(bol);
			add(sw);
		}
	}

	public void add(ShippingWindowEntry shippingWindowEntry)
	{
		// The entry stays in the flat list even when the window model finds no stored window for
		// it and only logs.
		shippingWindowEntries.add(shippingWindowEntry);
		shipmentWindowsStatusModel.add(shippingWindowEntry);
	}

	public void remove(ShippingWindowEntry shippingWindowEntry)
	{
		// undoLoad runs while the entry is still listed and still attached to its window, before
		// both links are removed.
		shippingWindowEntry.undoLoad();
		shippingWindowEntries.remove(shippingWindowEntry);
		shipmentWindowsStatusModel.remove(shippingWindowEntry);
	}

	/**
	 * @return the shippingWindowEntries
	 */
	public ShipmentWindowEntries getShippingWindowEntries()
	{
		return shippingWindowEntries;
	}

	/**
	 * BOLs, schedule entries and shipping entries must already be added. Windows are numbered from
	 * 1 in BOL order. For example, BOLs A and B with shipping entries only for E1-A and E2-B give
	 * window 1 holding E1 and window 2 holding E2; a schedule entry with no shipping entry for a
	 * BOL gets no window entry there.
	 */
	public void buildShippingWindowEntries()
	{
		int windowID = 0;

		for(BillOfLading billOfLading : bolColumns)
		{
			windowID++;
			ShipmentWindow shipmentWindow = new ShipmentWindow();
			shipmentWindow.setWindowID(windowID);
			shipmentWindow.setBillOfLading(billOfLading);
			add(shipmentWindow);

			Iterator<ShippingScheduleEntry> itor = shippingScheduleEntries.getIterator();

			while(itor.hasNext())
			{
				ShippingScheduleEntry entry = itor.next();

				ShippingEntry shippingEntry = shippingEntryiesByRAN_BOL.get(generateShippingEntryKey(entry, billOfLading));

				if(shippingEntry != null)
				{
					add(new ShippingWindowEntry(shipmentWindow, shippingEntry));
				}
			}
		}

		// Clearing the BOL columns means a second call builds no windows until new BOLs are added.
		bolColumns.clear();
	}

	/**
	 * @return the shipmentWindowsStatusModel
	 */
	public ShipmentWindowStatusModel getShipmentWindowsStatusModel()
	{
		return shipmentWindowsStatusModel;
	}

	/**
	 * This is a non-static inner class, so each instance belongs to a ShippingSchedule. It pairs
	 * one schedule entry with one BOL and carries a quantity to load, which stays null until set.
	 */
	public class ShippingEntry
	{
		private ShippingScheduleEntry shippingScheduleEntry;
		private BillOfLading bol;
		private BigDecimal quantityToLoad;

		public ShippingEntry(ShippingScheduleEntry shippingScheduleEntry, BillOfLading bol)
		{
			this.shippingScheduleEntry = shippingScheduleEntry;
			this.bol = bol;
		}

		public BigDecimal getQuantityToLoad()
		{
			return quantityToLoad;
		}

		public void setQuantityToLoad(BigDecimal quantityToLoad)
		{
			this.quantityToLoad = quantityToLoad;
		}

		/**
		 * @return combination of the schedule entry key and bol key.
		 */
		public String getKey()
		{
			// The key is recomputed on every call from the current keys of the entry and the BOL.
			return generateShippingEntryKey(shippingScheduleEntry, bol);
		}

		/**
		 * @return Returns the shippingScheduleEntry.
		 */
		public ShippingScheduleEntry getShippingScheduleEntry()
		{
			return shippingScheduleEntry;
		}

		/**
		 * @return Returns the bol.
		 */
		public BillOfLading getBol()
		{
			return bol;
		}

		@Override
		public String toString()
		{
			return "ShippingEntry{shippingScheduleEntry=" + shippingScheduleEntry + ", bol=" + bol + ", quantityToLoad=" + quantityToLoad + '}';
		}
	}// End of ShippingEntry Class

	/**
	 * Returns a string in format: "entryKey-bolKey"
	 * 
	 * @param shippingScheduleEntry
	 * @param billOfLading
	 * @return the generated key
	 */
	private static String generateShippingEntryKey(ShippingScheduleEntry shippingScheduleEntry, BillOfLading billOfLading)
	{
		// For example, entry key "K1" and BOL key "B7" give "K1-B7". The lookup in
		// buildShippingWindowEntries builds the same string, which is how entries are matched to
		// windows.
		return shippingScheduleEntry.getKey() + "-" + billOfLading.getKey();
	}

	/**
	 * @return Returns the shippingScheduleEntries.
	 */
	public ShippingScheduleEntries getShippingScheduleEntries()
	{
		return shippingScheduleEntries;
	}

	public void sortRANEntriesBy(ShippingSchedulerToolbar.SortBy sort, boolean ascending)
	{
		shippingScheduleEntries.sortBy(sort, ascending);
	}

	public ShipmentWindow getShipmentWindowByColumnIndex(int index) throws ShipmentWindowNotFoundException
	{
		// The index is a position in the filtered window list, so its meaning changes whenever
		// filterData runs.
		return shipmentWindowsStatusModel.get(index);
	}

	public void filterData(ShippingSchedulerToolbar.ViewFilter viewFilter)
	{
		shipmentWindowsStatusModel.filterData(viewFilter);
	}

	public void setFilterPanelData(ShippingSchedulerFilterPanel.FilterData data)
	{
		this.filterPanelData = data;
	}

	/**
	 * @return the filterPanelData
	 */
	public ShippingSchedulerFilterPanel.FilterData getFilterPanelData()
	{
		return filterPanelData;
	}

	public void clearModifiedEntryData()
	{
		shippingScheduleEntries.clearModifiedData();
	}
}// End of ShippingSchedule class definition
