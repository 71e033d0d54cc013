/*
 * Holds one customer order as an editable data model: scalar header fields, nested parts such as
 * bill-to, ship-to, commission, dates, freight, totals and order items, and cached snapshots of
 * earlier values. The constructor and clearData both run setToDefaultState, which gives most
 * fields empty strings or fresh objects, so getters on those parts return non-null right after
 * creation. Some methods notify listeners, and each does so through SwingUtilities.invokeLater
 * onto the Swing event thread: three fire the inherited data-changed event, while setTotals and
 * dataEdited fire the separate data-edited event. The inner SaxRepresentable view reads the live
 * fields when its details are asked for and lays them out as a fixed list of XML child elements.
 */
package com.cms.plugin.oe.order;

import com.cms.common.data.CmsDataModel;
import com.cms.common.oe_refactored.model.CustomerDetail;
import com.cms.plugin.data.DataEditedListener;
import com.cms.plugin.data.EditableData;
import com.cms.plugin.data.SimpleElement;
import com.cms.plugin.oe.model.ShipToDetail;
import com.cms.plugin.oe.order.orderitem.OrderItems;
import com.cms.xml.xmliface.SaxRepresentable;

import javax.swing.SwingUtilities;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CustomerOrder extends CmsDataModel {

	static Logger logger = LogManager.getLogger(CustomerOrder.class);
	
	private int orderNumber;

	private String plantCode;

	private String orderType;

	private BillTo billTo;

	private ShipTo shipTo;

	private String attention;

	private String phoneNumber;

	private String shipVia;

	private String termsCode;

	private String poNumber;

	private String quoteNumber;

	private String currencyCode;

	private CommissionPolicy commissionPolicy;

	private String arBankCode;

	private String territory;
	private String availableForProduction;
	private boolean allowBackOrder;

	private boolean shipComplete;

	private String orderSource;

	private String soldFromCustomer;

	private boolean payByCreditCard;

	private String customerReference;

	private String departmentNumber;

	private String promotionNumber;

	private boolean expedited;

	private String claimOrder;

	private StatusInfo statusInfo;

	private String fstLicence;

	private String pstLicence;

	private FreightInfo freightInfo;

	private DateInfo dateInfo;

	private Total totals;

	private AuditInfo auditInfo;

	private DiscountInfo discountInfo;

	private InvoiceInfo invoiceInfo;

	private OrderItems orderItems;

	private RevisionList revisions;

	private String dropShip;
	
	private UserDefinedFieldsList userDefinedFields;
	
	private String saturdayDelivery;
	private String saturdayPickup;	
	private String shipToConsumer;
	private TaxInfo taxInfo;
	
	private CustomerDetail completeBillTo;
	
	/**
	 * Holds the policy saved by setLastCommissionPolicy; while it is non-null a commission change
	 * can be reverted, and revertToLastCommissionPolicy clears it.
	 */
	private CommissionPolicy lastCommissionPolicy;
	private String stockLocationPlant;
	private String stockLocationRoom;
	
	private String notes;

	/**
	 * Serves only as a listener registry: addDataEditedListener adds to it and dataEdited fires
	 * it; the empty anonymous subclass adds no behaviour.
	 */
	private EditableData ed = new EditableData() {
	};

	/**
	 * Null until cachePreviousCustomerInfo runs; each call replaces it with a new snapshot.
	 */
	private CustomerInfo previousCustomerInfo;
	/**
	 * Null until cacheMonitoredFields runs; each call replaces it.
	 */
	private CustomerOrderMonitoredFields monitoredFields;

	public CustomerOrder() {
		setToDefaultState();
	}

	public RevisionList getRevisions() {
		return revisions;
	}

	/**
	 * Stamps the current order number onto the list, so setOrderNumber must come first; a later
	 * setOrderNumber does not reach a list already set here. rs must not be null.
	 */
	public void setRevisions(RevisionList rs) {
		revisions = rs;
		revisions.setOrderNumber(orderNumber);
	}

	public boolean isPayByCreditCard() {
		return payByCreditCard;
	}

	public String getCustomerReference() {
		return customerReference;
	}

	public int getOrderNumber() {
		return orderNumber;
	}

	public String getPlantCode() {
		return plantCode;
	}

	public String getOrderType() {
		return orderType;
	}

	public BillTo getBillTo() {
		return billTo;
	}

	public ShipTo getShipTo() {
		return shipTo;
	}

	public String getAttention() {
		return attention;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public String getShipVia() {
		return shipVia;
	}

	public String getTermsCode() {
		return termsCode;
	}

	public String getPoNumber() {
		return poNumber;
	}

	public String getQuoteNumber() {
		return quoteNumber;
	}

	public String getCurrencyCode() {
		return currencyCode;
	}

	public CommissionPolicy getCommissionPolicy() {
		return commissionPolicy;
	}

	public String getArBankCode() {
		return arBankCode;
	}

	/**
	 * Returns the full room string, not the plant prefix split off by setDefaultStockLocation.
	 */
	public String getDefaultStockLocation() {
		return stockLocationRoom;
	}

	public String getTerritory() {
		return territory;
	}

	/**
	 * Returns the stored string as it is; unlike the flags below it is not held as a boolean.
	 */
	public String isAvailableForProduction() {
		return availableForProduction;
	}

	public boolean isAllowBackOrder() {
		return allowBackOrder;
	}

	public boolean isShipComplete() {
		return shipComplete;
	}

	public String getOrderSource() {
		return orderSource;
	}

	public String getSoldFromCustomer() {
		return soldFromCustomer;
	}

	public String getDepartmentNumber() {
		return departmentNumber;
	}

	public String getPromotionNumber() {
		return promotionNumber;
	}

	public String getClaimOrder() {
		return claimOrder;
	}

	public StatusInfo getStatusInfo() {
		return statusInfo;
	}

	public String getFstLicence() {
		return fstLicence;
	}

	public String getPstLicence() {
		return pstLicence;
	}

	public FreightInfo getFreightInfo() {
		return freightInfo;
	}

	public DateInfo getDateInfo() {
		return dateInfo;
	}

	public Total getTotals() {
		return totals;
	}

	public AuditInfo getAuditInfo() {
		return auditInfo;
	}

	public DiscountInfo getDiscountInfo() {
		return discountInfo;
	}

	public InvoiceInfo getInvoiceInfo() {
		return invoiceInfo;
	}

	public OrderItems getOrderItems() {
		return orderItems;
	}

	//******** Setters ************

	public void setOrderNumber(int no) {
		orderNumber = no;
	}

	public void setPlantCode(String arg) {
		plantCode = arg;
	}

	public void setOrderType(String arg) {
		orderType = arg;
	}

	public void setBillTo(BillTo arg) {
		billTo = arg;
	}

	public void setCompleteBillTo(CustomerDetail arg) {
		completeBillTo = arg;
		// Deferred so listeners run later on the Swing event thread, after the caller's current
		// work, whichever thread calls this.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				fireDataChanged();
			}
		});
	}
	
	public CustomerDetail getCompleteBillTo() {
		return completeBillTo;
	}
	
	public void setShipTo(ShipTo arg) {
		shipTo = arg;
	}

	public void setAttention(String arg) {
		attention = arg;
	}

	public void setPhoneNumber(String arg) {
		phoneNumber = arg;
	}

	public void setShipVia(String arg) {
		shipVia = arg;
	}

	public void setTermsCode(String arg) {
		termsCode = arg;
	}

	public void setPoNumber(String arg) {
		poNumber = arg;
	}

	public void setQuoteNumber(String arg) {
		quoteNumber = arg;
	}

	public void setCurrencyCode(String arg) {
		currencyCode = arg;
	}

	public void setCommissionPolicy(CommissionPolicy arg) {
		commissionPolicy = arg;
	}

	// Keeps the previous commission policy so a change can be reverted.
	public void setLastCommissionPolicy( CommissionPolicy comPol ) {
		lastCommissionPolicy = comPol;
	}
	
	/**
	 * Puts back the saved policy and clears the saved slot, so didCommissionChange then returns
	 * false; with nothing saved, the current policy becomes null.
	 */
	public void revertToLastCommissionPolicy() {
		setCommissionPolicy(lastCommissionPolicy);
		lastCommissionPolicy = null;
	}
	
	/**
	 * Only checks that a saved policy exists; it does not compare it with the current one.
	 */
	public boolean didCommissionChange() {
		return (lastCommissionPolicy != null);
	}
	
	public void setArBankCode(String arg) {
		arBankCode = arg;
	}

	/**
	 * Splits a combined location: the room gets the whole string, the plant gets the first three
	 * characters with trailing spaces removed. For example "AB MAIN" gives plant "AB" and room "AB
	 * MAIN", while "A1" gives "A1" for both. A null argument leaves both fields unchanged.
	 */
	public void setDefaultStockLocation(String l) {
		if (l != null){
			if(l.length()<=3){
				stockLocationPlant = l;
				stockLocationRoom = l;
			}else{
				stockLocationPlant = rtrim(l.substring(0, 3));
				stockLocationRoom = l;
			}
		}
	}
	
	/**
	 * Strips only trailing whitespace and keeps leading spaces, so " A  " becomes " A"; str must
	 * not be null.
	 */
	public static String rtrim(String str) {
		return str.replaceAll("\\s+$", "") ;
	}
	
	public String getStockLocationPlant() {
		return stockLocationPlant;
	}
	
	public void setStockLocationPlant(String stockLocationPlant) {
		this.stockLocationPlant = stockLocationPlant;
	}
	
	public String getStockLocationRoom() {
		return stockLocationRoom;
	}
	
	public void setStockLocationRoom(String stockLocationRoom) {
		this.stockLocationRoom = stockLocationRoom;
	}
	
	public void setTerritory(String arg) {
		territory = arg;
	}

	public void setAvailableForProduction(String arg) {
		availableForProduction = arg;
	}

	public void setAllowBackOrder(boolean arg) {
		allowBackOrder = arg;
	}

	/**
	 * Only the exact string "Y" means true; "y", "N" or "" all give false, and a null argument
	 * throws NullPointerException.
	 */
	public void setAllowBackOrder(String arg) {
		allowBackOrder = arg.equals("Y");
	}

	/**
	 * Text form of the flag for the XML output; ship complete and credit card use the same Y/N
	 * encoding.
	 */
	public String getAllowBackOrder() {
		if (allowBackOrder)
			return "Y";
		else
			return "N";
	}

	public void setShipComplete(boolean arg) {
		shipComplete = arg;
	}

	public String getShipComplete() {
		if (shipComplete)
			return "Y";
		else
			return "N";
	}

	public void setExpedited(boolean arg) {
		expedited = arg;
	}

	public boolean isExpedited() {
		return expedited;
	}

	/**
	 * Encodes the flag as "1" when expedited and "2" otherwise, not Y/N like the other flags.
	 */
	public String getExpedited() {
		if (expedited)
			return "1";
		else
			return "2";
	}

	public void setOrderSource(String arg) {
		orderSource = arg;
	}

	public void setSoldFromCustomer(String arg) {
		soldFromCustomer = arg;
	}

	public void setPayByCreditCard(boolean arg) {
		payByCreditCard = arg;
	}

	/**
	 * Same rule as setAllowBackOrder(String): only exact "Y" is true, and null throws.
	 */
	public void setPayByCreditCard(String arg) {
		payByCreditCard = arg.equals("Y");
	}

	public String getPayByCreditCard() {
		if (payByCreditCard)
			return "Y";
		else
			return "N";
	}

	public void setCustomerReference(String arg) {
		customerReference = arg;
	}

	public void setDepartmentNumber(String arg) {
		departmentNumber = arg;
	}

	public void setPromotionNumber(String arg) {
		promotionNumber = arg;
	}

	public void setClaimOrder(String arg) {
		claimOrder = arg;
	}

	public void setStatusInfo(StatusInfo arg) {
		statusInfo = arg;
	}

	public void setFstLicence(String arg) {
		fstLicence = arg;
	}

	public void setPstLicence(String arg) {
		pstLicence = arg;
	}

	public void setFreightInfo(FreightInfo arg) {
		freightInfo = arg;
	}

	public void setDateInfo(DateInfo arg) {
		dateInfo = arg;
	}

	public void setTotals(Total arg) {
		totals = arg;
		// Unlike the other part setters, replacing totals notifies the data-edited listeners,
		// again deferred to the Swing event thread.
		dataEdited();
	}

	public void setAuditInfo(AuditInfo arg) {
		auditInfo = arg;
	}

	public void setDiscountInfo(DiscountInfo arg) {
		discountInfo = arg;
	}

	public void setInvoiceInfo(InvoiceInfo arg) {
		invoiceInfo = arg;
	}

	public void setOrderItems(OrderItems arg) {
		// arg must not be null, since the back-link call below dereferences it.
		orderItems = arg;

		// sets orderItems's parent order
		orderItems.setOrder(this);

	}

	@Override
	public int getDataCount() {
		return 0;
	}

	@Override
	public void clearData() {
		setToDefaultState();
	}

	/**
	 * Resets most fields to empty strings, false or freshly built parts, and the order number to
	 * -1. Fields not assigned here, namely completeBillTo, lastCommissionPolicy, notes, dropShip,
	 * the Saturday and ship-to-consumer values and the two cached snapshots, keep their values
	 * across clearData and start as null in a new object.
	 */
	private void setToDefaultState() {
		allowBackOrder = false;
		arBankCode = "";
		attention = "";
		auditInfo = new AuditInfo();
		availableForProduction = "";
		billTo = new BillTo();
		claimOrder = "";
		commissionPolicy = new CommissionPolicy(false);
		currencyCode = "";
		customerReference = "";
		dateInfo = new DateInfo();
		stockLocationPlant = "";
		stockLocationRoom = "";
		departmentNumber = "";
		discountInfo = new DiscountInfo();
		expedited = false;
		freightInfo = new FreightInfo();
		fstLicence = "";
		invoiceInfo = new InvoiceInfo();
		orderItems = new OrderItems();
		orderNumber = -1;
		orderSource = "";
		orderType = "";
		payByCreditCard = false;
		phoneNumber = "";
		plantCode = "";
		promotionNumber = "";
		pstLicence = "";
		quoteNumber = "";
		shipComplete = false;
		shipTo = new ShipTo();
		shipVia = "";
		soldFromCustomer = "";
		setState(1);
		statusInfo = new StatusInfo();
		termsCode = "";
		territory = "";
		totals = new Total();
		revisions = new RevisionList();
		userDefinedFields = new UserDefinedFieldsList();
		taxInfo = new TaxInfo();
	}

	/**
	 * Copies the ship-to's carrier, FOB, prepaid/collect and service codes into the existing
	 * FreightInfo, its salesman into the existing CommissionPolicy, and its ship-via and territory
	 * into this order, then fires one deferred data-changed event for the whole batch.
	 */
	public void setShipToDetails(ShipToDetail sd) {
		getFreightInfo().setCarrierCode(sd.getCarrierCode());
		getFreightInfo().setFobCode(sd.getFobCode());
		getFreightInfo().setPrepaidCollect(sd.getPrepaidCollect());
		getCommissionPolicy().setSalesmanCode(sd.getSalesmanCode());
		getFreightInfo().setServiceCode(sd.getServiceCode());
		setShipVia(sd.getShipVia());
		setTerritory(sd.getTerritoryCode());

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				fireDataChanged();
			}

		});
	}

	// Returns the Ship_To_Code if it's present, bill_to_code otherwise.
	public String getCustomer() {
		// A null ShipTo counts as having no ship-to code; billTo must then be non-null, which
		// setToDefaultState provides.
		if (shipTo == null || shipTo.getShipToCode().length() == 0) {
			return billTo.getBillToCode();
		} else {
			return shipTo.getShipToCode();
		}
	}

	/**
	 * The only setter of notes; it fires a deferred data-changed event, while getNotes returns the
	 * field directly.
	 */
	public void setOrderNotes(String orderNotes) {
		notes = orderNotes;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				fireDataChanged();
			}

		});		
	}

	public String getNotes() {
		return notes;
	}

	public String getDropShip() {
		return dropShip;
	}

	public void setDropShip(String dropShip) {
		this.dropShip = dropShip;
	}
	
	/**
	 * Queues the edit event onto the Swing event thread, so listeners run after the caller returns
	 * rather than inside its call.
	 */
	public void dataEdited() {
		SwingUtilities.invokeLater(new Runnable(){
			public void run(){
				ed.fireDataEdited();		
			}
		});
	}

	public void addDataEditedListener(DataEditedListener arg) {
		ed.addDataEditedListener(arg);
	}

	/**
	 * Each call gives a new view bound to this order; values are read when getDetails runs, not
	 * when the view is made.
	 */
	public SaxRepresentable getSaxRepresentable() {
		return new CustomerOrder_SaxRepresentable();
	}

	public void dataStateChanged(int state) {
		setState(state);
	}

	public class CustomerOrder_SaxRepresentable implements SaxRepresentable {

		public String getElementName() {
			return "CustomerOrder";
		}

		public String getElementValue() {
			return null;
		}

		public SaxRepresentable[] getDetails() {
			// The array size must equal the number of slots filled below: an extra entry without
			// raising it throws ArrayIndexOutOfBoundsException, and fewer entries leave null
			// slots. Slot order is the XML child order.
			SaxRepresentable[] result = new SaxRepresentable[43];

			// The int becomes text by string concatenation, so the default -1 is written as "-1".
			result[0] = new SimpleElement("OrderNumber", "" + getOrderNumber());
			result[1] = new SimpleElement("PlantCode", getPlantCode());
			result[2] = new SimpleElement("OrderType", getOrderType());
			// Nested parts implement SaxRepresentable themselves and are placed directly, each
			// writing its own element.
			result[3] = getBillTo();
			result[4] = getShipTo();
			result[5] = new SimpleElement("Attention", getAttention());
			result[6] = new SimpleElement("PhoneNumber", getPhoneNumber());
			result[7] = new SimpleElement("ShipVia", getShipVia());
			result[8] = new SimpleElement("TermsCode", getTermsCode());
			result[9] = new SimpleElement("PONumber", getPoNumber());
			result[10] = new SimpleElement("QuoteNumber", getQuoteNumber());
			result[11] = new SimpleElement("CurrencyCode", getCurrencyCode());
			result[12] = getCommissionPolicy();
			result[13] = new SimpleElement("ARBankCode", getArBankCode());
			// Writes the room string, which holds the full location passed to
			// setDefaultStockLocation.
			result[14] = new SimpleElement("DefaultStockLocation",
					getDefaultStockLocation());
			result[15] = new SimpleElement("TerritoryCode", getTerritory());
			result[16] = new SimpleElement("AvailableForProduction",
					isAvailableForProduction());
			result[17] = new SimpleElement("AllowBackOrder",
					getAllowBackOrder());
			result[18] = new SimpleElement("ShipComplete", getShipComplete());
			result[19] = new SimpleElement("OrderSource", getOrderSource());
			result[20] = new SimpleElement("SoldFromCustomer",
					getSoldFromCustomer());
			result[21] = new SimpleElement("PayByCreditCard",
					getPayByCreditCard());
			result[22] = new SimpleElement("CustomerReference",
					getCustomerReference());
			result[23] = new SimpleElement("DepartmentNumber",
					getDepartmentNumber());
			result[24] = new SimpleElement("PromotionNumber",
					getPromotionNumber());
			result[25] = new SimpleElement("ExpeditedOrder", getExpedited());
			result[26] = new SimpleElement("ClaimOrder", getClaimOrder());
			result[27] = getOrderItems();
			result[28] = getStatusInfo();
			result[29] = new SimpleElement("FSTLicence", getFstLicence());
			result[30] = new SimpleElement("PSTLicence", getPstLicence());
			result[31] = getFreightInfo();
			result[32] = getDateInfo();
			result[33] = getTotals();
			result[34] = getAuditInfo();
			result[35] = getDiscountInfo();
			result[36] = getInvoiceInfo();
			result[37] = getRevisions();
			result[38] = getUserDefinedFields();
			// The dropShip value is written under the element name CustomerClientNumber.
			result[39] = new SimpleElement("CustomerClientNumber", getDropShip() );
			result[40] = new SimpleElement("SaturdayDelivery", getSaturdayDelivery() );
			result[41] = new SimpleElement("SaturdayPickup", getSaturdayPickup() );
			result[42] = new SimpleElement("ShipToConsumer", getShipToConsumer() );
			
			return result;
		}
	}

	public UserDefinedFieldsList getUserDefinedFields() {
		return userDefinedFields;
	}

	public void setUserDefinedFields(UserDefinedFieldsList userDefinedFields) {
		this.userDefinedFields = userDefinedFields;
	}

	public String getSaturdayDelivery() {
		return saturdayDelivery;
	}

	public void setSaturdayDelivery(String saturdayDelivery) {
		this.saturdayDelivery = saturdayDelivery;
	}

	public String getSaturdayPickup() {
		return saturdayPickup;
	}

	public void setSaturdayPickup(String saturdayPickup) {
		this.saturdayPickup = saturdayPickup;
	}

	public String getShipToConsumer() {
		return shipToConsumer;
	}

	public void setShipToConsumer(String shipToConsumer) {
		this.shipToConsumer = shipToConsumer;
	}

	public CustomerInfo getPreviousCustomerInfo() {
		return previousCustomerInfo;
	}

	public void cacheMonitoredFields() {
		// Takes a fresh snapshot of stock location, commission, date and tax values; the order's
		// commission policy, date info and tax info must be non-null.
		monitoredFields = new CustomerOrderMonitoredFields(this);
	}
	
	public CustomerOrderMonitoredFields getMonitoredFields() {
		return monitoredFields;
	}
	
	public void cachePreviousCustomerInfo() {
		// Records the customer-related values as they are now: plant, bill-to code, ship-to type
		// and code, ship-to-consumer, salesman, drop ship, sold-from customer, stock location
		// room, and the promise and cancel values. BillTo, ShipTo, CommissionPolicy and DateInfo
		// must be non-null.
		CustomerInfo ci = new CustomerInfo();

		ci.setPlantCode(getPlantCode());
		ci.setBillToCode(getBillTo().getBillToCode());
		ci.setShipToType(getShipTo().getShipToType());
		ci.setShipToCode(getShipTo().getShipToCode());
		ci.setShipToConsumer(getShipToConsumer());

		ci.setSalesmanCode(getCommissionPolicy().getSalesmanCode());
		
		ci.setDropShip(getDropShip());
		ci.setSoldFromCustomer(getSoldFromCustomer());

		ci.setDefaultStockLocation(getDefaultStockLocation());

		ci.setPromiseDate(getDateInfo().getPromiseDate());
		ci.setPromiseTime(getDateInfo().getPromiseTime());
		ci.setCancelDate(getDateInfo().getCancelDate());
		
		previousCustomerInfo = ci;
	}

	public TaxInfo getTaxInfo() {
		return taxInfo;
	}

	public void setTaxInfo(TaxInfo taxInfo) {
		this.taxInfo = taxInfo;
	}
}
