/*
 * Holds one order line's data (part, price, codes, stock location, quantities, taxes, releases and
 * other parts) and tells listeners when a value changes. Plain setters compare the new value with
 * the current one and call the inherited fireDataEdited only on a real change. Setters for nested
 * objects instead register this item as their DataEditedListener, so a later edit inside a child
 * reaches dataEdited, which fires the item's own event. A separate DataState carries an integer
 * state with its own listeners. The inner OrderItem_SaxRepresentable exposes the current values as
 * an "OrderItem" element tree, and clone rebuilds a copy through the setters.
 */
package com.cms.plugin.oe.order.orderitem;

import com.cms.common.data.DataState;
import com.cms.common.data.DataStateListener;
import com.cms.plugin.data.DataEditedListener;
import com.cms.plugin.data.EditableData;
import com.cms.plugin.data.SimpleElement;
import com.cms.plugin.oe.order.CommissionPolicy;
import com.cms.plugin.oe.order.CustomerOrder;
import com.cms.plugin.oe.order.UserDefinedFieldsList;
import com.cms.plugin.oe.ui.configurator.generic.ConfiguredModel;
import com.cms.xml.xmliface.SaxRepresentable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * As a DataEditedListener the item hears edits from the nested objects it has registered with and
 * passes them on as its own data-edited event.
 */
public class OrderItem extends EditableData implements DataEditedListener, Cloneable {

	/**
	 * Keeps an integer state and its own listener list, apart from the data-edited listeners
	 * inherited from EditableData; getState, setState and the add and remove methods below all
	 * delegate to it.
	 */
	private DataState state = new DataState();

	static Logger logger = LogManager.getLogger(OrderItem.class);

	/**
	 * Becomes true at the end of the constructor and is otherwise changed only through setReady,
	 * including when clone copies it.
	 */
	private boolean isReady;
	private ItemTotal itemTotal;
	private int orderNumber;
	private int itemNumber;
	private String partNumber;
	private String type;
	private double unitPrice;
	private CommissionPolicy commissionPolicy;
	private String majorSalesCode;
	private String minorSalesCode;
	private String GLExpenseCode;
	private String itemStatus;
	private String activeIndicator;
	private String creditReasonCode;
	private String storeNumber;
	private String pickType;
	private ItemFreight itemFreight;
	private ItemQuantity itemQuantity;
	private ItemDateInfo itemDateInfo;
	private ItemTaxInfo itemTaxInfo;
	private String releaseTemp1;
	private double releaseTemp2;
	private String createdBy;
	private String directBuy;
	private int requisitionNumber;
	private String projectNumber;
	private String warrantyClaim;
	private String warrantyClaimDetail;

	private ItemPriceInfo priceInfo;
	private ItemDiscounts discounts;
	private String optionList;
	private ItemDescriptions descriptions;
	private ItemReleases releases;
	private PriceList priceList;
	private OptionList itemOptionList;
	private ItemPartDetail itemPartDetail;
	private ItemRequisitionDetail itemRequisitionDetails;
	private ConfiguredModel configuredModel;
	private UserDefinedFieldsList userDefinedFields;
	private String allowLateShipment;

	private String directBuyAction;
	private String scdPart;

	private boolean  isPriceLocked;

	private ATSPriorityQuantityList atsPriorityQuantityList;

	/**
	 * Written only through its plain setter, which fires no event; it is read by clone and emitted
	 * as the last XML child.
	 */
	private double handlingFeePercentage;

	/**
	 * Returns the integer held by the DataState, so a change made through setState is visible here
	 * at once.
	 */
	public int getState() {
		return state.getState();
	}

	public void setState(int state) {
		this.state.setState(state);
	}

	/**
	 * Listeners added here follow state changes only; value edits are announced through the
	 * separate data-edited mechanism.
	 */
	public void addDataStateListener(DataStateListener listener) {
		state.addDataStateListener(listener);
	}

	public void removeDataStateListener(DataStateListener listener) {
		state.removeDataStateListener(listener);
	}

	public String getType() {
		return type;
	}

	public void setType(String aType) {
		type = aType;
	}

	public boolean isPriceLocked() {
		return isPriceLocked;
	}

	public void setPriceLocked(boolean priceLocked) {
		isPriceLocked = priceLocked;
	}

	public ConfiguredModel getConfiguredModel() {
		return configuredModel;
	}

	public void setConfiguredModel(ConfiguredModel configuredModel) {
		this.configuredModel = configuredModel;
	}

	//	Get the PriceList object assigned to this item
	public PriceList getPriceList() {
		return priceList;
	}

	//	Set the PriceList object for this item
	public void setPriceList(PriceList list) {
		// The list is stored without any equality check, and the following call fires a
		// data-edited event even if the same list is passed again.
		this.priceList = list;
		dataEdited();
	}

	//	get the Option List object assigned to this item
	public OptionList getItemOptionList() {
		return itemOptionList;
	}

	//	set OptionList class for this item
	public void setItemOptionList(OptionList aList) {
		// No event is fired and no listener is registered, so edits inside the option list are not
		// forwarded by this item.
		itemOptionList = aList;
	}

	//get the Releases
	public ItemReleases getReleases() {
		return releases;
	}

	// set Releases for this item
	public void setReleases(ItemReleases releases) {
		this.releases = releases;
	}

	public ATSPriorityQuantityList getATSPriorityQuantityList() {
		return atsPriorityQuantityList;
	}

	public void setATSPriorityQuantityList(ATSPriorityQuantityList priorityQuantityList) {
		this.atsPriorityQuantityList = priorityQuantityList;
	}

	public OrderItem() {
		// Delegates with order and item numbers of zero.
		this(0, 0);
	}

	public OrderItem(int orderNumber, int itemNumber) {
		this.orderNumber = orderNumber;
		this.itemNumber = itemNumber;

		clear();

		// The item is marked ready only after clear() has given every listed field its starting
		// value.
		isReady = true;

	}

	/**
	 * Gives each field it lists an empty string, a zero or a new object, which the equals checks
	 * in the setters and the XML output rely on; type, priceList, configuredModel,
	 * itemRequisitionDetails, order, isPriceLocked and handlingFeePercentage are not touched, and
	 * no event is fired.
	 */
	public void clear() {
		orderNumber = 0;
		itemNumber = 0;
		partNumber = "";
		stockLocationPlant = "";
		stockLocationRoom = "";
		unitPrice = 0;
		commissionPolicy = new CommissionPolicy(true);
		majorSalesCode = "";
		minorSalesCode = "";
		GLExpenseCode = "";
		itemStatus = "";
		activeIndicator = "";
		creditReasonCode = "";
		storeNumber = "";
		pickType = "";
		itemFreight = new ItemFreight();
		itemQuantity = new ItemQuantity();
		itemDateInfo = new ItemDateInfo();
		itemTaxInfo = new ItemTaxInfo();
		releaseTemp1 = "";
		releaseTemp2 = 0;
		createdBy = "";
		directBuy = "";
		requisitionNumber = 0;
		projectNumber = "";
		warrantyClaim = "";
		warrantyClaimDetail = "";
		priceInfo = new ItemPriceInfo();
		discounts = new ItemDiscounts();
		itemOptionList = new OptionList();
		optionList = "";
		descriptions = new ItemDescriptions();
		allowLateShipment = "";
		directBuyAction = "";
		scdPart = "";
		releases = new ItemReleases();
		atsPriorityQuantityList = new ATSPriorityQuantityList();
		itemTotal = new ItemTotal();
		userDefinedFields = new UserDefinedFieldsList();
	}

	public boolean isReady() {
		return isReady;
	}

	public void setReady(boolean isReady) {
		this.isReady = isReady;
	}

	public int getItemNumber() {
		return itemNumber;
	}

	public String getPartNumber() {
		return partNumber;
	}

	public double getUnitPrice() {
		return unitPrice;
	}

	public CommissionPolicy getCommissionPolicy() {
		return commissionPolicy;
	}

	public String getMajorSalesCode() {
		return majorSalesCode;
	}

	public String getMinorSalesCode() {
		return minorSalesCode;
	}

	public String getGLExpenseCode() {
		return GLExpenseCode;
	}

	public String getItemStatus() {
		return itemStatus;
	}

	public String getActiveIndicator() {
		return activeIndicator;
	}

	public String getCreditReasonCode() {
		return creditReasonCode;
	}

	public String getStoreNumber() {
		return storeNumber;
	}

	public String getPickType() {
		return pickType;
	}

	public ItemFreight getItemFreight() {
		return itemFreight;
	}

	public ItemQuantity getItemQuantity() {
		return itemQuantity;
	}

	public ItemDateInfo getItemDateInfo() {
		return itemDateInfo;
	}

	public ItemTaxInfo getItemTaxInfo() {
		return itemTaxInfo;
	}

	public String getReleaseTemp1() {
		return releaseTemp1;
	}

	public double getReleaseTemp2() {
		return releaseTemp2;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public String getDirectBuy() {
		return directBuy;
	}

	public int getRequisitionNumber() {
		return requisitionNumber;
	}

	public String getProjectNumber() {
		return projectNumber;
	}

	public String getWarrantyClaim() {
		return warrantyClaim;
	}

	public String getWarrantyClaimDetail() {
		return warrantyClaimDetail;
	}

	public ItemPriceInfo getPriceInfo() {
		return priceInfo;
	}

	public ItemDiscounts getDiscounts() {
		return discounts;
	}

	public String getOptionList() {
		return optionList;
	}

	public int getOrderNumber() {
		return orderNumber;
	}

	public ItemDescriptions getDescriptions() {
		return descriptions;
	}

	public void setOrder(CustomerOrder order) {
		// A null order is ignored and leaves the current order in place.
		if (order == null) return;
		// If an order is already attached and the new one has the same order number, the call
		// keeps the order object already held.
		if (this.order != null && orderNumber == order.getOrderNumber()) return;
		this.order = order;
		orderNumber = order.getOrderNumber();
	}

	public CustomerOrder getOrder() {
		return order;
	}

	public void setItemNumber(int aItemNumber) {
		// The event fires only when the number actually changes, so setting 5 on an item already
		// numbered 5 is silent.
		if (itemNumber != aItemNumber) {
			itemNumber = aItemNumber;
			fireDataEdited();
		}
	}

	public void setPartNumber(String aPartNumber) {
		// The current part number must be non-null for equals to run, which clear() ensures by
		// starting it as an empty string.
		if (!partNumber.equals(aPartNumber)) {
			partNumber = aPartNumber;
			fireDataEdited();
		}
	}

	public void setStockLocation(String aStockLocation) {
		// A null value changes nothing. A value of up to three characters becomes the plant, and
		// the room keeps its old value.
		if (aStockLocation != null) {
			if (aStockLocation.length() <= 3) {
				stockLocationPlant = aStockLocation;
			}
			else {
				// For a longer value the first three characters, with trailing spaces removed,
				// become the plant and the whole string becomes the room; "A1 STORE" gives plant
				// "A1" and room "A1 STORE".
				stockLocationPlant = rtrim(aStockLocation.substring(0, 3));
				stockLocationRoom = aStockLocation;
			}
		}
	}


	/** replace trailing whitespace in a string.
	 * 	@param sz the input string.
	 * 	@return the string with trailing whitespace removed.
	 */
	static public String rtrim(String sz) {
		// The pattern matches one or more whitespace characters at the end of the string only, so
		// "  AB  " becomes "  AB" and leading spaces stay.
		return sz.replaceAll("\\s+$", "");
	}

	public String getStockLocationPlant() {
		return stockLocationPlant;
	}

	public void setStockLocationPlant(String pl) {
		stockLocationPlant = pl;
	}

	public String getStockLocationRoom() {
		return stockLocationRoom;
	}

	public void setStockLocationRoom(String room) {
		stockLocationRoom = room;
	}


	/**
	 * Returns the room, which holds the full location string when setStockLocation received more
	 * than three characters; this value is written as the StockLocation element.
	 */
	public String getDefaultStockLocation() {
		return stockLocationRoom;
	}

	public void setUnitPrice(double aUnitPrice) {
		if (unitPrice != aUnitPrice) {
			unitPrice = aUnitPrice;
			fireDataEdited();
		}
	}

	//	Change the Commission Policy
	public void setCommissionPolicy(CommissionPolicy apolicy) {
		// When the policy differs, the item stores it and subscribes to it, but fires no event of
		// its own for the swap itself.
		if (!commissionPolicy.equals(apolicy)) {
			commissionPolicy = apolicy;
			apolicy.addDataEditedListener(this);
		}
	}

	public void setMajorSalesCode(String aMajorSalesCode) {
		if (!majorSalesCode.equals(aMajorSalesCode)) {
			majorSalesCode = aMajorSalesCode;
			fireDataEdited();
		}
	}

	public void setMinorSalesCode(String aMinorSalesCode) {
		if (!minorSalesCode.equals(aMinorSalesCode)) {
			minorSalesCode = aMinorSalesCode;
			fireDataEdited();
		}
	}

	public void setGLExpenseCode(String aGLExpenseCode) {
		if (!GLExpenseCode.equals(aGLExpenseCode)) {
			GLExpenseCode = aGLExpenseCode;
			fireDataEdited();
		}
	}

	public void setItemStatus(String aItemStatus) {
		if (!itemStatus.equals(aItemStatus)) {
			itemStatus = aItemStatus;
			fireDataEdited();
		}
	}

	public void setActiveIndicator(String aActiveIndicator) {
		if (!activeIndicator.equals(aActiveIndicator)) {
			activeIndicator = aActiveIndicator;
			fireDataEdited();
		}
	}

	public void setCreditReasonCode(String aCreditReasonCode) {
		if (!creditReasonCode.equals(aCreditReasonCode)) {
			creditReasonCode = aCreditReasonCode;
			fireDataEdited();
		}
	}

	public void setStoreNumber(String aStoreNumber) {
		if (!storeNumber.equals(aStoreNumber)) {
			storeNumber = aStoreNumber;
			fireDataEdited();
		}
	}

	public void setPickType(String aPickType) {
		if (!pickType.equals(aPickType)) {
			pickType = aPickType;
			fireDataEdited();
		}
	}

	public void setItemFreight(ItemFreight aItemFreight) {
		// Same pattern as the commission policy: the new object is stored and this item listens to
		// it, while the swap itself fires nothing and an equal object leaves the old one in place.
		if (!itemFreight.equals(aItemFreight)) {
			itemFreight = aItemFreight;
			itemFreight.addDataEditedListener(this);
		}
	}

	public void setItemQuantity(ItemQuantity aItemQuantity) {
		if (!itemQuantity.equals(aItemQuantity)) {
			itemQuantity = aItemQuantity;
			itemQuantity.addDataEditedListener(this);
		}
	}

	public void setItemDateInfo(ItemDateInfo aItemDateInfo) {
		if (!itemDateInfo.equals(aItemDateInfo)) {
			itemDateInfo = aItemDateInfo;
			itemDateInfo.addDataEditedListener(this);
		}
	}

	public void setItemTaxInfo(ItemTaxInfo aItemTaxInfo) {
		if (!itemTaxInfo.equals(aItemTaxInfo)) {
			itemTaxInfo = aItemTaxInfo;
			itemTaxInfo.addDataEditedListener(this);
		}
	}

	public void setReleaseTemp1(String aReleaseTemp1) {
		if (!releaseTemp1.equals(aReleaseTemp1)) {
			releaseTemp1 = aReleaseTemp1;
			fireDataEdited();
		}
	}

	public void setReleaseTemp2(double aReleaseTemp2) {
		if (releaseTemp2 != aReleaseTemp2) {
			releaseTemp2 = aReleaseTemp2;
			fireDataEdited();
		}
	}

	public void setCreatedBy(String aCreatedBy) {
		if (!createdBy.equals(aCreatedBy)) {
			createdBy = aCreatedBy;
			fireDataEdited();
		}
	}

	public void setDirectBuy(String aDirectBuy) {
		if (!directBuy.equals(aDirectBuy)) {
			directBuy = aDirectBuy;
			fireDataEdited();
		}
	}

	public void setRequisitionNumber(int aRequisitionNumber) {
		if (requisitionNumber != aRequisitionNumber) {
			requisitionNumber = aRequisitionNumber;
			fireDataEdited();
		}
	}

	public void setProjectNumber(String aProjectNumber) {
		if (projectNumber != aProjectNumber) {
			projectNumber = aProjectNumber;
			fireDataEdited();
		}
	}

	public void setWarrantyClaim(String aWarrantyClaim) {
		if (!warrantyClaim.equals(aWarrantyClaim)) {
			warrantyClaim = aWarrantyClaim;
			fireDataEdited();
		}
	}

	public void setWarrantyClaimDetail(String aWarrantyClaimDetail) {
		if (!warrantyClaimDetail.equals(aWarrantyClaimDetail)) {
			warrantyClaimDetail = aWarrantyClaimDetail;
			fireDataEdited();
		}
	}

	public void setPriceInfo(ItemPriceInfo aPriceInfo) {
		if (!priceInfo.equals(aPriceInfo)) {
			priceInfo = aPriceInfo;
			priceInfo.addDataEditedListener(this);
		}
	}

	public void setDiscounts(ItemDiscounts aDiscounts) {
		// Unlike the freight, quantity, date, tax and price setters, this one fires an event on
		// change and does not subscribe to the new discounts object.
		if (!discounts.equals(aDiscounts)) {
			discounts = aDiscounts;
			fireDataEdited();
		}
	}

	public void setOptionList(String aOptionList) {
		if (!optionList.equals(aOptionList)) {
			optionList = aOptionList;
			fireDataEdited();
		}
	}

	public void setDescriptions(ItemDescriptions aDescriptions) {
		if (!descriptions.equals(aDescriptions)) {
			descriptions = aDescriptions;
			fireDataEdited();
		}
	}

	//	Get the Detailed Requisition Tracking object for this item (if present)
	public ItemRequisitionDetail getItemRequisitionDetail() {
		return itemRequisitionDetails;
	}

	//	Set the Detailed Requisition Tracking object for this item (if present)
	public void setItemRequisitionDetails(ItemRequisitionDetail details) {
		// A null argument leaves the current details in place; a non-null one is stored and fires
		// an event even if it is the same object.
		if (details != null) {
			itemRequisitionDetails = details;
			fireDataEdited();
		}
	}

	/**
	 * Called by the nested objects this item listens to, and by setPriceList, and it re-announces
	 * each call to this item's own listeners.
	 */
	public void dataEdited() {
		fireDataEdited();
	}

	private String stockLocationPlant;
	private String stockLocationRoom;
	private CustomerOrder order;

	public ItemTotal getItemTotal() {
		return (itemTotal);
	}

	public void setItemTotal(ItemTotal it) {
		itemTotal = it;
	}

	/**
	 * Each call returns a new inner wrapper, and the wrapper reads the item's fields when
	 * getDetails runs, not when it is created.
	 */
	public SaxRepresentable getSaxRepresentable() {
		return new OrderItem_SaxRepresentable();
	}

	public UserDefinedFieldsList getUserDefinedFields() {
		return userDefinedFields;
	}

	public void setUserDefinedFields(UserDefinedFieldsList aList) {
		userDefinedFields = aList;
	}

	public String getAllowLateShipment() {
		return allowLateShipment;
	}

	public void setAllowLateShipment(String flag) {
		allowLateShipment = flag;
	}

	public String getDirectBuyAction() {
		return directBuyAction;
	}

	public void setDirectBuyAction(String directBuyAction) {
		this.directBuyAction = directBuyAction;
	}

	public String getScdPart() {
		return scdPart;
	}

	public void setScdPart(String scdPartValue) {
		scdPart = scdPartValue;
	}

	/**
	 * Inner class, so the getters it calls read the enclosing item's current values.
	 */
	public class OrderItem_SaxRepresentable implements SaxRepresentable {

		public String getElementName() {
			return "OrderItem";
		}

		public String getElementValue() {
			// A null value marks the element as a container whose content is only the child
			// elements from getDetails.
			return null;
		}

		public SaxRepresentable[] getDetails() {
			// The array has exactly 34 fixed slots, indexes 0 to 33, so adding a child needs both
			// a larger size and a new index.
			SaxRepresentable[] details = new SaxRepresentable[34];

			// Numbers are turned into text by string concatenation, so item number 7 becomes "7"
			// and a unit price of 12.5 becomes "12.5".
			details[0] = new SimpleElement("ItemNumber",
					"" + getItemNumber());
			details[1] = new SimpleElement("PartNumber",
					getPartNumber());
			details[2] = new SimpleElement("StockLocation",
					getDefaultStockLocation());
			// Nested objects such as descriptions, commission policy, freight and totals are
			// placed directly as children, each giving its own element.
			details[3] = getDescriptions();
			details[4] = new SimpleElement("UnitPrice",
					"" + getUnitPrice());
			details[5] = getCommissionPolicy();
			details[6] = new SimpleElement("MajorSalesCode",
					getMajorSalesCode());
			details[7] = new SimpleElement("MinorSalesCode",
					getMinorSalesCode());
			details[8] = new SimpleElement("GLExpenseCode",
					getGLExpenseCode());
			details[9] = new SimpleElement("ItemStatus",
					getItemStatus());
			details[10] = new SimpleElement("ActiveIndicator",
					getActiveIndicator());
			details[11] = new SimpleElement("CreditReasonCode",
					getCreditReasonCode());
			details[12] = new SimpleElement("StoreNumber",
					getStoreNumber());
			details[13] = new SimpleElement("PickType",
					getPickType());
			details[14] = getItemFreight();
			details[15] = getItemQuantity();
			details[16] = getItemDateInfo();
			details[17] = getItemTaxInfo();
			details[18] = new SimpleElement("ReleaseTemp1",
					getReleaseTemp1());
			details[19] = new SimpleElement("ReleaseTemp2",
					"" + getReleaseTemp2());
			details[20] = getItemTotal();
			details[21] = new SimpleElement("CreatedBy",
					getCreatedBy());
			details[22] = new SimpleElement("DirectBuy",
					getDirectBuy());
			details[23] = new SimpleElement("RequisitionNumber",
					"" + getRequisitionNumber());
			details[24] = new SimpleElement("ProjectNumber",
					"" + getProjectNumber());
			details[25] = new SimpleElement("WarrantyClaim",
					getWarrantyClaim());
			details[26] = new SimpleElement("WarrantyClaimDetail",
					getWarrantyClaimDetail());
			details[27] = new SimpleElement("OptionList",
					getOptionList());
			details[28] = getPriceInfo();
			details[29] = getDiscounts();
			details[30] = getUserDefinedFields();
			// The lock flag is encoded as "1" when the price is locked and "2" when it is not.
			details[31] = new SimpleElement("PriceLock", (isPriceLocked()? "1" : "2"));
			details[32] = getATSPriorityQuantityList();
			// The percentage is written with Java's default double formatting, so 0.15 becomes
			// "0.15" and 3 becomes "3.0".
			details[33] = new SimpleElement("HandlingFeePercentage", ""+handlingFeePercentage);
			return details;
		}

	}

	/**
	 * Receives model-updated notifications and deliberately does nothing with them.
	 */
	public void dataModelUpdated() {
	}

	@Override
	public Object clone() {
		// The copy starts from a fresh item and is filled through the public setters, so the
		// nested setters also subscribe the copy to its cloned children.
		OrderItem clon = new OrderItem();
		clon.setActiveIndicator(activeIndicator);
		// Nested objects are cloned only when present; a null field leaves the copy with the
		// default object that clear() created.
		if (commissionPolicy != null) {
			clon.setCommissionPolicy((CommissionPolicy) commissionPolicy.clone());
		}
		clon.setCreatedBy(createdBy);
		clon.setCreditReasonCode(creditReasonCode);
		if (descriptions != null) {
			clon.setDescriptions((ItemDescriptions) descriptions.clone());
		}
		clon.setDirectBuy(directBuy);
		if (discounts != null) {
			clon.setDiscounts((ItemDiscounts) discounts.clone());
		}
		clon.setGLExpenseCode(GLExpenseCode);
		if (itemDateInfo != null) {
			clon.setItemDateInfo((ItemDateInfo) itemDateInfo.clone());
		}

		if (itemFreight != null) {
			clon.setItemFreight((ItemFreight) itemFreight.clone());
		}
		clon.setItemNumber(itemNumber);
		if (itemQuantity != null) {
			clon.setItemQuantity((ItemQuantity) itemQuantity.clone());
		}
		if (itemRequisitionDetails != null) {
			clon.setItemRequisitionDetails((ItemRequisitionDetail) itemRequisitionDetails.clone());
		}
		clon.setItemStatus(itemStatus);
		if (itemTaxInfo != null) {
			clon.setItemTaxInfo((ItemTaxInfo) itemTaxInfo.clone());
		}
		if (itemTotal != null) {
			clon.setItemTotal((ItemTotal) itemTotal.clone());
		}
		clon.setMajorSalesCode(majorSalesCode);
		clon.setMinorSalesCode(minorSalesCode);
		// The order itself is shared rather than cloned, and setOrder also takes the order number
		// from it.
		clon.setOrder(order);
		clon.setPartNumber(partNumber);
		clon.setPickType(pickType);
		if (priceInfo != null) {
			clon.setPriceInfo((ItemPriceInfo) priceInfo.clone());
		}
		if (priceList != null) {
			clon.setPriceList((PriceList) priceList.clone());
		}
		clon.setProjectNumber(projectNumber);
		clon.setReady(isReady);
		if (releases != null) {
			clon.setReleases((ItemReleases) releases.clone());
		}
		if(atsPriorityQuantityList != null){
			clon.setATSPriorityQuantityList((ATSPriorityQuantityList)atsPriorityQuantityList.clone());
		}
		clon.setReleaseTemp1(releaseTemp1);
		clon.setReleaseTemp2(releaseTemp2);
		clon.setRequisitionNumber(requisitionNumber);
		// Only the integer state is copied; DataState listeners of the original are not carried
		// over to the copy.
		clon.setState(state.getState());
		// The plant and the room are each copied as they are.
		clon.setStockLocationPlant(stockLocationPlant);
		clon.setStockLocationRoom(stockLocationRoom);
		clon.setStoreNumber(storeNumber);
		clon.setType(type);
		clon.setUnitPrice(unitPrice);
		clon.setWarrantyClaim(warrantyClaim);
		clon.setWarrantyClaimDetail(warrantyClaimDetail);
		// Unlike the other nested objects, the user-defined fields are cloned with no null check.
		clon.setUserDefinedFields((UserDefinedFieldsList) userDefinedFields.clone());
		clon.setAllowLateShipment(allowLateShipment);
		clon.setDirectBuyAction(directBuyAction);
		clon.setScdPart(scdPart);
		clon.setPriceLocked(isPriceLocked);
		// The handling fee goes through the plain setter, so the copy gets the same percentage
		// without firing any event.
		clon.setHandlingFeePercentage(handlingFeePercentage);

		return clon;
	}

	public void setHandlingFeePercentage(double handlingFeePercentage) {
		this.handlingFeePercentage = handlingFeePercentage;
	}

	public double getHandlingFeePercentage() {
		return handlingFeePercentage;
	}
}
