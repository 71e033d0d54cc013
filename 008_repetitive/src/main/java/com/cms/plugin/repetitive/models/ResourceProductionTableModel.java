/*
 * Backs the white board table for one resource, showing planned productions and down time records
 * as one sorted list of rows. updateModel loads a resource: it takes its productions and down time
 * records, marks family members, finds conflicts, sorts the entries and fires a data change.
 * Columns are 25 localized headers, whose last four availability columns show only while
 * includeAvailabilityDetails is on, followed by the first production's user defined fields.
 * getValueAt and getColumnClass map a visible column back onto the full header layout, and
 * isConflict and isLockedFamilyMember read state set by updateModel.
 */
package com.cms.plugin.repetitive.models;

import com.cms.common.dates.ComplexDate;
import com.cms.common.ui.util.EDTRunner;
import com.cms.plugin.repetitive.RepetitiveTaskController;
import com.cms.plugin.repetitive.core.RepetitiveResource;
import com.cms.plugin.repetitive.ui.ConflictManager;
import com.cms.plugin.repetitive.ui.preferences.ResourceProductionViewOptionsListener;
import com.cms.production.core.DownTimeRecord;
import com.cms.production.core.DownTimeRecords;
import com.cms.production.core.PlannedProduction;
import com.cms.production.core.PlannedProductions;
import com.cms.production.core.RepetitiveProduction;
import com.cms.production.core.Sequence;
import com.cms.production.core.WhiteBoardEntry;
import com.cms.production.core.WhiteBoardResource;
import com.cms.production.models.WhiteBoardEntries;

import java.awt.datatransfer.DataFlavor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.ResourceBundle;

import javax.activation.ActivationDataFlavor;
import javax.swing.table.AbstractTableModel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Table model for the white board table view
 *
 */
public class ResourceProductionTableModel extends AbstractTableModel implements ResourceProductionViewOptionsListener{

    private static Logger logger = LogManager.getLogger(ResourceProductionTableModel.class);
    
	private String[] columnHeaders = null;
    /**
     * The four availability headers are the last ones, indexes 21 to 24. Every index shift below
     * relies on them staying at the end.
     */
    private static final int NUMBER_OF_OPTIONAL_AVAILABILITY_COLUMNS = 4;
	private PlannedProductions productions = new PlannedProductions();
	private WhiteBoardResource selectedResource;
	/**
	 * Keyed by work order number, each list holds the sequence numbers found in conflict. It is
	 * replaced on every updateModel.
	 */
	private HashMap<String, ArrayList<Integer>> conflictWOs = new HashMap<String, ArrayList<Integer>>();
	private DownTimeRecords downTimeRecords;
	private WhiteBoardEntries whiteBoardEntries = new WhiteBoardEntries();
	
	public static final DataFlavor PLANNED_PRODUCTIONS_DATA_FLAVOR = createPlannedProductionsDataFlavor();
	
	private static DataFlavor createPlannedProductionsDataFlavor(){
		
		// the selected rows are transferred as their int[] indices
		try {
			// If construction throws, the constant is null, so code using this flavor gets null.
			return new ActivationDataFlavor(int[].class,DataFlavor.javaJVMLocalObjectMimeType,"Selected Resource Production Table Rows");
		} catch (Exception e) {
			return null;
		}
	}
	 
	/**
	 * Starts false, so a new table shows 21 fixed header columns until
	 * includeAvailabilityDetailsChanged turns the extra four on.
	 */
	private boolean includeAvailabilityDetails = false;


	
	/**
	 * Constructs the model and sets up an empty set of productions in the table
	 */
	public ResourceProductionTableModel(){
		ResourceBundle activeBundle = RepetitiveTaskController.getBundle();
		// The order of these headers fixes the column indexes used by getColumnClass and
		// getValueAt, so inserting a header shifts every case after it.
		this.columnHeaders = new String[]{
				activeBundle.getString("startDate"),
				activeBundle.getString("completionDate"),
				activeBundle.getString("shift"),
				activeBundle.getString("part"),
				activeBundle.getString("partDescription"),
				activeBundle.getString("seq"),
				activeBundle.getString("reqQty"),
				activeBundle.getString("runQty"),
				activeBundle.getString("remQty"),
				activeBundle.getString("units"),
				activeBundle.getString("runHrs"),
				activeBundle.getString("runStd"),
				activeBundle.getString("stdType"),
				activeBundle.getString("setupHrs"),
				activeBundle.getString("productionSource"),
				activeBundle.getString("queue"),
				activeBundle.getString("fixed"),
				activeBundle.getString("partDescription2"),
				activeBundle.getString("partDescription3"),				
				activeBundle.getString("containerCode"),
				activeBundle.getString("salesOrder/ItemNumber"),				
				activeBundle.getString("qtyOnHandCurPlant"),
				activeBundle.getString("netAvailableCurPlant"),
				activeBundle.getString("qtyOnHandOtherPlants"),
				activeBundle.getString("netAvailableOtherPlants")
		};
	}
	
	@Override
	public int getColumnCount() {
		int length = columnHeaders.length;
		if(!includeAvailabilityDetails){
			length -= NUMBER_OF_OPTIONAL_AVAILABILITY_COLUMNS;
		}
		// Only the first production's user defined field count is used, so all productions are
		// expected to carry the same number of fields. Example: availability hidden and 3 fields
		// gives 21 + 3 = 24 columns. An empty table shows only the headers, and a table holding
		// only down time records adds no field columns.
		if(this.getRowCount() == 0){
			return length;
		}else{
			int numUserDefinedFields = 0;
			if(productions.getPlannedProductionCount() > 0) {
				PlannedProduction plannedProduction = productions.getPlannedProduction(0);
				if(plannedProduction != null) {
					numUserDefinedFields = plannedProduction.getUserDefinedFields().getUserDefinedFieldCount();
				}
			}
			return length + numUserDefinedFields;
		}
	}

	@Override
	public int getRowCount() {
		// Rows come from whiteBoardEntries, which holds both productions and down time records, so
		// the row count can exceed the production count.
		return whiteBoardEntries.getDataCount();
	}
	
	@Override
	public String getColumnName(int column){
		int visibleHeaders = includeAvailabilityDetails ? columnHeaders.length : columnHeaders.length - NUMBER_OF_OPTIONAL_AVAILABILITY_COLUMNS;
		// User defined field columns get an empty header.
		if(column < visibleHeaders){
			return columnHeaders[column];
		}
		return "";
	}
	
	@Override
	public Class getColumnClass(int column){
		// With availability hidden, visible column 21 is the first user defined field. Adding 4
		// makes it 25, which matches no case and falls to the String default.
		if(!includeAvailabilityDetails && column >= columnHeaders.length - NUMBER_OF_OPTIONAL_AVAILABILITY_COLUMNS){
			column += NUMBER_OF_OPTIONAL_AVAILABILITY_COLUMNS;
		}
		switch(column){
		
		case 0:	//start date
		case 1:	//completion date
			return ComplexDate.class;
		case 2: //shift
		case 5: //seq
		case 15:  //queue
			return Integer.class;
		case 6: //Required Qty
		case 7: //Run Qty
		case 8: //Remaining Qty
		case 21:
		case 22:
		case 10: // run hours
		case 11: // run std
		case 13: // setup hours
			return Double.class;
		case 19: // container code
		case 20: // sales order/item
			return String.class;
		case 16: //Fixed
			return Boolean.class;
		default: return String.class;
		}
		
	}
	
	/***
	 * Returns a row at a particular index as a whiteBoardEntry
	 * @param row the row index to return
	 * @return a whiteBoardEntry found in the box
	 */
	public WhiteBoardEntry getRow(int row){
		// The row index is a position in the sorted entry list, not in the production list.
		return whiteBoardEntries.get(row);
	}
	
	@Override
	public Object getValueAt(int row, int column) {
		WhiteBoardEntry entry = whiteBoardEntries.get(row);
		if(entry instanceof RepetitiveProduction)
		{
			RepetitiveProduction production = (RepetitiveProduction)entry;
			// Same shift as in getColumnClass. Both must change together or cell values and column
			// classes disagree.
			if(!includeAvailabilityDetails && column >= columnHeaders.length - NUMBER_OF_OPTIONAL_AVAILABILITY_COLUMNS){
				column += NUMBER_OF_OPTIONAL_AVAILABILITY_COLUMNS;
			}
			switch (column) {
			case 0:
				
				return production.getSequenceStartDate();
			case 1:
				
				return production.getSequenceCompletionDate();
			case 2:
				return  production.getShift();
			case 3:
				return production.getPartNumber();
			case 4:
				return production.getPartDescription();
			case 5:
				return production.getSequenceNumber();
				
 			case 6:
				return production.getRequiredQuantity();
			case 7:
				return production.getRunQuantity();
			case 8:
				return production.getRemainingQuantity();
			case 9:
				return production.getUnits();
			case 10:
				return production.getRunTime();
			case 11:
				return production.getRunStandard();
			case 12:
				return production.getStandardType();
			case 13:
				return production.getSetUpTime();
			case 14:
				return production.getSource();
			case 15:
				// The queue number text must parse as an int. Otherwise NumberFormatException
				// propagates out of getValueAt.
				return Integer.parseInt(production.getQueueNumber());
			case 16:
				return production.isScheduleFixed();
			case 17:
				return production.getPartDescription2();
			case 18:
				return production.getPartDescription3();
			case 19:
				return production.getContainerCode();
			case 20:
				// Example: order 1234 and item 2 display as "1234/2".
				StringBuilder salesOrderItemDisplay = new StringBuilder();
				salesOrderItemDisplay.append(production.getOrderNumber());
				salesOrderItemDisplay.append('/');
				salesOrderItemDisplay.append(production.getOrderItemNumber());
				return salesOrderItemDisplay.toString();
			case 21:
				Sequence.AvailabilityDetails AvailabilityDetails = production.getAvailabilityDetails();
				// Each availability column yields null when the production has no availability
				// details, which gives an empty cell.
				return AvailabilityDetails == null ? null : AvailabilityDetails.getQuantityOnHandCurrentPlant();
			case 22:
				AvailabilityDetails = production.getAvailabilityDetails();
				return AvailabilityDetails == null ? null : AvailabilityDetails.getNetAvailableCurrentPlant();
			case 23:
				AvailabilityDetails = production.getAvailabilityDetails();
				return AvailabilityDetails == null ? null : AvailabilityDetails.getQuantityOnHandOtherPlants();
			case 24:
				AvailabilityDetails = production.getAvailabilityDetails();
				return AvailabilityDetails == null ? null : AvailabilityDetails.getNetAvailableOtherPlants();
			default: {
				// Maps columns past the headers onto user defined fields. Example: 25 headers,
				// column 26 reads field 1. With availability columns hidden, the column is first
				// shifted past them.
				return production.getUserDefinedFields().getValue(column - columnHeaders.length);
			}
			}
		}else if(entry instanceof DownTimeRecord){
			DownTimeRecord record = (DownTimeRecord)entry;
			// A down time row fills only start, end, code under the part column, reason under the
			// description column, and hours under the run hours column. Every other cell is null.
			switch(column){
			case 0: return record.getStartTime();
			case 1: return record.getEndTime();
			case 3: return record.getDownTimeCode();
			case 4: return record.getDownTimeReason();
			case 10: return record.getHours();
			default: return null;
			}
		}else{
			// Any other entry type shows an empty string in every column.
			return "";
		}

	}



	public void updateModel(RepetitiveResource resource)
	{
		logger.debug("Update model " + this + " with " + resource);
		logger.debug("   that resource has " + resource.getPlannedProductionCount() +" planned productions");
		this.selectedResource = resource;
		// The table works on the objects returned by getPlannedProductionsCopy, and the family
		// flags below are set on those objects.
		productions = resource.getPlannedProductionsCopy();
		conflictWOs = ConflictManager.findConflictsForResource(selectedResource);

		whiteBoardEntries.clear();

		for(int i = 0; i < productions.getPlannedProductionCount(); i++)
		{
			PlannedProduction production = productions.getPlannedProduction(i);

			if(production instanceof RepetitiveProduction)
			{
				RepetitiveProduction repetitiveProduction = (RepetitiveProduction)production;
				// A production that has family components and is not yet marked becomes a family
				// component. It is also marked as the first member when its part number equals
				// that of component 0. Productions already marked are skipped, so a repeated
				// updateModel on the same objects does not reassess them.
				if(repetitiveProduction.getFamilyComponentCount() != 0 && !repetitiveProduction.isFamilyComponent())
				{

					if(repetitiveProduction.getPartNumber().equals(repetitiveProduction.getFamilyComponent(0).getPartNumber()))
					{
						repetitiveProduction.setFirstFamilyComponent(true);
					}

					repetitiveProduction.setFamilyComponent(true);
				}
			}
			// Every production becomes a row, whether or not it is a family member.
			whiteBoardEntries.add(production);
		}
		downTimeRecords = resource.getDownTimeRecordsCopy();
		
		for(int i = 0; i < downTimeRecords.getDataCount(); i++){
			whiteBoardEntries.add(downTimeRecords.getDownTimeRecord(i));
		}
		// Sorting after both kinds are added interleaves down time records with productions in the
		// order WhiteBoardEntries defines.
		whiteBoardEntries.sort();
		// The event is routed through EDTRunner so that updateModel can be called from a thread
		// other than the event thread.
		new EDTRunner()
		{

			public void action() {
				fireTableDataChanged();
				
			}

		}.doAction();
		
	}

	public void updateModelForSubset(RepetitiveResource resource, RepetitiveResource verifiedResource)
	{
		updateModel(resource);
		// This must follow updateModel, because updateModel overwrites conflictWOs from resource.
		// Here the rows stay those of resource, but the conflicts come from verifiedResource.
		conflictWOs = ConflictManager.findConflictsForResource(verifiedResource);
	}

	/**
	 * @param row The row to check
	 * @return true if the selected row has any conflicts
	 */
	public boolean isConflict(int row) {
		WhiteBoardEntry entry = getRow(row);
		
		// Down time rows never count as conflicts.
		if(!(entry instanceof PlannedProduction)){
			return false;
		}
		
		PlannedProduction production = (PlannedProduction)entry;

		String WONumber = production.getWoNumber();
		int sequenceNumber = production.getSequenceNumber();

		ArrayList<Integer> sequenceNumbers = conflictWOs.get(WONumber);

		if(sequenceNumbers == null)
		{
			return false;
		}

		// Example: conflictWOs maps "W1" to [10, 20]. A row for W1 with sequence 20 is a conflict,
		// while W1 with sequence 30 or any row of another work order is not. The int is boxed, so
		// contains compares values rather than positions.
		return sequenceNumbers.contains(sequenceNumber);
	}

	public boolean isLockedFamilyMember(int row) {

		WhiteBoardEntry entry = getRow(row);
		
		if(!(entry instanceof RepetitiveProduction)){
			return false;
		}
		
		RepetitiveProduction production = (RepetitiveProduction)entry;

		// Only family members not marked as first are locked. The first member and non-family rows
		// are not locked.
		if(production.isFamilyComponent() && !production.isFirstFamilyComponent())
		{
			return true;
		}

		return false;
	}

	/**
	 * These two options do not affect the table, so their changes are ignored.
	 */
	@Override
	public void autoSelectPrimaryResourceChanged(boolean autoSelectPrimaryResource){}

	@Override
	public void autoLoadFromWhiteBoardTemplates(boolean autoLoadFromWhiteBoardTemplates){}
	
	@Override
	public void includeAvailabilityDetailsChanged(boolean includeAvailabilityDetails) {
		this.includeAvailabilityDetails = includeAvailabilityDetails;
		// A structure change is fired rather than a data change, because both the column count and
		// the column index mapping change.
		fireTableStructureChanged();
	}
}
