/*
 * Lists location details for serialized inventory as an eight-column table. It combines fields of
 * each detail's master entry (part, sequence, serial and lot numbers) with the detail's own stock
 * location, quantity, bin and status. Rows are appended one at a time through addLocationDetail
 * and removed in bulk by removeLocationDetails. Each of these fires the matching table event, so
 * the view stays in step with locationDetails.
 */
package com.cms.plugin.lottracker.models;

import com.cms.common.ui.component.table.CmsTableModel;
import com.cms.plugin.lottracker.LotTrackerTaskController;
import com.cms.plugin.lottracker.core.LocationDetail;
import com.cms.plugin.lottracker.core.LocationDetails;
import com.cms.plugin.lottracker.core.MasterEntry;

import java.util.ResourceBundle;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SerializedInventoryLocationTableModel 
	extends CmsTableModel
{
	/**
	 * Display texts for the single-letter status codes handled in getValueAt column 7.
	 */
	public static final String ACTIVE = "Active";
	public static final String VOID = "Void";
	public static final String IN_PRODUCTION = "In production";
	public static final String SHIPPING = "Staged for shipping";
	public static final String CLOSED = "Closed";

	static Logger logger = LogManager.getLogger(SerializedInventoryLocationTableModel.class);
	private LocationDetails locationDetails;
	private String[] tableHeaders;

	public SerializedInventoryLocationTableModel(){
		locationDetails = new LocationDetails();
		ResourceBundle resourceBundle = LotTrackerTaskController.getBundle();
		tableHeaders = new String[]{
			resourceBundle.getString( "partNumber" ),
			resourceBundle.getString( "sequenceNumber" ),
			resourceBundle.getString( "serialNumber" ),
			resourceBundle.getString( "lotNumber" ),
			resourceBundle.getString( "stockLocation" ),
			resourceBundle.getString( "remainingQuantity" ),
			resourceBundle.getString( "binLocation" ),
			resourceBundle.getString( "status" )
		};
	}
	
	
	public int getRowCount() {
		return locationDetails.getDataCount();
	}

	
	public int getColumnCount(){
		return tableHeaders.length;
	}

	
public Object getValueAt(int rowIndex, int columnIndex) {
		// Columns 0 to 3 come from the detail's master entry and the rest from the detail itself.
		LocationDetail locationDetail = locationDetails.
		getLocationDetail(rowIndex);
		MasterEntry masterEntry = locationDetail.getMasterEntry();
		switch (columnIndex) {
			case 0: return masterEntry.getPartNumber();

			case 1: return masterEntry.getSequenceNumber();

			case 2: return masterEntry.getSerialNumber();

			case 3: return masterEntry.getLotNumber();

			case 4: 
			{
				String stockLocation = locationDetail.getStockLocation();
				// An empty location is returned as it is; otherwise the first three characters are
				// dropped, so a three-character value becomes an empty string.
				if (stockLocation.length() == 0)
					return stockLocation;
				else
					return stockLocation.substring(3); }

			case 5: return locationDetail.getStockQuantity();

			case 6: 
			{
				String binLocation = locationDetail.getBinLocation();
				if (binLocation.length() == 0)
					return binLocation;
				else
					return binLocation.substring(3); }

			case 7: 
			{
				String status = locationDetail.getStatus();
				// Codes A, V, Q, S and C map to the constants above; any other code, including an
				// empty one, is logged as a warning and shows blank.
				if (status.equals("A"))
					return ACTIVE;
				if (status.equals("V"))
					return VOID;
				if (status.equals("Q"))
					return IN_PRODUCTION;
				if (status.equals("S"))
					return SHIPPING;
				if (status.equals("C"))
					return CLOSED;
				logger.warn("Unknown status: " + status);
				return ""; }
		}
		// Reached only for column indexes outside 0 to 7, since every case above returns.
		return "";
	}
	
	public void addLocationDetail(LocationDetail locationDetail){
		locationDetails.addLocationDetail(locationDetail);
		// The new row is announced at index count minus one; after a fourth detail is added, rows
		// 3 to 3 are reported as inserted.
		int index = locationDetails.getDataCount()-1;
		fireTableRowsInserted(index, index);
	}
	/**
	 * The serial number is typed Long, the sequence number Integer and the remaining quantity
	 * Double; other columns are treated as String.
	 */
	public Class getColumnClass(int column){
		switch(column){
		case 2:{
			return Long.class;
		}
		case 1:{
			return Integer.class;
		}
		case 5:{
			return Double.class;
		}
		default:{
			return String.class;
		}
		}
	}
	public String getColumnName(int column){
		if(0 <= column && column < tableHeaders.length) 
			return tableHeaders[column];
		else{
			logger.error("Column index out of bounds: "+column);
			return "";
		}
	}	
	/**
	 * Removes every detail whose reference key equals the entry, stepping the index back after
	 * each removal so the shifted element is checked. One data-changed event is fired, and only if
	 * at least one row went.
	 */
	public void removeLocationDetails (MasterEntry entry){
		boolean updateModel = false;
		for(int index=0; index<locationDetails.getDataCount();index++){
			//if any of the location details contain the master entry,
			//remove them from the table model
			if(entry.equals(locationDetails.getLocationDetail(index).getReferenceKey()))
			{	
				locationDetails.removeLocationDetail(index);
				if(!updateModel) updateModel=true;
				index--;
			}
		}
		if(updateModel)
			fireTableDataChanged();
	}
	
}
