package com.cms.plugin.repetitive.models;

import com.cms.common.data.CmsDataModel;

import java.util.ArrayList;

/***
 *
 * A data model representing the required quantities of parts for a repetitive resource vs current inventory
 * Also contains data for total quantities of others for each resource
 * <p> See the nested classes this class consist of for more elaborate information. </p>
 *
 */
public class RequiredQuantitiesByResource extends CmsDataModel{
	/**
	 * Top-level fields start as empty strings and empty lists, and clearData returns them to this
	 * state.
	 */
	private String department = "";
	private String resource = "";
	private ArrayList<PartInfo> partsList = new ArrayList<PartInfo>();
	private ArrayList<ResourceTotal> resourceTotals = new ArrayList<ResourceTotal>();
	private double pastDue;
	public static final String XML_ELEMENT_REQUIRED_QUANTITIES_BY_RESOURCE = "RequiredQuantitiesByResource";
	public static final String XML_ELEMENT_DEPARTMENT = "Department";
	public static final String XML_ELEMENT_RESOURCE = "Resource";
	public static final String XML_ELEMENT_PARTS_LIST = "PartsList";
	public static final String XML_ELEMENT_RESOURCE_TOTALS = "ResourceTotals";
	public static final String XML_ELEMENT_PAST_DUE = "PastDue";
	
	
	
	/**
	 * @return the department
	 */
	public String getDepartment() {
		return department;
	}
	/**
	 * @param department the department to set
	 */
	public void setDepartment(String department) {
		this.department = department;
	}
	/**
	 * @return the resource
	 */
	public String getResource() {
		return resource;
	}
	/**
	 * @param resource the resource to set
	 */
	public void setResource(String resource) {
		this.resource = resource;
	}
	/**
	 * adds a PartInfo object to this model
	 * @param partInfo The part info details to add
	 */
	public void addPartInfo(PartInfo partInfo){
		partsList.add(partInfo);
	}
	/**
	 * removes the PartInfo object from this model
	 * @param partInfo The part details to remove
	 */
	public void removePartInfo(PartInfo partInfo){
		partsList.remove(partInfo);
	}
	
	/**
	 * Returns the part info at a certain index
	 * @param index The index of the part info object required
	 * @return The part info object at the specified index
	 */
	public PartInfo getPartInfo(int index){
		// Out-of-range indices return null instead of throwing.
		if (index >= 0 && index < partsList.size()){
			return partsList.get(index);
		}
			return null;
	}
	
	/**
	 * adds a Resource Total object to this model
	 * @param resourceTotal The ResourceTotal object to add
	 */
	public void addResourceTotal(ResourceTotal resourceTotal){
		resourceTotals.add(resourceTotal);
	}
	
	/**
	 * Removes a Resource Total Object from this model
	 * @param resourceTotal The object to remove
	 */
	public void removeResourceTotal(ResourceTotal resourceTotal){
		resourceTotals.remove(resourceTotal);
	}
	
	/**
	 * Returns the number of ResourceTotal objects passed in this model
	 * @return The number of ResourceTotal objects in this model
	 */
	public int getNumberOfResourceTotals(){
		return resourceTotals.size();
	}
	
	/**
	 * Returns the resource total at a speicifc index
	 * @param index The index of the resourceTotal object required
	 * @return The resource total at the speicifed index
	 */
	public ResourceTotal getResourceTotal(int index){
		if (index >= 0 && index < resourceTotals.size()){
			return resourceTotals.get(index);
		}
		return null;
	}
	
	
	/**
	 * @return the pastDue
	 */
	public double getPastDue() {
		return pastDue;
	}
	/**
	 * @param pastDue the pastDue to set
	 */
	public void setPastDue(double pastDue) {
		this.pastDue = pastDue;
	}
	
	
    /**
     * Counts only the parts list; resource totals are counted separately by
     * getNumberOfResourceTotals.
     */
    public int getDataCount() {
       return partsList.size();
    }
    
    /**
     * Inner (non-static) class, so each PartInfo must be created through an enclosing
     * RequiredQuantitiesByResource instance.
     */
    public class PartInfo{
    	public static final String XML_ELEMENT_PART = "Part";
    	public static final String XML_ELEMENT_PART_NUMBER = "PartNumber";
    	public static final String XML_ELEMENT_SEQUENCE = "Sequence";
    	public static final String XML_ELEMENT_UNITS = "Units";
    	public static final String XML_ELEMENT_QUANTITY_ON_HAND = "QuantityOnHand";
    	public static final String XML_ELEMENT_PAST_DUE = "PastDue";
    	public static final String XML_ELEMENT_PRODUCED_IN_LAST_24_HOURS = "ProducedInLast24Hours";
    	private String partNumber = "";
    	private int sequence;
    	/**
    	 * Unlike partNumber, units has no default and stays null until set.
    	 */
    	private String units;
    	private double quantityOnHand;
    	private double pastDue;
    	private double producedInLast24Hourse;
    	private ArrayList<PlannedReceipt> plannedReceipts = new ArrayList<PlannedReceipt>();
    	
    	
		/**
		 * @return the partNumber
		 */
		public String getPartNumber() {
			return partNumber;
		}
		/**
		 * @param partNumber the partNumber to set
		 */
		public void setPartNumber(String partNumber) {
			this.partNumber = partNumber;
		}
		/**
		 * @return the sequence
		 */
		public int getSequence() {
			return sequence;
		}
		/**
		 * @param sequence the sequence to set
		 */
		public void setSequence(int sequence) {
			this.sequence = sequence;
		}
		/**
		 * @return the units
		 */
		public String getUnits() {
			return units;
		}
		/**
		 * @param units the units to set
		 */
		public void setUnits(String units) {
			this.units = units;
		}
		/**
		 * @return the quantityOnHand
		 */
		public double getQuantityOnHand() {
			return quantityOnHand;
		}
		/**
		 * @param quantityOnHand the quantityOnHand to set
		 */
		public void setQuantityOnHand(double quantityOnHand) {
			this.quantityOnHand = quantityOnHand;
		}
		/**
		 * @return the pastDue
		 */
		public double getPastDue() {
			return pastDue;
		}
		/**
		 * @param pastDue the pastDue to set
		 */
		public void setPastDue(double pastDue) {
			this.pastDue = pastDue;
		}
		/**
		 * @return the producedInLast24Hourse
		 */
		public double getProducedInLast24Hourse() {
			return producedInLast24Hourse;
		}
		/**
		 * @param producedInLast24Hourse the producedInLast24Hourse to set
		 */
		public void setProducedInLast24Hourse(double producedInLast24Hourse) {
			this.producedInLast24Hourse = producedInLast24Hourse;
		}
		
		/**
		 * Adds a planned receipt to the part info
		 * @param plannedReceipt The planned receipt to add
		 */
		public void addPlannedReceipt(PlannedReceipt plannedReceipt){
			plannedReceipts.add(plannedReceipt);
		}
		
		/**
		 * Removes a planned receipt from the part info
		 * @param plannedReceipt The planned receipt to remove
		 */
		public void removedPlannedReceipt(PlannedReceipt plannedReceipt){
			plannedReceipts.remove(plannedReceipt);
		}
		
		/**
		 * Returns the planned receipt at a certain index in the part info
		 * @param index index of the required planned receipt
		 * @return The planned receipt at the index
		 */
		public PlannedReceipt getPlannedReceipt(int index){
			// Out-of-range indices return null instead of throwing.
			if (index >= 0 && index < plannedReceipts.size()){
				return plannedReceipts.get(index);
			}
			return null;
				
		}
		
		/**
		 * @return The number of planned receipts in the part info
		 */
		public int getNumberOfPlannedReceipts(){
			return plannedReceipts.size();
		}
		

		/**
		 * Nested inner class; creating one needs an enclosing PartInfo instance.
		 */
		public class PlannedReceipt{
			public static final String XML_ELEMENT_PLANNED_RECEIPT = "PlannedReceipt";
			public static final String XML_ELEMENT_DATE = "Date";
			public static final String XML_ELEMENT_QUANTITY = "Quantity";
			public static final String XML_ELEMENT_CUMULATIVE_QUANTITY_REQUIRED = "CumulativeQuantityRequired";
			
			private String date;
			private double quantity;
			private double cumulativeQuantityRequired;
			
			/**
			 * @return the date
			 */
			public String getDate() {
				return date;
			}
			/**
			 * @param date the date to set
			 */
			public void setDate(String date) {
				this.date = date;
			}
			/**
			 * @return the quantity
			 */
			public double getQuantity() {
				return quantity;
			}
			/**
			 * @param quantity the quantity to set
			 */
			public void setQuantity(double quantity) {
				this.quantity = quantity;
			}
			/**
			 * @return the cumulativeQuantityRequired
			 */
			public double getCumulativeQuantityRequired() {
				return cumulativeQuantityRequired;
			}
			/**
			 * @param cumulativeQuantityRequired the cumulativeQuantityRequired to set
			 */
			public void setCumulativeQuantityRequired(double cumulativeQuantityRequired) {
				this.cumulativeQuantityRequired = cumulativeQuantityRequired;
			}
    	}
    	
    }
    
    
    /**
     * Inner class holding one dated total for the resource; creating one needs an enclosing
     * RequiredQuantitiesByResource instance.
     */
    public class ResourceTotal{
    	public static final String XML_ELEMENT_RESOURCE_TOTAL = "ResourceTotal";
    	public static final String XML_ELEMENT_DATE = "Date";
    	public static final String XML_ELEMENT_RECEIPT_QUANTITY = "ReceiptQuantity";
    	public static final String XML_ELEMENT_CUMULATIVE_QUANTITY = "CumulativeQuantity";
    	public static final String XML_ELEMENT_HOURS = "Hours";
    	
		private String date;
		private double receiptQuantity;
		private double cumulativeQuantity;
		private double hours;
		
		
		/**
		 * @return the date
		 */
		public String getDate() {
			return date;
		}
		/**
		 * @param date the date to set
		 */
		public void setDate(String date) {
			this.date = date;
		}
		/**
		 * @return the receiptQuantity
		 */
		public double getReceiptQuantity() {
			return receiptQuantity;
		}
		/**
		 * @param receiptQuantity the receiptQuantity to set
		 */
		public void setReceiptQuantity(double receiptQuantity) {
			this.receiptQuantity = receiptQuantity;
		}
		/**
		 * @return the cumulativeQuantity
		 */
		public double getCumulativeQuantity() {
			return cumulativeQuantity;
		}
		/**
		 * @param cumulativeQuantity the cumulativeQuantity to set
		 */
		public void setCumulativeQuantity(double cumulativeQuantity) {
			this.cumulativeQuantity = cumulativeQuantity;
		}
		/**
		 * @return the hours
		 */
		public double getHours() {
			return hours;
		}
		/**
		 * @param hours the hours to set
		 */
		public void setHours(double hours) {
			this.hours = hours;
		}
		
		
		
    }
    
/**
 * Resets every top-level field to the value it had at construction, including pastDue to 0.
 */
public void clearData() {
	this.department = "";
	this.resource = "";
	partsList.clear();
	resourceTotals.clear();
	pastDue = 0;
	
}
    

	
}
