/*
 * Presents shipment detail rows for shown master entries as a 24-column table model. viewEntry
 * adds or removes an entry's shipping details in the shared shippingDetails collection.
 * masterEntries records which entries are shown, so one entry is not added twice, and one
 * data-changed event follows each effective change. getValueAt reads the shipment and ASN
 * timestamps once per row and splits each into separate date and time columns. getColumnClass
 * marks the two quantity columns as Double and three number columns as Long.
 */
package com.cms.plugin.lottracker.models;

import com.cms.common.dates.ComplexDate;
import com.cms.common.ui.component.table.CmsTableModel;
import com.cms.plugin.lottracker.LotTrackerTaskController;
import com.cms.plugin.lottracker.core.MasterEntry;
import com.cms.plugin.lottracker.core.MasterEntryList;
import com.cms.plugin.lottracker.core.ShippingDetail;
import com.cms.plugin.lottracker.core.ShippingDetails;

import java.util.ResourceBundle;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ShippingDetailsTableModel extends CmsTableModel {
	static Logger logger = LogManager.getLogger(ShippingDetailsTableModel.class);
	/**
	 * Entries currently shown; viewEntry uses it to refuse duplicate shows and to check presence
	 * before hiding.
	 */
	private MasterEntryList masterEntries = new MasterEntryList();
	private ShippingDetails shippingDetails = new ShippingDetails();
	
	/**
	 * Filled by the constructor; getColumnCount and getColumnName read it, so its order must match
	 * the getValueAt cases.
	 */
	private String tableHeaders[] = null;
	private String origTableHeaders[] = 
	 
		{"Master Entry", "Shipment Quantity", "Detail Quantity", "Units", 
		 "BOL Number", "Bill To", "Bill To Name", "Ship To", "Ship To Name", 
		 "Ship Via", "Truck ID", "Carrier Code", "Service Code", "Shipment ID", 
		 "Shipment Date", "Shipment Time", "ASN Date", "ASN Time", 
		 "Packing Slip Number", "Freight Bill", "Air Bill", "Release Number", 
		 "Invoice Number", "Engineering Change Number"
		};
	
	
	public ShippingDetailsTableModel(){
		ResourceBundle resourceBundle = LotTrackerTaskController.getBundle();
		// Headers without a bundle key are fixed English strings placed in the same column order.
		tableHeaders = new String[]{
			resourceBundle.getString( "masterEntry" ), 
			resourceBundle.getString( "shipmentQuantity" ),
			resourceBundle.getString( "detailQuantity" ),
			resourceBundle.getString( "units" ),
		    resourceBundle.getString( "bolNumber" ),
			resourceBundle.getString( "billTo" ),
			"Bill To Name",
			"Ship To",
			"Ship To Name",
			"Ship Via",
			"Truck ID",
			resourceBundle.getString( "carrierCode" ),
			"Service Code",
			resourceBundle.getString( "shipmentID" ),
			"Shipment Date",
			"Shipment Time",
			resourceBundle.getString( "aSNDate" ),
			"ASN Time",
			resourceBundle.getString( "packingSlipNumber" ),
			"Freight Bill",
			resourceBundle.getString( "airBill" ),
			resourceBundle.getString( "releaseNumber" ),
			resourceBundle.getString( "invoiceNumber" ),
			resourceBundle.getString( "engineeringChangeNumber" )
		};
	}
	
	public int getRowCount() {
		return shippingDetails.getDataCount();
	}

	
	public int getColumnCount() {
		return tableHeaders.length;
	}

	
	public Object getValueAt(int row, int column) {
		// Rows outside 0 to count minus one are logged as errors and shown as an empty string.
		if(row >= 0 && row < shippingDetails.getDataCount()){
			ShippingDetail shippingDetail = shippingDetails.getShippingDetail(row);
			// Both timestamps are fetched before the switch because columns 14 to 17 each show one
			// half of one of them.
			ComplexDate shipmentDateTime=shippingDetail.getShipmentDateTime();
			ComplexDate ASNDateTime=shippingDetail.getASNDateTime();
			switch(column){
			case 0:{
				return shippingDetail.getMasterEntry().toString();
			}
			case 1:{
				return shippingDetail.getShipmentQuantity();
			}
			case 2:{
				return shippingDetail.getDetailQuantity();
			}
			case 3:{
				return shippingDetail.getUnits();
			}
			case 4:{
				return shippingDetail.getBOLNumber();
			}
			case 5:{
				return shippingDetail.getBillTo();
			}
			case 6:{
				return shippingDetail.getBillToName();
			}
			case 7:{
				return shippingDetail.getShipTo();
			}				
			case 8:{
				return shippingDetail.getShipToName();
			}
			case 9:{
				return shippingDetail.getShipVia();
			}
			case 10:{
				return shippingDetail.getTruckID();
			}				
			case 11:{
				return shippingDetail.getCarrierCode();
			}				
			case 12:{
				return shippingDetail.getSeriviceCode();
			}
			case 13:{
				return shippingDetail.getShipmentID();
			}
			case 14:{
				
				// An empty shipment timestamp blanks both its date cell and its time cell (column
				// 15).
				if(shipmentDateTime.equals(ComplexDate.EMPTY_DATE)) return "";
				return shipmentDateTime.dateToStringJavaFormat();
			}
			case 15:{
				if(shipmentDateTime.equals(ComplexDate.EMPTY_DATE)) return "";
				else{
					return shipmentDateTime.timeToStringJavaFormat();
				}
			}
			case 16:{
				// An empty ASN timestamp likewise blanks both column 16 and column 17.
				if(ASNDateTime.equals(ComplexDate.EMPTY_DATE)) return "";
				return ASNDateTime.dateToStringJavaFormat();
			}
			case 17:{
				if(ASNDateTime.equals(ComplexDate.EMPTY_DATE)) return "";
				else{
					return ASNDateTime.timeToStringJavaFormat();
				}
			}
			case 18:{
				return shippingDetail.getPackingSlipNumber();
			}
			case 19:{
				return shippingDetail.getFreightBill(); 
			}
			case 20:{
				return shippingDetail.getAirBill();
			}
			case 21:
				return shippingDetail.getReleaseNumber();
			case 22:
				return shippingDetail.getInvoiceNumber();
			case 23:
				return shippingDetail.getEngineeringChangeNumber();
			default:{
				logger.error("Column index out of bounds: column count="+
					tableHeaders.length+", column index="+column+".");
				return "";
			}
			}
		}
		else{
			logger.error("Row index is out of bounds: row count="+
				shippingDetails.getDataCount()+", row index="+row+".");
			return "";
		}
	}
	/**
	 * Shipment and detail quantities are Double; BOL, release and invoice numbers are Long; all
	 * other columns are treated as String.
	 */
	public Class getColumnClass(int column){
		switch(column){
		case 1:case 2:{
			return Double.class;
		}
		case 4:case 21:case 22:{
			return Long.class;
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
	 * Showing adds an entry only if it is not yet listed and has at least one shipping detail.
	 * Hiding acts only when removeMasterEntry returns an index other than -1. The table is
	 * refreshed once, and only if something changed.
	 */
	public void viewEntry(MasterEntry entry, boolean show){
		boolean updateTableModel = false;
		if(show){
			if(!masterEntries.contains(entry) && 
					entry.getShippingDetails().getDataCount() != 0)
			{
				masterEntries.addMasterEntry(entry);
				addShippingDetails(entry);
				updateTableModel = true;
			}
		}
		//Hide the entry
		else{
			int index = masterEntries.removeMasterEntry(entry);
			if(index != -1){
				removeShippingDetails(entry);
				updateTableModel = true;
			}
		}
		if(updateTableModel){
			fireTableDataChanged();
		}

	}
	/**
	 * Appends the entry's details in their own order after the rows already shown.
	 */
	private void addShippingDetails(MasterEntry entry){
		ShippingDetails addDetails = entry.getShippingDetails();
		for(int i=0;i<addDetails.getDataCount();i++){
			shippingDetails.addShippingDetail(addDetails.getShippingDetail(i));
		}
	}
	public void removeShippingDetails(MasterEntry entry) {
		// Stepping the index back after a removal re-checks the slot that now holds the next
		// detail, so adjacent details of the same entry are all removed.
		for(int i=0;i<shippingDetails.getDataCount();i++){
			if(entry.equals(shippingDetails.
					getShippingDetail(i).getReferenceKey()))
			{
				shippingDetails.removeShippingDetail(i);
				i--;
			}
		}
	}
}
