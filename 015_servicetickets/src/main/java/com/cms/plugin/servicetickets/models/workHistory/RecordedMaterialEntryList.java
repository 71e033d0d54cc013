/*
 * Holds the material entries recorded against one service ticket event and serialises them as a
 * recordedMaterialEntries XML element whose children are the entries themselves. Each entry
 * carries its own quantities and, for serial- or lot-controlled parts, a nested list of serial or
 * lot records. Each level builds its own child elements when the request writer asks for them. The
 * list listens to every entry added through add and re-raises any entry change as its own
 * data-changed event. Ticket number and event id are mirrored into the work-history object.
 */
package com.cms.plugin.servicetickets.models.workHistory;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.DataModelListener;
import com.cms.plugin.data.SimpleElement;
import com.cms.xml.xmliface.ComplexElement;
import com.cms.xml.xmliface.SaxRepresentable;

import java.util.ArrayList;

public class RecordedMaterialEntryList extends CmsDataModel 
	implements SaxRepresentable, DataModelListener
{
	private String ticketNumber;
	private int eventId;
	/**
	 * Created by clearData; the setters for ticket number and event id forward into it, so an
	 * object passed to setWorkHistory does not receive values set earlier.
	 */
	private ServiceTicketWorkHistory workHistory;
	private ArrayList<Entry> entries;
	
	public static final String XML_ELEMENT_TICKET_NUMBER = "ticketNumber";
	public static final String XML_ELEMENT_EVENT_ID = "eventID";
	public static final String XML_ELEMENT_RECORDED_MATERIAL_LIST = "recordedMaterialEntries";
	public static final String XML_ELEMENT_SERVICE_TICKET_WORK_HISTORY = "serviceTicketWorkHistory";
	public RecordedMaterialEntryList() {
		clearData();
	}
	
	public String getTicketNumber() {
		return ticketNumber;
	}

	public void setTicketNumber(String ticketNumber) {
		this.ticketNumber = ticketNumber;
		// Relies on workHistory being non-null, which clearData ensures unless
		// setWorkHistory(null) was called.
		workHistory.setTicketNumber(ticketNumber);
	}

	public int getEventId() {
		return eventId;
	}

	public void setEventId(int eventId) {
		this.eventId = eventId;
		workHistory.setEventId(eventId);
	}

	/**
	 * Out-of-range rows, for example -1 or getDataCount(), give null rather than an exception.
	 */
	public Entry getEntry( int row ){
		if( row >= 0 && row < entries.size() ) {
			return entries.get(row);
		}
		return null;
	}
	
	/**
	 * Registers this list as the entry's listener so later entry changes reach dataModelUpdated;
	 * adding does not itself call fireDataChanged.
	 */
	public void add(Entry entry) {
		entry.addDataModelListener(this);
		entries.add(entry);
	}

	/**
	 * ArrayList.remove drops only the first element equal to the entry; the listener is removed
	 * even when the entry was not in the list.
	 */
	public void remove(Entry entry) {
		entry.removeDataModelListener(this);
		entries.remove(entry);
	}

	public ServiceTicketWorkHistory getWorkHistory() {
		return workHistory;
	}

	public void setWorkHistory(ServiceTicketWorkHistory workHistory) {
		this.workHistory = workHistory;
	}

	public int getDataCount() {
		return entries.size();
	}

	/**
	 * Replaces both the entry list and the work-history object, so ticket number and event id
	 * start again from the empty string and zero.
	 */
	public void clearData() {
		ticketNumber = "";
		eventId = 0;
		workHistory = new ServiceTicketWorkHistory();
		entries = new ArrayList<Entry>();
	}

	public String getElementName() {
		return RecordedMaterialEntryList.XML_ELEMENT_RECORDED_MATERIAL_LIST;
	}

	public String getElementValue() {
		return null;
	}

	/** The children as the request writer reads them. */
	public SaxRepresentable[] getDetails() { return getSaxRepresentable(); }

	/**
	 * The children are the Entry objects themselves, each written as an "entry" element with its
	 * own children.
	 */
	public SaxRepresentable[] getSaxRepresentable() {
		ArrayList<SaxRepresentable> representable = new ArrayList<SaxRepresentable>();
		for( Entry entry : entries ) {
			representable.add(entry);
		}
		SaxRepresentable representableArray[];
		representableArray = new SaxRepresentable[representable.size()];
		return representable.toArray(representableArray);
	}

	/**
	 * Relays any entry change as a change of the whole list, which table models listening to the
	 * list turn into a refresh.
	 */
	public void dataModelUpdated() {
		fireDataChanged();
	}
	
	/**
	 * A non-static inner class, so each Entry is created through an enclosing list instance, and
	 * its LotNumbers and SerialNumbers are tied to it in the same way.
	 */
	public class Entry extends AbstractRecordedMaterialEntry 
		implements SaxRepresentable
	{

		
		private double requriedQuantity;
		private double recordedQuantity;
		private String quantityUOM;
		/**
		 * lotNumbers and serialNumbers are assigned only in clearData, so addLotNumber,
		 * addSerialNumber and the serial or lot output depend on it having run.
		 */
		private LotNumbers lotNumbers;
		private SerialNumbers serialNumbers;
		
		public static final String XML_ELEMENT_REQUIRED_QUANTITY = "requiredQuantity";
		public static final String XML_ELEMENT_RECORDED_QUANTITY = "recordedQuantity";
		public static final String XML_ELEMENT_QUANTIY_UOM = "quantityUOM";
		public static final String XML_ELEMENT_SERIAL_NUMBERS = "serialNumbers";
		public static final String XML_ELEMENT_LOT_NUMBERS = "lotNumbers";
		public static final String XML_ELEMENT_SERIAL_ENTRY = "serialEntry";
		public static final String XML_ELEMENT_LOT_ENTRY = "lotEntry";
		public static final String XML_ELEMENT_LOT_ENTRY_NUMBER = "lotEntryNumber";
		public static final String XML_ELEMENT_SERIAL_ENTRY_NUMBER = "serialEntryNumber";
		public static final String XML_ELEMENT_SERIAL_QUANTITY = "serialQuantity";
		public static final String XML_ELEMENT_LOT_QUANTITY = "lotQuantity";		
		
		public Entry() {
		}
		
		public String getElementName() {
			return "entry";
		}


		public String getElementValue() {
			return null;
		}

		public double getRequriedQuantity() {
			return requriedQuantity;
		}

		public void setRequriedQuantity(double requriedQuantity) {
			this.requriedQuantity = requriedQuantity;
		}

		public double getRecordedQuantity() {
			return recordedQuantity;
		}

		public void setRecordedQuantity(double recordedQuantity) {
			this.recordedQuantity = recordedQuantity;
		}

		public String getQuantityUOM() {
			return quantityUOM;
		}

		public void setQuantityUOM(String quantityUOM) {
			this.quantityUOM = quantityUOM;
		}
		
		public void addLotNumber(LotNumbers.LotInfo lotInfo) {
			lotNumbers.add(lotInfo);
		}
		
		public LotNumbers getLotNumbers() {
			return lotNumbers;
		}
		public void addSerialNumber(SerialNumbers.SerialInfo serialInfo) {
			serialNumbers.add(serialInfo);
		}
		public SerialNumbers getSerialNumbers(){
			return serialNumbers;
		}
		
		/**
		 * The base reset runs first, then the quantities are zeroed and fresh, empty lot and
		 * serial lists replace the old ones.
		 */
		public void clearData() {
			super.clearData();
			requriedQuantity = 0.0;
			recordedQuantity = 0.0;
			quantityUOM = "";
			lotNumbers = new LotNumbers();
			serialNumbers = new SerialNumbers();
		}

		/** The children as the request writer reads them. */
		public SaxRepresentable[] getDetails() { return getSaxRepresentable(); }

		/**
		 * Writes sequence, line, part and warranty, then exactly one of serial numbers, lot
		 * numbers or usedQuantity. The serial flag wins, so an entry flagged as both serial- and
		 * lot-controlled writes only its serial numbers, and one flagged as neither writes
		 * usedQuantity.
		 */
		public SaxRepresentable[] getSaxRepresentable() {
			ArrayList<SaxRepresentable> representable = new ArrayList<SaxRepresentable>();
			representable.add(new SimpleElement("sequence",  Integer.toString(getSequence())));
			representable.add(new SimpleElement("line", Integer.toString(getLine())));
			representable.add(new SimpleElement("part", getPartNumber()));
			// Same encoding as RecordedMaterial: "1" for warranty, "2" otherwise.
			representable.add(new SimpleElement("warranty", (isWarranty())?"1":"2"));		

			if( isSerialControlled ) {
				representable.add(serialNumbers.getSaxRepresentable());
			}else if( isLotControlled ){
				representable.add(lotNumbers.getSaxRepresentable());
			}else {
				representable.add(new SimpleElement("usedQuantity", Double.toString(getUsedQuantity())));
			}
			SaxRepresentable representableArray[];
			representableArray = new SaxRepresentable[representable.size()];
			return representable.toArray(representableArray);
		}
		
		/**
		 * Lot records for one entry; add does not check MAX_ENTRIES.
		 */
		public class LotNumbers extends CmsDataModel {
			public static final int MAX_ENTRIES = 99;
			private ArrayList<LotInfo> lotNumbers;
			
			public LotNumbers() {
				lotNumbers = new ArrayList<LotInfo>();
			}
			
			public int getDataCount() {
				return lotNumbers.size();
			}
			
			/**
			 * Empties the existing list in place rather than replacing it.
			 */
			public void clearData() {
				lotNumbers.clear();
			}
			
			public void add(LotInfo lotNumberInfo) {
				lotNumbers.add(lotNumberInfo);
			}
			
			public void remove(LotInfo lotNumberInfo) {
				lotNumbers.remove(lotNumberInfo);
			}
			
			public LotInfo getLotEntry( int row ){
				if( row >= 0 && row < lotNumbers.size() ) {
					return lotNumbers.get(row);
				}
				return null;
			}
			
			/**
			 * Keeps a lot record when its number is non-empty or its quantity is above zero: ("",
			 * 0) is dropped, ("", 2.0) is kept. A null lot number throws NullPointerException at
			 * the equals call.
			 */
			public ComplexElement getSaxRepresentable() {
				ArrayList<SaxRepresentable> representable = new ArrayList<SaxRepresentable>();
				for( LotInfo lotNumber : lotNumbers ) {
					if( !lotNumber.getLotNumber().equals("") || lotNumber.getQuantity() > 0 ) {
						representable.add(lotNumber);
					}					
				}
				SaxRepresentable representableArray[];
				representableArray = new SaxRepresentable[representable.size()];
				// Wrapped in a lotNumbers element; when every record is filtered out the element
				// gets an empty child array.
				return new ComplexElement(RecordedMaterialEntryList.Entry.XML_ELEMENT_LOT_NUMBERS, representable.toArray(representableArray));
			}		

			/**
			 * Inner class of LotNumbers; in add and remove the name lotNumbers resolves to the
			 * enclosing LotNumbers' list, because this class only has a field called lotNumber.
			 */
			public class LotInfo extends CmsDataModel implements SaxRepresentable {
				private int lotEntryNumber;
				private String lotNumber;
				private double quantity;
			
				public LotInfo() {
					clearData();
				}

				public int getLotEntryNumber() {
					return lotEntryNumber;
				}

				public void setLotEntryNumber(int lotEntryNumber) {
					this.lotEntryNumber = lotEntryNumber;
				}

				public String getLotNumber() {
					return lotNumber;
				}

				public void setLotNumber(String lotNumber) {
					this.lotNumber = lotNumber;
				}

				public double getQuantity() {
					return quantity;
				}

				public void setQuantity(double quantity) {
					this.quantity = quantity;
				}
				
				public void add(LotInfo lotNumberInfo) {
					lotNumbers.add(lotNumberInfo);
				}
				
				public void remove(LotInfo lotNumberInfo) {
					lotNumbers.remove(lotNumberInfo);
				}

				/**
				 * A single lot record always counts as one data item.
				 */
				public int getDataCount() {
					return 1;
				}

				public void clearData() {
					lotEntryNumber = 0;
					lotNumber = "";
					quantity = 0;
				}

				public String getElementName() {
					return RecordedMaterialEntryList.Entry.XML_ELEMENT_LOT_ENTRY;
				}

				public String getElementValue() {
					return null;
				}
				
				/** The children as the request writer reads them. */
				public SaxRepresentable[] getDetails() { return getSaxRepresentable(); }

				/**
				 * Children in order: lotEntryNumber, lotNumber, lotQuantity.
				 */
				public SaxRepresentable[] getSaxRepresentable() {
					ArrayList<SaxRepresentable> representable = new ArrayList<SaxRepresentable>();
					representable.add(new SimpleElement(RecordedMaterialEntryList.Entry.XML_ELEMENT_LOT_ENTRY_NUMBER, 	Integer.toString(lotEntryNumber)));
					representable.add(new SimpleElement("lotNumber", 		lotNumber));
					representable.add(new SimpleElement(RecordedMaterialEntryList.Entry.XML_ELEMENT_LOT_QUANTITY, 		Double.toString(quantity)));
					SaxRepresentable representableArray[];
					representableArray = new SaxRepresentable[representable.size()];
					return representable.toArray(representableArray);
				}
			}
		}

		/**
		 * Serial records for one entry, built the same way as LotNumbers; add does not check
		 * MAX_ENTRIES.
		 */
		public class SerialNumbers extends CmsDataModel {
			public static final int MAX_ENTRIES = 99;
			private ArrayList<SerialInfo> serialNumbers;
			
			public SerialNumbers() {
				serialNumbers = new ArrayList<SerialInfo>();
			}
			
			public int getDataCount() {
				return serialNumbers.size();
			}
			
			public void clearData() {
				serialNumbers.clear();
			}
			
			public void add(SerialInfo serialNumberInfo) {
				serialNumbers.add(serialNumberInfo);
			}
			
			public void remove(SerialInfo serialNumberInfo) {
				serialNumbers.remove(serialNumberInfo);
			}
			
			public SerialInfo getSerialEntry( int row ){
				if( row >= 0 && row < serialNumbers.size() ) {
					return serialNumbers.get(row);
				}
				return null;
			}

			public ComplexElement getSaxRepresentable() {
				ArrayList<SaxRepresentable> representable = new ArrayList<SaxRepresentable>();
				for( SerialInfo serialNumber : serialNumbers ) {
					// Keeps a serial record when its serial number or its quantity is above zero,
					// so a record with serial 0 and quantity 0 is left out.
					if( serialNumber.getSerialNumber() > 0 || serialNumber.getQuantity() > 0 ) {
						representable.add(serialNumber);
					}					
				}
				SaxRepresentable representableArray[];
				representableArray = new SaxRepresentable[representable.size()];
				return new ComplexElement(RecordedMaterialEntryList.Entry.XML_ELEMENT_SERIAL_NUMBERS, representable.toArray(representableArray));
			}
			
			/**
			 * Unlike LotInfo, it has no add or remove of its own; records are added through
			 * SerialNumbers or Entry.addSerialNumber.
			 */
			public class SerialInfo extends CmsDataModel implements SaxRepresentable {
		
				private int serialEntryNumber;
				private long serialNumber;
				private double quantity;
				
				public SerialInfo() {
					clearData();
				}

				public int getSerialEntryNumber() {
					return serialEntryNumber;
				}

				public void setSerialEntryNumber(int serialEntryNumber) {
					this.serialEntryNumber = serialEntryNumber;
				}
				
				public long getSerialNumber() {
					return serialNumber;
				}

				public void setSerialNumber(long serialNumber) {
					this.serialNumber = serialNumber;
				}

				public double getQuantity() {
					return quantity;
				}

				public void setQuantity(double quantity) {
					this.quantity = quantity;
				}

				public int getDataCount() {
					return 1;
				}

				public void clearData() {
					serialEntryNumber = 0;
					serialNumber = 0;
					quantity = 0;
				}

				public String getElementName() {
					return RecordedMaterialEntryList.Entry.XML_ELEMENT_SERIAL_ENTRY;
				}
				public String getElementValue() {
					return null;
				}
				
				/** The children as the request writer reads them. */
				public SaxRepresentable[] getDetails() { return getSaxRepresentable(); }

				/**
				 * Children in order: serialEntryNumber, serialNumber, serialQuantity.
				 */
				public SaxRepresentable[] getSaxRepresentable() {
					ArrayList<SaxRepresentable> representable = new ArrayList<SaxRepresentable>();
					representable.add(new SimpleElement(RecordedMaterialEntryList.Entry.XML_ELEMENT_SERIAL_ENTRY_NUMBER,  Integer.toString(serialEntryNumber)));
					representable.add(new SimpleElement("serialNumber", Long.toString(serialNumber)));
					representable.add(new SimpleElement(RecordedMaterialEntryList.Entry.XML_ELEMENT_SERIAL_QUANTITY, Double.toString(quantity)));
					SaxRepresentable representableArray[];
					representableArray = new SaxRepresentable[representable.size()];
					return representable.toArray(representableArray);
				}
			}		
		}	
	}
}
