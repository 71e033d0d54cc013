/*
 * Holds two sets of progress counters, one for the system and one for the current data set, each a
 * Totals of five counts. The constants name the XML elements that carry those counts. The model
 * counts no rows and clearData leaves every counter as it is, so values change only through the
 * Totals setters. ProgressTotalsTableModel reads the two sets as its columns.
 */
package com.cms.plugin.shippingscheduler.models;

import com.cms.common.data.CmsDataModel;

public class ProgressTotalsModel extends CmsDataModel {

	public static final String XML_ELEMENT_SYSTEM_TOTALS 					= "SystemTotals";
	public static final String XML_ELEMENT_DATA_SET_TOTALS 					= "DatasetTotals";
	public static final String XML_ELEMENT_UNSCHEDULED_RANS	 				= "UnscheduledRANs";
	public static final String XML_ELEMENT_UNSCHEDULED_DEMANDS				= "UnscheduledDemands";
	public static final String XML_ELEMENT_WINDOWS_ASSIGNED_TO_BOL 			= "WindowsAssignedToBOL";
	public static final String XML_ELEMENT_SHIPMENTS_LOADED 				= "ShipmentsLoaded";
	public static final String XML_ELEMENT_SHIPMENTS_POSTED 				= "ShipmentsPosted";
	
	private Totals systemTotals;
	private Totals dataSetTotals;
	
	/**
	 * Both Totals are created once here and the getters return these same instances, so callers
	 * update counts in place.
	 */
	public ProgressTotalsModel() {
		systemTotals = new Totals();
		dataSetTotals = new Totals();
	}
	
	public Totals getSystemTotals() {
		return systemTotals;
	}
	
	public Totals getDataSetTotals() {
		return dataSetTotals;
	}
	
	
	@Override
	public int getDataCount() {
		return 0;
	}

	@Override
	public void clearData() {
	}
	
	/**
	 * An inner class, so each Totals belongs to one enclosing model instance.
	 */
	public class Totals {
		private int unscheduledRANs;
		private int unscheduledDemands;
		private int windowsAssignedToBOL;
		private int shipmentsLoaded;
		private int shipmentsPosted;
		
		/**
		 * These getters are private, so outside code sees the two unscheduled counts only as their
		 * sum.
		 */
		private int getUnscheduledRANs() {
			return unscheduledRANs;
		}
		
		public void setUnscheduledRANs(int unscheduledRANs) {
			this.unscheduledRANs = unscheduledRANs;
		}
		
		private int getUnscheduledDemands() {
			return unscheduledDemands;
		}
		
		public void setUnscheduledDemands(int unscheduledDemands) {
			this.unscheduledDemands = unscheduledDemands;
		}
		
		public int getWindowsAssignedToBOL() {
			return windowsAssignedToBOL;
		}
		
		public void setWindowsAssignedToBOL(int windowsAssignedToBOL) {
			this.windowsAssignedToBOL = windowsAssignedToBOL;
		}
		
		public int getShipmentsLoaded() {
			return shipmentsLoaded;
		}
		
		public void setShipmentsLoaded(int shipmentsLoaded) {
			this.shipmentsLoaded = shipmentsLoaded;
		}
		
		public int getShipmentsPosted() {
			return shipmentsPosted;
		}
		
		public void setShipmentsPosted(int shipmentsPosted) {
			this.shipmentsPosted = shipmentsPosted;
		}

		/**
		 * Example: 3 unscheduled RANs and 5 unscheduled demands give 8.
		 */
		public int getUnscheduledEntries() {
			return getUnscheduledRANs() + getUnscheduledDemands();
		}

	}

}
