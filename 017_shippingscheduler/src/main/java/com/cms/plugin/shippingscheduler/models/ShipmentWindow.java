/*
 * Holds one shipment window: its truck, weight, scan and shipping state, its bill of lading, and
 * the set of entries loaded onto it. Identity rests only on the window ID, because equals and
 * hashCode go through getKey and compareTo orders by ID. The isEditable and can* checks are
 * derived from the status flags and from whether the bill of lading is pseudo. Converting between
 * pseudo and real bills of lading updates the bill, notifies ShipmentWindowListeners and then
 * fires a data change. Schedule changes are first queued with addModifiedScheduleEntry, and
 * applyModifiedSchedule then merges them into a ShippingSchedule and empties the queue.
 */
package com.cms.plugin.shippingscheduler.models;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.DataModelListener;
import com.cms.plugin.data.SimpleElement;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.xml.xmliface.ComplexElement;
import com.cms.xml.xmliface.SaxRepresentable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Contains setters and getters for shippingschedule fields
 */

public class ShipmentWindow extends CmsDataModel implements Comparable 
{
	 /****************************
     * XML ELEMENTS.
     * **************************/   
	
    public static final String XML_ELEMENT_SHIPMENT_WINDOW = "ShipmentWindow";
    /**
     * Of these names, getSaxRepresentable writes only the ShipmentWindow, ID, BOLNumber and
     * PseudoVersion elements.
     */
    public static final String XML_ELEMENT_ID = "ID";
    public static final String XML_ELEMENT_TRUCK_TYPE = "TruckType";
    public static final String XML_ELEMENT_MAXIMUM_CONTAINERS = "MaximumContainers";
    public static final String XML_ELEMENT_VOLUME_SCHEDULED = "VolumeScheduled";     
    public static final String XML_ELEMENT_TARE_WEIGHT = "TareWeight";		
    public static final String XML_ELEMENT_NET_WEIGHT = "NetWeight";	
    public static final String XML_ELEMENT_TOTAL_WEIGHT = "TotalWeight";	
    public static final String XML_ELEMENT_WEIGHT_UNIT = "WeightUnit";	
    public static final String XML_ELEMENT_PICK_LIST_PRINTED = "PicklistPrinted";	
    public static final String XML_ELEMENT_PERCENT_SCANNED = "PercentScanned";
    public static final String XML_ELEMENT_TRAILER_ID = "TrailerID";
    public static final String XML_ELEMENT_BOL_PRINTED = "BOLPrinted";
    public static final String XML_ELEMENT_BOL_NUMBER = "BOLNumber"; 
    public static final String XML_ELEMENT_PSEUDO_VERSION = "PseudoVersion";
    public static final String XML_ELEMENT_SHIPPED = "Shipped"; 
    public static final String XML_ELEMENT_ASN_SENT = "ASNSent"; 
    public static final String XML_ELEMENT_ASN_ACKNOWLEDGED = "ASNAcknowledged"; 
    public static final String XML_ELEMENT_MESSAGES = "Messages";     
    public static final String XML_ELEMENT_MODIFIED_ENTRIES = "ModifiedEntries"; 
    public static final String XML_ELEMENT_ENTRY = "Entry";
    public static final String XML_ELEMENT_RAN_BASED_PART = "RanBasedPart";
    public static final String XML_ELEMENT_PARTN_NUMBER = "PartNumber";
    public static final String XML_ELEMENT_RAN = "RAN";
    public static final String XML_ELEMENT_SALES_ORDER = "SalesOrder";
    public static final String XML_ELEMENT_SALES_ORDER_ITEM = "SalesOrderItem";
    public static final String XML_ELEMENT_SALES_ORDER_RELEASE = "SalesOrderRelease";
    public static final String XML_ELEMENT_DATE = "Date";
    public static final String XML_ELEMENT_TIME = "Time";
    public static final String XML_ELEMENT_ENTRY_NBR = "EntryNbr";
    public static final String XML_ELEMENT_QUANTITY_AVAILABLE = "QtyAvailable";
    public static final String XML_ELEMENT_DEMAND_QUANTITY = "DemandQty";
    public static final String XML_ELEMENT_QTY_TO_LOAD = "QtyToLoad";
  
    /****************************
     * VARIABLES.
     * **************************/   
    
    private int windowID;
	/**
	 * Many methods read this without a null check, including isPseudo, the can* checks,
	 * getSaxRepresentable, resetPseudoToPseudo and shallowCopy, so it must be set before they are
	 * called.
	 */
	private BillOfLading billOfLading;
	private String truckType;
	private int maximumContainers;
	private BigDecimal volumeScheduled;
	private BigDecimal tareWeight;
	private BigDecimal netWeight;
	private BigDecimal totalWeight;
	private String weightUOM;
	private boolean pickListPrinted;
	private BigDecimal percentScanned;
	/**
	 * Starts as an empty string, so a new window reports no trailer assigned.
	 */
	private String trailerID = "";
	private boolean billOfLadingPrinted;	
	private boolean shipped;
	private boolean asnSent;
	private boolean asnAcknowledged;
	
	/**
	 * Because this is a set, duplicates are judged by ShippingWindowEntry's equals and hashCode,
	 * and iteration order is not defined.
	 */
	private HashSet<ShippingWindowEntry> shippingWindowEntries = new HashSet<>();
	private ServiceResponseMessageList messageList;
	
	/**
	 * These listeners hear only about pseudo and BOL conversions; ordinary data changes go through
	 * the base class's data model listeners.
	 */
	private ArrayList<ShipmentWindowListener> shipmentWindowListeners = new ArrayList<>();
	
	/**
	 * Pending changes that applyModifiedSchedule consumes and then clears.
	 */
	private ArrayList<ModifiedScheduleEntry> modifiedScheduleEntries = new ArrayList<>();

	private static final Logger LOGGER = LogManager.getLogger(ShipmentWindow.class);
    
   /****************************
    * CONSTRUCTORS.
    * **************************/
    
    public ShipmentWindow()
    {
    	
    }
    
	/**
	 * No bill of lading is set here, so setBillOfLading must follow before any bill-dependent
	 * method is called.
	 */
	public ShipmentWindow(int windowID)
	{
		this.windowID = windowID;
	}
	
	 /****************************
	  * GETTERS/SETTTERS.
	  * **************************/
	
	public int getWindowID()
	{
		return windowID;
	}

	public void setWindowID(int windowID)
	{
		this.windowID = windowID;
	}
	
	public BillOfLading getBillOfLading()
	{
		return billOfLading;
	}
		
	@Override
	public void addDataModelListener(DataModelListener listener)
	{
		super.addDataModelListener(listener);
	}
	
	public void setBillOfLading(BillOfLading currentBillOfLading)
	{		
		this.billOfLading = currentBillOfLading;
	}


	public String getTruckType()
	{
		return truckType;
	}


	public void setTruckType(String truckType)
	{		
		// A null argument is stored as an empty string, but a window whose setter was never called
		// still returns null.
		if (truckType != null)
		{
			this.truckType = truckType;
		}
		else
		{
			this.truckType = "";
		}
		
	}


	public int getMaximumContainers()
	{
		return maximumContainers;
	}


	public void setMaximumContainers(int maximumContainers)
	{
		this.maximumContainers = maximumContainers;
	}
	
	public BigDecimal getVolumeScheduled()
	{
		return volumeScheduled;
	}
	
	public void setVolumeScheduled(BigDecimal volumeScheduled)
	{
		this.volumeScheduled = volumeScheduled;
	}
	
	public BigDecimal getTareWeight()
	{
		return tareWeight;
	}
	
	public void setTareWeight(BigDecimal tareWeight)
	{
		this.tareWeight =  tareWeight;
	}
	
	public BigDecimal getNetWeight()
	{
		return netWeight;
	}
	
	public void setNetWeight(BigDecimal netWeight)
	{
		this.netWeight =  netWeight;;
	}
	
	public BigDecimal getTotalWeight()
	{
		return totalWeight;
	}
	
	public void setTotalWeight (BigDecimal totalWeight)
	{
		this.totalWeight = totalWeight;
	}
	
	public String getWeightUOM()
	{
		return weightUOM;
	}
	
	public void setWeightUOM(String weightUOM)
	{
		this.weightUOM = weightUOM;
	}
	
	public boolean isPickListPrinted()
	{
		return pickListPrinted;
	}
	
	public void setPickListPrinted(boolean pickListPrinted)
	{
		this.pickListPrinted = pickListPrinted;
	}
	
	
	public BigDecimal getPercentScanned()
	{
		return percentScanned;
	}
	
	public void setPercentScanned(BigDecimal percentScanned)
	{
		this.percentScanned = percentScanned;
	}
	
	public String getTrailerID()
	{
		return trailerID;
	}
	
	public void setTrailerID(String trailerID)
	{
		if (trailerID != null)
		{
			this.trailerID = trailerID;
		}
		else
		{
			this.trailerID = "";
		}
	}
	
	public boolean isTrailerAssigned()
	{
		// Returns false both for null and for the empty string that setTrailerID and clearData
		// store.
		return (trailerID != null && !trailerID.isEmpty());
	}
	
	public boolean isBillOfLadingPrinted()
	{
		return billOfLadingPrinted;
	}
	
	public void setBillOfLadingPrinted(boolean billOfLadingPrinted)
	{
		this.billOfLadingPrinted = billOfLadingPrinted;
	}
	
	public boolean isShipped()
	{
		return shipped;
	}
	
	public void setShipped(boolean shipped)
	{
		this.shipped = shipped;
	}
	
	public boolean isASNSent()
	{
		return asnSent;
	}
	
	public void setASNSent(boolean asnSent)
	{
		this.asnSent = asnSent;
	}
	
	public boolean isASNAcknowledged()
	{
		return asnAcknowledged;
	}
	
	public void setASNAcknowledged(boolean asnAcknowledged)
	{
		this.asnAcknowledged = asnAcknowledged;
	}

	/****************************
	 * OVERLOADS.
	 * **************************/
	
	@Override
	public boolean equals(Object object)
	{
		if (!(object instanceof ShipmentWindow))
		{
			return false;
		}
		
		ShipmentWindow shipmentWindow = (ShipmentWindow) object;
		
		// Only the window ID is compared, so two windows with ID 42 are equal even if every other
		// field differs.
		return (this.getKey().equals(shipmentWindow.getKey()));
	}
	
	public String getKey() 
	{
		// The key is the decimal form of the window ID, for example 42 gives "42"; hashCode uses
		// the same key so it agrees with equals.
		return String.format("%d", windowID);
	}
	
	@Override
	public int compareTo (Object object)
	{
		// A non-ShipmentWindow argument throws ClassCastException; the explicit comparisons avoid
		// the overflow that subtracting the IDs could cause.
		int objectWindowID = ((ShipmentWindow) object).getWindowID();
		
		if (this.windowID > objectWindowID)
		{
			return 1;
		}
		else if (this.windowID < objectWindowID)
		{
			return -1;
		}
		else
		{
			return 0;
		}
	}
	
	@Override
	public String toString()
	{
		return Integer.toString(windowID);	
	}
	
	@Override
	public int hashCode()  
	{       
		return getKey().hashCode();  
	}
	
	/****************************
	 * XML METHODS.
	 * **************************/
	
	public SaxRepresentable getSaxRepresentable()
	{
	    ArrayList<SaxRepresentable> children = new ArrayList<>();
	    
	    children.add(new SimpleElement(ShipmentWindow.XML_ELEMENT_ID, Integer.toString(windowID)));
	    // The bill of lading must be non-null here; the pseudo flag is written as "1" or "0".
	    children.add(new SimpleElement(ShipmentWindow.XML_ELEMENT_BOL_NUMBER, Integer.toString(billOfLading.getBolNumber())));	 
	    children.add(new SimpleElement(ShipmentWindow.XML_ELEMENT_PSEUDO_VERSION, (billOfLading.isPseudo() ? "1" : "0")));
	
	    return new ComplexElement(ShipmentWindow.XML_ELEMENT_SHIPMENT_WINDOW, children.toArray(new SaxRepresentable[children.size()]));
	}
	
    /****************************
	 * MODEL METHODS.
	 * **************************/
		
	public boolean containsScannedItems()
	{
		// A null percentage counts as nothing scanned, and compareTo ignores scale, so 0.00 is
		// treated the same as 0.
		return (percentScanned != null && percentScanned.compareTo(BigDecimal.ZERO) > 0);
	}
	
	/**
	 * Copies the state fields but not the window ID, entries, messages, listeners or queued
	 * modifications; the bill of lading reference is shared rather than copied.
	 */
	public void setValues(ShipmentWindow shipmentWindow)
	{
		setTruckType(shipmentWindow.getTruckType());		
		setMaximumContainers(shipmentWindow.getMaximumContainers());
		setBillOfLading(shipmentWindow.getBillOfLading());
		setVolumeScheduled(shipmentWindow.getVolumeScheduled());
		setTareWeight(shipmentWindow.getTareWeight());
		setNetWeight(shipmentWindow.getNetWeight());
		setTotalWeight(shipmentWindow.getTotalWeight());
		setWeightUOM(shipmentWindow.getWeightUOM());
		setPickListPrinted(shipmentWindow.isPickListPrinted());
		setPercentScanned(shipmentWindow.getPercentScanned());
		setTrailerID(shipmentWindow.getTrailerID());
		setBillOfLadingPrinted(shipmentWindow.isBillOfLadingPrinted());
		setShipped(shipmentWindow.isShipped());
		setASNSent(shipmentWindow.isASNSent());
		setASNAcknowledged(shipmentWindow.isASNAcknowledged());		
	}
	
	public void addShippingWindowEntry(ShippingWindowEntry shippingWindowEntry)
	{
		shippingWindowEntries.add(shippingWindowEntry);
		// A data change is fired even when the set did not change, for example when adding an
		// entry that is already present.
		fireDataChanged();
	}
	
	public void removeShippingWindowEntry(ShippingWindowEntry shippingWindowEntry)
	{
		shippingWindowEntries.remove(shippingWindowEntry);
		fireDataChanged();
	}
	
	public ArrayList<ShippingWindowEntry> getShippingWindowEntries()
	{
		// Returns a new list, so changing it does not change the window; its order follows the
		// set's iteration order.
		ArrayList<ShippingWindowEntry> entries = new ArrayList<>(shippingWindowEntries.size());
		
		entries.addAll(shippingWindowEntries);
				
		return entries;
	}
	
	public int getNumberOfShippingWindowEntries()
	{
		return shippingWindowEntries.size();
	}
	
	public void undoLoad()
	{
		Iterator<ShippingWindowEntry> iterator = shippingWindowEntries.iterator();
		
		while (iterator.hasNext())
		{	
			ShippingWindowEntry shippingWindowEntry = iterator.next();
			
			// Each entry undoes its own load before it is removed through the iterator, which
			// avoids a ConcurrentModificationException; a single data change is fired only after
			// the loop.
			shippingWindowEntry.undoLoad();
			
			iterator.remove();
		}
		
		fireDataChanged();
	}
	
	public void resetPseudoToPseudo()
	{
		// The old number is captured before it is zeroed so that listeners receive the original
		// BOL number.
		int bolNumber = billOfLading.getBolNumber();
		
		billOfLading.setBolNumber(0);
		
		billOfLading.setPseudo(true);
		
		volumeScheduled = BigDecimal.ZERO;
		tareWeight = BigDecimal.ZERO;
		totalWeight = BigDecimal.ZERO;
		weightUOM = "";
		pickListPrinted = false;
		percentScanned = BigDecimal.ZERO;
		shipped = false;
		asnSent = false; 
		asnAcknowledged = false;
		
		// Listeners are notified of the conversion before the general data change is fired.
		fireConvertedToPseudo(bolNumber);
		
		fireDataChanged();
	}
	
	public void convertPseudoToBOL(ConvertedPseudoBOL convertedPseudoBOL)
	{
		// The bill gets the number supplied by the converted pseudo BOL and stops being pseudo.
		getBillOfLading().setBolNumber(convertedPseudoBOL.getBolNumber());
		
		getBillOfLading().setPseudo(false);
		
		fireConvertedToBOL();
		
		fireDataChanged();
	}

	public SaxRepresentable getShipmentWindowEntries()
	{
		ArrayList<SaxRepresentable> children = new ArrayList<>();
		
		for (ShippingWindowEntry shippingWindowEntry : shippingWindowEntries)
		{
			children.add(shippingWindowEntry.getEntry());
		}
		
        return new ComplexElement("Entries", children.toArray(new SaxRepresentable[children.size()]));
	}

	public int getDataCount()
	{
		return 0;
	}

	public void clearData()
	{
		// Only the trailer ID is reset; the entries and status flags stay as they are.
		this.trailerID = "";
	}
	
	public ServiceResponseMessageList getMessageList()
	{
		return messageList;
	}
	
	public void setMessageList(ServiceResponseMessageList messageList)
	{
		this.messageList = messageList;
	}
	
	public boolean isEditable()
	{
		// Editable only when nothing is scanned and the pick list is not printed, the window is
		// not shipped, and no ASN has been sent or acknowledged.
		return (!containsScannedItems() && !isPickListPrinted() && !isShipped() && !isASNSent() && !isASNAcknowledged());
	}
	
	public boolean isPseudo()
	{
		return billOfLading.isPseudo();
	}
	
	public boolean canChangeTruckType(SystemOptions.BOLVolumeCalculationMethod bolVolumeCalculationMethod)
	{
		// The truck type can change only under these three volume calculation methods, and only
		// for a real, unshipped bill of lading.
		return ((bolVolumeCalculationMethod == SystemOptions.BOLVolumeCalculationMethod.TRAILER_SPOT_ASSIGNMENT
				|| bolVolumeCalculationMethod == SystemOptions.BOLVolumeCalculationMethod.TRADING_PARTNER_PART_PERCENTAGE
				|| bolVolumeCalculationMethod == SystemOptions.BOLVolumeCalculationMethod.MAXIMUM_CONTAINERS_PER_BOL)
				&& !isPseudo() && !isShipped());
	}
	
	public boolean canPrintPickList()
	{
		return (!isPseudo() && !isShipped());
	}
	
	public boolean canPrintBOL()
	{
		return (!isPseudo() && !isShipped());
	}
	
	public boolean canPostASN()
	{
		// Unlike printing, posting an ASN also requires the bill of lading to have been printed.
		return (!isPseudo() && !isShipped() && isBillOfLadingPrinted());
	}
	
	public boolean canUndoLoad()
	{
		return (!isPseudo() && !containsScannedItems() && !isShipped());
	}
	
	public boolean canCommitPseudo()
	{
		// A pseudo BOL can be committed only if it holds at least one entry and nothing has been
		// scanned.
		return (!containsScannedItems() && isPseudo() && getNumberOfShippingWindowEntries() > 0);
	}
	
	public boolean canDeleteBOL()
	{
		// A pseudo bill qualifies only while it still carries a positive number; after
		// resetPseudoToPseudo sets it to 0, deletion is refused.
		return (!containsScannedItems() && !isShipped()
				&& (!isPseudo() || (isPseudo() && billOfLading.getBolNumber() > 0)));
	}
	
	public ShipmentWindow shallowCopy()
	{
		ShipmentWindow shipmentWindow = new ShipmentWindow();
		
		shipmentWindow.setWindowID(windowID);
		// Uses billOfLading.copy() rather than the same reference, unlike setValues; entries,
		// listeners, messages and queued modifications are not carried over.
		shipmentWindow.setBillOfLading(billOfLading.copy());
		shipmentWindow.setTruckType(truckType);
		shipmentWindow.setVolumeScheduled(volumeScheduled);
		shipmentWindow.setTareWeight(tareWeight);
		shipmentWindow.setNetWeight(netWeight);
		shipmentWindow.setTotalWeight(totalWeight);
		shipmentWindow.setWeightUOM(weightUOM);
		shipmentWindow.setPickListPrinted(pickListPrinted);
		shipmentWindow.setPercentScanned(percentScanned);
		shipmentWindow.setTrailerID(trailerID);
		shipmentWindow.setBillOfLadingPrinted(billOfLadingPrinted);
		shipmentWindow.setShipped(shipped);
		shipmentWindow.setASNSent(asnSent);
		shipmentWindow.setASNAcknowledged(asnAcknowledged);
		
		return shipmentWindow;	
	}
	
	public ArrayList<PartSummary> getQuantityToLoadByPart()
	{
		// Keys compare by part number only, so the first summary for a part serves as both key and
		// value and later entries add to it. For example, entries for part A with quantities 5 and
		// 3 and part B with 2 give A:8 and B:2. Entries with a null quantity to load are skipped.
		HashMap<PartSummary, PartSummary> map = new HashMap<PartSummary, PartSummary>();
		
		for (ShippingWindowEntry entry : shippingWindowEntries)
		{
			if (entry.getQuantityToLoad() != null)
			{
				PartSummary summary = new PartSummary(entry);
			
				if (map.containsKey(summary))
				{
					map.get(summary).add(entry.getQuantityToLoad());
				}
				else
				{
					// The new summary already holds this entry's quantity from its constructor, so
					// nothing is added here.
					map.put(summary, summary);
				}
			}
		}
		
		ArrayList<PartSummary> summaries = new ArrayList<PartSummary>(map.size());
		
		summaries.addAll(map.values());
		
		return summaries;
	}
	
	public void addShipmentWindowListener(ShipmentWindowListener shipmentWindowListener)
	{		
		shipmentWindowListeners.add(shipmentWindowListener);
	}
	
	public void removeShipmentWindowListener(ShipmentWindowListener shipmentWindowListener)
	{
		shipmentWindowListeners.remove(shipmentWindowListener);
	}
	
	private void fireConvertedToPseudo(int originalBOLNumber)
	{
		// Listeners are called in the order they were registered.
		for (ShipmentWindowListener shipmentWindowListener : shipmentWindowListeners)
		{
			shipmentWindowListener.convertedToPseudo(originalBOLNumber, this);
		}
	}
	
	private void fireConvertedToBOL()
	{
		for (ShipmentWindowListener shipmentWindowListener : shipmentWindowListeners)
		{
			shipmentWindowListener.convertedToBOL(this);
		}
	}

	public void clearModifiedScheduleEntries()
	{
		modifiedScheduleEntries.clear();
	}

	public void addModifiedScheduleEntry(ModifiedScheduleEntry modifiedScheduleEntry)
	{
		modifiedScheduleEntries.add(modifiedScheduleEntry);
	}
	
	public int getModifiedScheduleEntiesSize()
	{
		return modifiedScheduleEntries.size();
	}
	
	public ModifiedScheduleEntry getModifiedScheduleEntry(int index)
	{
		return modifiedScheduleEntries.get(index);
	}
	
	public void applyModifiedSchedule(ShippingSchedule shippingSchedule)
	{
		for (ModifiedScheduleEntry modifiedScheduleEntry : modifiedScheduleEntries)
		{
			// Modifications are matched to schedule entries by key; a key with no match is only
			// logged at debug level.
			ShippingScheduleEntry shippingScheduleEntry = shippingSchedule.getShippingScheduleEntries().getMap().get(modifiedScheduleEntry.getKey());
			
			if (shippingScheduleEntry != null)
			{
				shippingScheduleEntry.setModifiedRequiredQuantity(modifiedScheduleEntry.getModifiedQuantityAvailable());
				
				if (modifiedScheduleEntry.getModifiedQtyToLoad() != null)
				{
					// A fresh window entry carrying the modified quantities is built only when a
					// quantity to load was supplied.
					ShippingSchedule.ShippingEntry shippingEntry = shippingSchedule.new ShippingEntry(shippingScheduleEntry, getBillOfLading());
					 
					ShippingWindowEntry shippingWindowEntry = new ShippingWindowEntry(this, shippingEntry);
					
					shippingWindowEntry.setModifiedQuantityToLoad(modifiedScheduleEntry.getModifiedQtyToLoad());
					shippingWindowEntry.setModifiedQuantityAvailable(modifiedScheduleEntry.getModifiedQuantityAvailable());
					shippingWindowEntry.setDemandQuantity(modifiedScheduleEntry.getModifiedDemandQty());
										
					// HashSet.add keeps an existing equal element, so the old entry is removed
					// first to make this new object the one that is stored.
					removeShippingWindowEntry(shippingWindowEntry);
					addShippingWindowEntry(shippingWindowEntry);
					
					shippingSchedule.add(shippingWindowEntry);
				}
				
				// Fired once for each matched modification, in addition to the changes fired by
				// the remove and add above.
				fireDataChanged();
			}
			else
			{
				LOGGER.debug(String.format("Unable to find enry for %s.", modifiedScheduleEntry.getKey()));
			}
		}
		
		// The queue is emptied even when some keys found no schedule entry, so unmatched
		// modifications are dropped.
		modifiedScheduleEntries.clear();
	}
	
	/** *
	 * 
	 * ShipmentWindowListener.
	 *
	*/
	
	public interface ShipmentWindowListener
	{
		/**
		 * Receives the BOL number the window held before it became pseudo.
		 */
		void convertedToPseudo(int originalBOLNumber, ShipmentWindow shipmentWindow);
		void convertedToBOL(ShipmentWindow shipmentWindow);
	}

	
	/** *
	 * 
	 * PartSummary.
	 *
	*/
	
	public class PartSummary
	{
		private String part;
		private BigDecimal qtyToLoad;
		
		public PartSummary(ShippingWindowEntry entry)
		{
			// The part number comes from the entry's schedule entry, reached through its shipping
			// entry.
			part = entry.getShippingEntry().getShippingScheduleEntry().getPartNumber();
			qtyToLoad = entry.getQuantityToLoad();
		}
		
		public void add(BigDecimal quantity)
		{
			// BigDecimal is immutable, so the sum is assigned back to the field.
			qtyToLoad = qtyToLoad.add(quantity);
		}
		
		public String getPart()
		{
			return part;
		}
		
		public BigDecimal getQtyToLoad()
		{
			return qtyToLoad;
		}
		
		@Override
		public boolean equals(Object o) 
		{
		    if (this == o) return true;
		    if (o == null || getClass() != o.getClass()) return false;
		
		    PartSummary that = (PartSummary) o;
		
		    // The quantity is ignored, so summaries for the same part are treated as equal and
		    // merge in the map.
		    if (!part.equals(that.part)) return false;
		    
		    return true;
		}
		
		@Override
		public int hashCode()
		{
		    return part.hashCode();
		}
	}
}
