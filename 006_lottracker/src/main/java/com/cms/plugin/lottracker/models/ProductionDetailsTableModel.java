/*
 * Presents production detail rows for a set of shown master entries as an eleven-column table
 * model, one row per detail. Ten headers come from the task controller's resource bundle.
 * viewEntry is how rows usually change: showing an entry records it in masterEntries and copies
 * its production details into the shared productionDetails collection. Hiding an entry removes
 * every detail whose reference key equals it. setDataModel instead swaps in a whole collection.
 * Each effective change ends in fireTableDataChanged, so the view re-reads its cells through
 * getValueAt.
 */
package com.cms.plugin.lottracker.models;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.dates.ComplexDate;
import com.cms.common.ui.component.table.CmsTableModel;
import com.cms.plugin.lottracker.LotTrackerTaskController;
import com.cms.plugin.lottracker.core.MasterEntry;
import com.cms.plugin.lottracker.core.MasterEntryList;
import com.cms.plugin.lottracker.core.ProductionDetail;
import com.cms.plugin.lottracker.core.ProductionDetails;
import com.cms.plugin.lottracker.core.ReportingEntry;
import com.cms.plugin.lottracker.ui.EmployeeComboBoxModel;

import java.util.ArrayList;
import java.util.ResourceBundle;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ProductionDetailsTableModel extends CmsTableModel 
implements CmsDataModelWrapper
{
	static Logger logger = LogManager.getLogger(ProductionDetailsTableModel.class);
	/**
	 * Rows shown, in collection order; a table row index is an index into this collection.
	 */
	private ProductionDetails productionDetails = new ProductionDetails();
	/**
	 * Entries currently shown, consulted by viewEntry to refuse a second show of the same entry
	 * and to confirm an entry is present before hiding it.
	 */
	private MasterEntryList masterEntries = new MasterEntryList();
	private String[] tableHeaders;
		
	public ProductionDetailsTableModel(){
		ResourceBundle resourceBundle = LotTrackerTaskController.getBundle();
		// getColumnCount is this array's length, so its order must match the column cases in
		// getValueAt and getColumnClass; "Resource" is the only header not looked up in the
		// bundle.
		tableHeaders = new String[]{
			resourceBundle.getString( "masterEntry" ), 
			resourceBundle.getString( "department" ),
			"Resource",
		    resourceBundle.getString( "reportDate" ),
		    resourceBundle.getString( "reportShift" ),
		    resourceBundle.getString( "workOrder" ),
		    resourceBundle.getString( "productionQuantity" ),
		    resourceBundle.getString( "currentQuantity" ),
		    resourceBundle.getString( "units" ),
		    resourceBundle.getString( "createDate" ),
		    resourceBundle.getString( "employees" )
		};
	}
	
	public int getRowCount() {
		return productionDetails.getDataCount();
	}

	
	public int getColumnCount() {
		return tableHeaders.length;
	}

	
	public Object getValueAt(int row, int column) {
		// Rows outside 0 to count minus one are logged as errors and shown as an empty string
		// instead of reaching the collection.
		if(row >= 0 && row < productionDetails.getDataCount()){
			ProductionDetail productionDetail = productionDetails.
				getProductionDetail(row);
			// May be null; columns 4, 6, 8, 9 and 10 then return a placeholder instead of calling
			// it.
			ReportingEntry reportingEntry = productionDetail.getReportingEntry();
			switch(column){
			case 0:{
				return productionDetail.getMasterEntry().toString();
			}
			case 1:{
				// Shows the department without its first three characters.
				return productionDetail.getDepartment().substring(3);
			}
			case 2:{
				return productionDetail.getResource();
			}
			case 3:{
				ComplexDate date = productionDetail.getReportDate();
				// An empty report date shows as a blank cell rather than formatted text.
				if(date.sameDate(ComplexDate.EMPTY_DATE)) return "";
				else{
					return date.dateToStringJavaFormat();
				}
			}
			case 4:{
				// Without a reporting entry the shift cell holds -1, which keeps the value an
				// Integer as getColumnClass declares for column 4.
				if(reportingEntry == null) return -1;
				else{
					return reportingEntry.getReportShift();
				}
			}
			case 5:{
				return productionDetail.getWorkOrder();	
			}
			case 6:{
				// Negative infinity marks a missing reported quantity while keeping the Double
				// type declared for column 6.
				if(reportingEntry == null) return Double.NEGATIVE_INFINITY;
				else{
					return reportingEntry.getReportedQuantity();
				}
			}
			case 7:{
				return productionDetail.getCurrentQuantity();
			}
			case 8:{
				if(reportingEntry == null) return "";
				else{
					return reportingEntry.getUnits();
				}
			}
			case 9:{
				if(reportingEntry == null) return "";
				else{
					return reportingEntry.getDateCreated().toString();
				}
			}
			case 10:{
				// A new combo model is built on every call; with no reporting entry the list stays
				// empty and the selected item is null.
				ArrayList employees = new ArrayList();
				String selectedEmp = null;
				if(reportingEntry != null){
					employees = reportingEntry.getEmployeeList();
					selectedEmp = reportingEntry.getSelectedEmployee();
				}					
				Object[] employeeArray = new Object[employees.size()];
				employees.toArray(employeeArray);
				EmployeeComboBoxModel employeeModel = 
					new EmployeeComboBoxModel(employeeArray);
				employeeModel.setSelectedItem(selectedEmp);
				return employeeModel;
			}
			default:{
				logger.warn("Column index out of bounds: column count="+
					tableHeaders.length+", column index="+column+".");
				return "";
			}
			}
		}
		else{
			logger.error("Row index is out of bounds: row count="+
				productionDetails.getDataCount()+", row index="+row+".");
			return "";
		}
	}
	/**
	 * Columns 4, 6, 7 and 10 get the classes of the values getValueAt returns for them; every
	 * other column is treated as String.
	 */
	public Class getColumnClass(int column){
		switch(column){
		case 6:{
			return Double.class;
		}
		case 4:{
			return Integer.class;
		}
		case 7:{
			return Double.class;
		}
		case 10:{
			return EmployeeComboBoxModel.class;
		}
		default:{
			return String.class;
		}
		}
	}
	/**
	 * Models of any other type are ignored without logging, and masterEntries is left unchanged
	 * either way.
	 */
	public void setDataModel(CmsDataModel dataModel) {
		if(dataModel instanceof ProductionDetails){
			productionDetails = (ProductionDetails)dataModel;
			dataModelUpdated();
		}
	}
	public void dataModelUpdated() {
		fireTableDataChanged();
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
	 * Showing adds an entry only if it is not already listed and has at least one production
	 * detail, so showing the same entry twice adds its rows once. Hiding acts only when
	 * removeMasterEntry returns an index other than -1. The table is refreshed once, and only if
	 * something changed.
	 */
	public void viewEntry(MasterEntry entry, boolean show){
		boolean updateTableModel = false;
		if(show){
			if(!masterEntries.contains(entry) && 
					entry.getProductionDetails().getDataCount() != 0)
			{
				masterEntries.addMasterEntry(entry);
				addProductionDetails(entry);
				updateTableModel = true;
			}
		}
		else{
			int index = masterEntries.removeMasterEntry(entry);
			if(index != -1){
				removeProductionDetails(entry);
				updateTableModel = true;
			}
		}
		if(updateTableModel){
			fireTableDataChanged();
		}
	}
	private void addProductionDetails(MasterEntry entry){
		ProductionDetails addDetails = entry.getProductionDetails();
		for(int i=0;i<addDetails.getDataCount();i++){
			productionDetails.addProductionDetail(addDetails.getProductionDetail(i));
		}
	}

	public void removeProductionDetails(MasterEntry entry) {
		// After a removal the index is stepped back so the element shifted into that slot is
		// checked too; for keys [A, A, B] and entry A, both A rows go and B stays.
		for(int i=0;i<productionDetails.getDataCount();i++){
			if(entry.equals(productionDetails.
					getProductionDetail(i).getReferenceKey()))
			{
				productionDetails.removeProductionDetail(i);
				i--;
			}
		}
	}	
	/**
	 * Unlike getValueAt, this does no range check or logging; the index goes straight to the
	 * collection.
	 */
	public ProductionDetail getProductionDetail(int rowIndex){
		return productionDetails.getProductionDetail(rowIndex);
	}
}
