/*
 * Builds an OrderItem from an order item element and applies it to the customer order held by
 * OrderEntryTaskController. Each child element is routed by tag name either to a sub-handler that
 * returns a structured part, such as descriptions, prices, totals or releases, or to the generic
 * element handler, which returns a key/value pair. Every result is stored in one map keyed by tag.
 * After the closing tag, the map is copied field by field onto an existing item (found by item
 * number in UPDATE mode) or onto a new item. The item's Messages child is kept until the next call
 * and is exposed through getLastServiceMessages.
 */
package com.cms.plugin.oe.handlers.order.items;

import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.handlers.ServiceResponseMessageListHandler;
import com.cms.plugin.oe.OrderEntryTaskController;
import com.cms.plugin.oe.handlers.order.CommissionPolicyHandler;
import com.cms.plugin.oe.handlers.order.UserDefinedFieldsHandler;
import com.cms.plugin.oe.order.CommissionPolicy;
import com.cms.plugin.oe.order.CustomerOrder;
import com.cms.plugin.oe.order.UserDefinedFieldsList;
import com.cms.plugin.oe.order.orderitem.ATSPriorityQuantityList;
import com.cms.plugin.oe.order.orderitem.ItemDateInfo;
import com.cms.plugin.oe.order.orderitem.ItemDescriptions;
import com.cms.plugin.oe.order.orderitem.ItemDiscounts;
import com.cms.plugin.oe.order.orderitem.ItemFreight;
import com.cms.plugin.oe.order.orderitem.ItemPriceInfo;
import com.cms.plugin.oe.order.orderitem.ItemQuantity;
import com.cms.plugin.oe.order.orderitem.ItemReleases;
import com.cms.plugin.oe.order.orderitem.ItemTaxInfo;
import com.cms.plugin.oe.order.orderitem.ItemTotal;
import com.cms.plugin.oe.order.orderitem.OrderItem;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

/**
 * Parses an order item and applies it to the current customer order.
 */
public class OrderItemHandler extends NewCmsClientHandler
{

  /**
   * These tag names belong to optional children. When one is absent, the matching field of the
   * OrderItem is left as it was.
   */
  public static final String DIRECT_BUY_ACTION = "DirectBuyAction";
  public static final String ALLOW_LATE_SHIPMENT	= "AllowLateShipment";
  public static final String SCD_PART	="SCDPart";
  public static final String XML_ELEMENT_ATS_PRIORITY_QUANTITY_LIST = "ATSPriorityQuantityList";
  public static final String XML_ELEMENT_HANDLING_FEE_PERCENTAGE = "HandlingFeePercentage";
  
  /**
   * Maps each child tag name to its parsed value and is replaced at the start of every evaluate.
   * Simple elements store their value, and structured ones store the object their sub-handler
   * returned.
   */
  private HashMap hm;
  private final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
  
  /**
   * Cleared at the start of each evaluate, so an item from an earlier call is never reused when
   * UPDATE finds no match.
   */
  private OrderItem currentItem;
    /**
     * Persists across calls until setMode changes it. Only UPDATE makes evaluate look for an
     * existing item.
     */
    private int mode = ADD; // default mode
    /**
     * Identifies an UPDATE operation (modify existing data)
     */
    public static final int UPDATE = 1;
    
    /**
     * Identifies an ADD operation (adds new data)
     */
    public static final int ADD = 0;
    
  
  /**
   * Holds the Messages child of the last parsed item, or null when it had none. Every evaluate
   * overwrites it.
   */
  private ServiceResponseMessageList lastServiceMessages;

  // Handlers for the various parts of an order item
    private CommissionPolicyHandler itemCommissionPolicyHandler = new CommissionPolicyHandler(true);
    /**
     * The part handlers are created once and reused for every item this instance parses.
     */
    private ItemDateInfoHandler itemDateInfoHandler = new ItemDateInfoHandler();
    private ItemDescriptionsHandler itemDescriptionsHandler = new ItemDescriptionsHandler();
    private ItemDiscountsHandler itemDiscountsHandler = new ItemDiscountsHandler(); 
    private ItemFreightInfoHandler itemFreightInfoHandler = new ItemFreightInfoHandler(); 
    private ItemOptionsListHandler itemOptionsListHandler = new ItemOptionsListHandler(); 
    private ItemPriceInfoHandler itemPriceInfoHandler = new ItemPriceInfoHandler(); 
    private ItemQuantityInfoHandler itemQuantityInfoHandler = new ItemQuantityInfoHandler(); 
    private ItemReleasesHandler itemReleasesHandler = new ItemReleasesHandler(); 
    private ItemTaxInfoHandler itemTaxInfoHandler = new ItemTaxInfoHandler(); 
    private ItemTotalsHandler itemTotalsHandler = new ItemTotalsHandler();
    private ATSPriorityQuantityListHandler atsPriorityQuantityListHandler = new ATSPriorityQuantityListHandler();
  
    
  public Object evaluate(Saxer saxer)
  {
    currentItem = null;
    saxer.pop(); // pop the start tag
    hm = new HashMap();
    // The next start element is peeked rather than popped, so the chosen handler sees and consumes
    // its own start tag.
    while (saxer.peek() instanceof StartElement)
    {
      String nextName = ((StartElement) saxer.peek()).getTag();
      XHandler handler = getHandlerForId(nextName);
      Object parsedValue = handler.evaluate(saxer);
      // Only the value of a KeyValue is kept, while structured results are stored as returned. In
      // both cases the map key is the tag name, not the KeyValue key.
      if (parsedValue instanceof KeyValue) {
        hm.put(nextName,((KeyValue) parsedValue).value);
      } else {
        hm.put(nextName,parsedValue);
      }
    }
    saxer.pop(); // pop the last element
    // ItemNumber must be present. Empty text leaves the number at 0, while "3" gives 3.
    String tmp = hm.get("ItemNumber").toString();
    int itemNumber = 0;
    if ( (tmp != null) && (!tmp.equals("")) ) {
      itemNumber = Integer.parseInt(tmp);
    }
    // here we create the item
    CustomerOrder currentOrder  = OrderEntryTaskController.getCurrentCustomerOrder();
    // In UPDATE mode, the item with the same number is taken from the current order and filled in
    // place. If none matches, currentItem stays null and a new item is built below, just as in ADD
    // mode.
    if(mode == UPDATE)
    {
        currentItem = currentOrder.getOrderItems().getOrderItemByItemNumber(itemNumber);
    }
    
    if(currentItem == null)
    {
        currentItem = new OrderItem(); 
        currentItem.setOrder(currentOrder);
        currentItem.setItemNumber(itemNumber);    
    }
    // Every key read with toString from here on must be present. Casts of structured parts yield
    // null when their element was absent.
    currentItem.setType(hm.get("Type").toString());
    currentItem.setPartNumber(hm.get("PartNumber").toString());
    currentItem.setStockLocation(hm.get("StockLocation").toString());
    currentItem.setDescriptions((ItemDescriptions) hm.get("ItemDescriptions"));
    // A blank UnitPrice becomes 0.0 instead of reaching Double.parseDouble.
    tmp = hm.get("UnitPrice").toString();
    if ( (tmp != null) && (!tmp.equals("")) ) {
      currentItem.setUnitPrice(Double.parseDouble(tmp));
    } else {
      currentItem.setUnitPrice(0.0D);
    }
    currentItem.setCommissionPolicy((CommissionPolicy) hm.get("ItemCommissionPolicy"));
    currentItem.setMajorSalesCode(hm.get("MajorSalesCode").toString());
    currentItem.setMinorSalesCode(hm.get("MinorSalesCode").toString());
    currentItem.setGLExpenseCode(hm.get("GLExpenseCode").toString());
    currentItem.setItemStatus(hm.get("ItemStatus").toString());
    currentItem.setActiveIndicator(hm.get("ActiveIndicator").toString());
    currentItem.setCreditReasonCode(hm.get("CreditReasonCode").toString());
    currentItem.setStoreNumber(hm.get("StoreNumber").toString());
    currentItem.setPickType(hm.get("PickType").toString());
    currentItem.setItemFreight((ItemFreight) hm.get("FreightInfo"));
    currentItem.setItemQuantity((ItemQuantity) hm.get("ItemQuantityInfo"));
    currentItem.setItemDateInfo((ItemDateInfo) hm.get("DateInfo"));
    currentItem.setItemTaxInfo((ItemTaxInfo) hm.get("TaxInfo"));
    currentItem.setReleaseTemp1(hm.get("ReleaseTemp1").toString());
    tmp = hm.get("ReleaseTemp2").toString();
    if ( (tmp != null) && (!tmp.equals("")) ) {
      currentItem.setReleaseTemp2(Double.parseDouble(tmp));
    } else {
      currentItem.setReleaseTemp2(0.0D);
    }
    currentItem.setItemTotal((ItemTotal) hm.get("ItemTotals"));
    currentItem.setCreatedBy(hm.get("CreatedBy").toString());
    currentItem.setDirectBuy(hm.get("DirectBuy").toString());
    // RequisitionNumber is parsed as an int, with blank text giving 0. A decimal text such as
    // "12.0" would throw NumberFormatException.
    tmp = hm.get("RequisitionNumber").toString();
    if ( (tmp != null) && (!tmp.equals("")) ) {
      currentItem.setRequisitionNumber(Integer.parseInt(tmp));
    } else {
      currentItem.setRequisitionNumber(0);
    }
    currentItem.setProjectNumber(hm.get("ProjectNumber").toString());
    currentItem.setWarrantyClaim(hm.get("WarrantyClaim").toString());
    currentItem.setWarrantyClaimDetail(hm.get("WarrantyClaimDetail").toString());
    currentItem.setPriceInfo((ItemPriceInfo) hm.get("PriceInfo"));
    currentItem.setDiscounts((ItemDiscounts) hm.get("ItemDiscounts"));
    currentItem.setReleases((ItemReleases) hm.get("ItemReleases"));    
    // PriceLock is compared with the string "1", so "0", empty text or any other value leaves the
    // price unlocked. The key must be present.
    currentItem.setPriceLocked(hm.get("PriceLock").equals("1"));
      // Setters for these optional children run only when the tag occurred. An item updated in
      // place therefore keeps its previous values for absent tags.
      if(hm.containsKey(ALLOW_LATE_SHIPMENT))
          currentItem.setAllowLateShipment(hm.get(ALLOW_LATE_SHIPMENT).toString());
      if(hm.containsKey(DIRECT_BUY_ACTION))
          currentItem.setDirectBuyAction(hm.get(DIRECT_BUY_ACTION).toString());
      if(hm.containsKey(SCD_PART))
          currentItem.setScdPart(hm.get(SCD_PART).toString());
      
      if(hm.containsKey(XML_ELEMENT_ATS_PRIORITY_QUANTITY_LIST))	
          currentItem.setATSPriorityQuantityList((ATSPriorityQuantityList)hm.get(XML_ELEMENT_ATS_PRIORITY_QUANTITY_LIST));
      // The stored value is cast directly to String before parsing, so "2.5" sets 2.5.
      if(hm.containsKey(XML_ELEMENT_HANDLING_FEE_PERCENTAGE))
          currentItem.setHandlingFeePercentage(Double.parseDouble((String)hm.get(XML_ELEMENT_HANDLING_FEE_PERCENTAGE)));
    currentItem.setState(3);
    // User-defined fields are applied only when present, so an item updated in place otherwise
    // keeps its earlier list.
    if (hm.get("UserDefinedFields") != null) {
      currentItem.setUserDefinedFields((UserDefinedFieldsList) hm.get("UserDefinedFields"));
    }
    
    // Messages are reset to null for an item without them, so the getter reflects only the latest
    // call.
    if(hm.containsKey("Messages")) {
        lastServiceMessages = (ServiceResponseMessageList)hm.get("Messages");
    } else {
        lastServiceMessages = null;
    }
    return currentItem;
  }
  
  /**
   * Must be read right after evaluate, because the next call replaces the value.
   */
  public ServiceResponseMessageList getLastServiceMessages() 
  {
      return lastServiceMessages;
  }
  
    public int getMode()
    {
        return mode;
    }

    /**
     * Accepts ADD or UPDATE. Any value other than UPDATE behaves like ADD, since only UPDATE
     * triggers the lookup.
     */
    public void setMode(int mode)
    {
        this.mode = mode;
    }

    /**
     * The part handlers come from shared fields, while Messages and UserDefinedFields get a fresh
     * handler on each call. Any other tag falls back to the generic element handler, whose
     * KeyValue result evaluate unwraps.
     */
    private XHandler getHandlerForId(String id)
  {
    if (id.equals("ItemDescriptions")) {
      return itemDescriptionsHandler;
    }
    if (id.equals("ItemCommissionPolicy")) {
      return itemCommissionPolicyHandler;
    }
    if (id.equals("FreightInfo")) {
      return itemFreightInfoHandler;
    }
    if (id.equals("ItemQuantityInfo")) {
      return itemQuantityInfoHandler;
    }
    if (id.equals("DateInfo")) {
      return itemDateInfoHandler;
    }
    if (id.equals("TaxInfo")) {
      return itemTaxInfoHandler;
    }
    if (id.equals("ItemTotals")) {
      return itemTotalsHandler;
    }
    if (id.equals("PriceInfo")) {
      return itemPriceInfoHandler;
    }
    if (id.equals("ItemDiscounts")) {
      return itemDiscountsHandler;
    }
    if (id.equals("ItemOptionList")) {
      return itemOptionsListHandler;
    }
    if (id.equals("ItemReleases")) {
      return itemReleasesHandler;
    }
    if (id.equals(XML_ELEMENT_ATS_PRIORITY_QUANTITY_LIST)) {
        return atsPriorityQuantityListHandler;
    }
    if(id.equals("Messages")) return new ServiceResponseMessageListHandler();
    if(id.equals("UserDefinedFields")) return new UserDefinedFieldsHandler();
    return ELEMENT_VALUE_HANDLER;
  }

}
