/*
 * Presents receiving detail rows for shown master entries as a sixteen-column table model.
 * viewEntry copies an entry's receiving details into the shared receivingDetails collection when
 * it is shown. When the entry is hidden, it deletes every detail whose reference key equals it.
 * masterEntries records which entries are shown, so one entry's rows are not added twice. Cells
 * are read on demand in getValueAt, and getColumnClass tells the table which columns hold Long and
 * Double values.
 */
package com.cms.plugin.lottracker.models;

import com.cms.common.dates.ComplexDate;
import com.cms.common.ui.component.table.CmsTableModel;
import com.cms.plugin.lottracker.LotTrackerTaskController;
import com.cms.plugin.lottracker.core.MasterEntry;
import com.cms.plugin.lottracker.core.MasterEntryList;
import com.cms.plugin.lottracker.core.ReceivingDetail;
import com.cms.plugin.lottracker.core.ReceivingDetails;

import java.util.ResourceBundle;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ReceivingDetailsTableModel extends CmsTableModel {
	static Logger logger = LogManager.getLogger(ReceivingDetailsTableModel.class);
	/**
	 * Entries currently shown; viewEntry uses it to refuse duplicate shows and to check presence
	 * before hiding.
	 */
	private MasterEntryList masterEntries = new MasterEntryList();
	/**
	 * Rows shown, in collection order; a row index is an index into this collection.
	 */
	private ReceivingDetails receivingDetails = new ReceivingDetails();
	private String[] tableHeaders;
		
	public ReceivingDetailsTableModel(){
		ResourceBundle resourceBundle = LotTrackerTaskController.getBundle();
		// getColumnCount is this array's length, so its order must match the getValueAt and
		// getColumnClass cases; "PO Number" is the only fixed header.
		tableHeaders = new String[]{
			resourceBundle.getString( "masterEntry" ), 
			resourceBundle.getString( "vendorNumber" ),
			resourceBundle.getString( "vendorName" ),
			"PO Number",
			resourceBundle.getString( "releaseNumber" ),
			resourceBundle.getString( "lineNumber" ),
			resourceBundle.getString( "logNumber" ),
			resourceBundle.getString( "packingSlipNumber" ),
			resourceBundle.getString( "quantityReceived" ),
			resourceBundle.getString( "detailQuantity" ),
			resourceBundle.getString( "date" ),
			resourceBundle.getString( "heatTreatNumber" ),
			resourceBundle.getString( "vendorID" ),
			resourceBundle.getString( "vendorSerialNumber" ),
			resourceBundle.getString( "reference1" ),
			resourceBundle.getString( "reference2" )
		};
	}
	
	
	public int getRowCount() {
		return receivingDetails.getDataCount();
			
	}

	
	public int getColumnCount() {
		return tableHeaders.length;
	}

	
	public Object getValueAt(int row, int column) {
		// Rows outside 0 to count minus one are logged as errors and shown as an empty string.
		if(row >= 0 && row < receivingDetails.getDataCount()){
			ReceivingDetail receivingDetail = receivingDetails.
				getReceivingDetail(row);
			switch(column){
			case 0:{
				return receivingDetail.getMasterEntry().toString();
			}
			case 1:{
				return receivingDetail.getVendorNumber();
			}
			case 2:{
				return receivingDetail.getVendorName();
			}
			case 3:{
				return receivingDetail.getPONumber();
			}
			case 4:{
				return receivingDetail.getReleaseNumber();
			}
			case 5:{
				return receivingDetail.getLineNumber();
			}
			case 6:{
				return receivingDetail.getLogNumber();
			}
			case 7:{
				return receivingDetail.getPackingSlipNumber();
			}
			case 8:{
				return receivingDetail.getQuantityReceived();
			}
			case 9:{
				return receivingDetail.getDetailQuantity();
			}
			case 10:{
				// An empty receiving date shows as a blank cell rather than formatted text.
				ComplexDate date = receivingDetail.getDate();
				if(date.sameDate(ComplexDate.EMPTY_DATE)) return "";
				else{
					return date.dateToStringJavaFormat();
				}
			}
			case 11:{
				return receivingDetail.getHeatTreatNumber();
			}
			case 12:{
				return receivingDetail.getVendorID();
			}
			case 13:{
				return receivingDetail.getVendorSerialNumber();
			}
			case 14:{
				return receivingDetail.getReference1();
			}
			case 15:{
				return receivingDetail.getReference2();
			}
			// Reached for any column outside 0 to 15; logged at error level, unlike the warning
			// used by the production table.
			default:{
				logger.error("Column index out of bounds: column count="+
					tableHeaders.length+", column index="+column+".");
				return "";
			}
			}
		}
		else{
			logger.
				error("Row index is out of bounds: row count="+
						receivingDetails.getDataCount()+", row index="+row+".");
			return "";
		}
		
	}
	/**
	 * PO, release, line and log numbers (columns 3 to 6) are typed Long and the two quantities
	 * Double; everything else is treated as String.
	 */
	public Class getColumnClass(int column){
		switch(column){
		case 3:case 4:case 5:case 6:{
			return Long.class;
		}
		case 8:case 9:{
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
	 * Showing adds an entry only if it is not yet listed and has at least one receiving detail.
	 * Hiding acts only when removeMasterEntry returns an index other than -1. One data-changed
	 * event is fired, and only if the rows changed.
	 */
	public void viewEntry(MasterEntry entry, boolean show){
		boolean updateTableModel = false;
		if(show){
			if(!masterEntries.contains(entry) && entry.getReceivingDetails().getDataCount()!=0)
			{
				masterEntries.addMasterEntry(entry);
				addReceivingDetails(entry);				
				updateTableModel = true;
			}
		}
		//Hide the entry
		else{
			int index = masterEntries.removeMasterEntry(entry);
			if(index != -1){
				removeReceivingDetails(entry);
				updateTableModel = true;
			}
		}
		if(updateTableModel){
			fireTableDataChanged();
		}

	}
	/**
	 * Appends each of the entry's details in order after the rows already shown.
	 */
	private void addReceivingDetails(MasterEntry entry){
		ReceivingDetails addDetails = entry.getReceivingDetails();
		for(int i=0;i<addDetails.getDataCount();i++){
			receivingDetails.addReceivingDetail(addDetails.getReceivingDetail(i));
		}
	}

	public void removeReceivingDetails(MasterEntry entry) {
		// Stepping the index back after a removal re-checks the slot that now holds the next
		// detail; for keys [A, B, A] and entry A, the index visits 0, 0, 1, 1 and only B remains.
		for(int i=0;i<receivingDetails.getDataCount();i++){
			if(entry.equals(receivingDetails.
					getReceivingDetail(i).getReferenceKey()))
			{
				receivingDetails.removeReceivingDetail(i);
				i--;
			}
		}
	}
	/**
	 * Passes the index straight to the collection with no range check or logging.
	 */
	public ReceivingDetail getRow(int rowIndex){
		return receivingDetails.getReceivingDetail(rowIndex);
	}
	
	
}
