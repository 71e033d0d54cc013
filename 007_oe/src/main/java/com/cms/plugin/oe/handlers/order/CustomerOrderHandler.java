/*
 * Turns one streamed customer-order response into the CustomerOrder model already bound to this
 * request, then reports the outcome through RequestResponseDispatcher. evaluate walks the children
 * of the response and sends each tag either to a section handler chosen by getHandlerForId or to
 * ElementValueHandler for plain values. It stores every result in a map keyed by tag name. The map
 * then fills the order field by field, and the returned order number decides whether the
 * commission policy from the previous edit is remembered. The order stays in state 2 while the
 * response is read and moves to state 3 after dataReady.
 */
package com.cms.plugin.oe.handlers.order;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.handlers.ServiceResponseMessageListHandler;
import com.cms.plugin.oe.handlers.order.items.OrderItemListHandler;
import com.cms.plugin.oe.order.AuditInfo;
import com.cms.plugin.oe.order.BillTo;
import com.cms.plugin.oe.order.CommissionPolicy;
import com.cms.plugin.oe.order.CustomerOrder;
import com.cms.plugin.oe.order.DateInfo;
import com.cms.plugin.oe.order.DiscountInfo;
import com.cms.plugin.oe.order.FreightInfo;
import com.cms.plugin.oe.order.InvoiceInfo;
import com.cms.plugin.oe.order.RevisionList;
import com.cms.plugin.oe.order.ShipTo;
import com.cms.plugin.oe.order.StatusInfo;
import com.cms.plugin.oe.order.TaxInfo;
import com.cms.plugin.oe.order.Total;
import com.cms.plugin.oe.order.UserDefinedFieldsList;
import com.cms.plugin.oe.order.orderitem.OrderItems;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class CustomerOrderHandler extends NewCmsClientHandler {
	/**
	 * Fallback for every tag not named in getHandlerForId; it yields a KeyValue, and only the
	 * value of that KeyValue is kept in the map.
	 */
	private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();

	private OrderBillToHandler billToHandler = new OrderBillToHandler();
	private OrderShipToHandler shipToHandler = new OrderShipToHandler();
	private CommissionPolicyHandler commissionPolicyHandler = 
		new CommissionPolicyHandler(false);
	private OrderItemListHandler orderItemsHandler = new OrderItemListHandler();
	private StatusInfoHandler statusInfoHandler = new StatusInfoHandler();
	private FreightInfoHandler freightInfoHandler = new FreightInfoHandler();
	private DateInfoHandler dateInfoHandler = new DateInfoHandler();
	private OrderTotalsHandler orderTotalsHandler = new OrderTotalsHandler();
	private AuditInfoHandler auditInfoHandler = new AuditInfoHandler();
	private DiscountInfoHandler discountInfoHandler = new DiscountInfoHandler();
	private InvoiceInfoHandler invoiceInfoHandler = new InvoiceInfoHandler();
	private CreditCardInfoHandler creditCardInfoHandler = new CreditCardInfoHandler();
	private RevisionsHandler revisionsHandler = new RevisionsHandler();
	private UserDefinedFieldsHandler userDefinedFieldsHandler = new UserDefinedFieldsHandler();
	private TaxInfoHandler taxInfoHandler = new TaxInfoHandler();

	@Override
	public Object evaluate(Saxer saxer) {
		// save the ID of the request so we can notify the controller when we're done
		saxer.pop();
		// Keyed by child tag name; if a tag repeats, the later result replaces the earlier one.
		HashMap map = new HashMap();
		// Read after the first pop; this id is the key later passed to the dispatcher.
		Long id = getID(saxer);

		// read in the order information
		CustomerOrder order = null;
		CmsDataModel model = findModelForData();
	
		CmsDataModel dm =  model;
		if (dm instanceof CustomerOrder) 
			order = (CustomerOrder)dm;

		else{
			logger.error("Handling customer order but found data model:"+dm);
		}

		// State 2 marks the order while the response is still being read; it becomes 3 only after
		// every field is set and dataReady has run.
		order.setState(2);
		saxer.pop();
		
        	// The loop stops at the first item that is not a start element, which ends the
        	// response's children.
        	while(saxer.peek() instanceof StartElement)
        	{
    			// get the tag name and delegate to the correct handler
    			String tag = ((StartElement)saxer.peek()).getTag();

    			// Messages gets a fresh handler and is kept as a ServiceResponseMessageList for
    			// the dispatch choice at the end.
    			if(tag.equals("Messages")){
    				ServiceResponseMessageListHandler handler = new ServiceResponseMessageListHandler();
    				map.put(tag,handler.evaluate(saxer));
    			}else{
	    			XHandler handler = getHandlerForId(tag);
					Object object = handler.evaluate(saxer);
					// Unwrapping KeyValue makes plain tags map straight to their text, which the
					// toString calls below rely on.
					if(object instanceof KeyValue)
	    				map.put(tag, ((KeyValue)object).value);
					else
	    				map.put(tag, object);
    			}
    		}


			int newOrderNumber = 0;
	        
	        // an order that has not been created yet comes back with an empty order number
	        String ordernumStr = map.get("OrderNumber").toString();
	        boolean updatingLastOrder = false;
	        // An empty number means the server has not created the order yet, so the order number
	        // becomes 0.
	        if(ordernumStr != null && !ordernumStr.equals(""))
	        {
	        	// Non-numeric text throws NumberFormatException. Example: a local order 1234 with
	        	// a returned "1234" sets updatingLastOrder; a returned "1235" only replaces the
	        	// number.
	        	newOrderNumber = Integer.parseInt(ordernumStr);
	
		        System.out.println("*** order = " + order);
		        System.out.println("***NEW ORDER NUMBER = " + newOrderNumber);
		        System.out.println("***OLD ORDER NUMBER = " + order.getOrderNumber());
			
		        if(order.getOrderNumber() == newOrderNumber)
		        {
		        	System.out.println("*** WE're updating the last order!");
		        	updatingLastOrder = true;
		        }

	        	order.setOrderNumber(newOrderNumber);
	        }else {
	        	order.setOrderNumber(0);	// set to 0 because this is a new order
	        }
	        
	        // setting all the fields in the order object based on map from the response
	        order.setPlantCode(map.get("PlantCode").toString());
	        // Each plain tag read with toString must be in the response, because a missing tag
	        // gives null from the map and then a NullPointerException. Sections read by a cast,
	        // such as BillTo, become null instead.
	        order.setOrderType(map.get("OrderType").toString());
	        
	        order.setBillTo((BillTo)map.get("BillTo"));
	        order.setShipTo((ShipTo)map.get("ShipTo"));
	        order.setAttention(map.get("Attention").toString());
	        order.setPhoneNumber(map.get("PhoneNumber").toString());
	        order.setShipVia(map.get("ShipVia").toString());
	        order.setTermsCode(map.get("TermsCode").toString());
	        order.setPoNumber(map.get("PONumber").toString());
	        order.setQuoteNumber(map.get("QuoteNumber").toString());
	        order.setCurrencyCode(map.get("CurrencyCode").toString());
	        CommissionPolicy cp = (CommissionPolicy)map.get("CommissionPolicy");
	        
	        // if this is the last order on the temp order, unroll changes to commission policy
	        if(updatingLastOrder)
	        {
	        	System.out.println("** updating last order");
	        	
	        	// Requires the returned CommissionPolicy section. If the salesman changed, the
	        	// current policy object itself takes the new salesman and is kept as the last
	        	// policy before the server's policy replaces it below. The same salesman clears
	        	// the last policy, and when this is not the last order the last policy is left as
	        	// it was.
	        	if(!cp.getSalesmanCode().equals(order.getCommissionPolicy().getSalesmanCode()))
	        	{
	        		System.out.println("new cp salesman=" + cp.getSalesmanCode());
	        		System.out.println("old cp salesman=" + order.getCommissionPolicy().getSalesmanCode());
	
	        		CommissionPolicy oldcp = order.getCommissionPolicy();
	        		
	        		// give the current policy the salesman returned by the server
	        		oldcp.setSalesmanCode(cp.getSalesmanCode());
	        		
	        		order.setLastCommissionPolicy(oldcp);
	        		
	        		System.out.println("last CP on order now set to " + oldcp.getSalesmanCode() + " -- " +
	        				oldcp.getCommissionPercentage() + " -- " + oldcp.getCommissionRate());
	        	}
	        	else{
	        		order.setLastCommissionPolicy(null);
	        	}
	        }
	        
	        
	        order.setCommissionPolicy(cp);
	        
	        System.out.println("new CP on order now set to " + order.getCommissionPolicy().getSalesmanCode() + " -- " +
    				order.getCommissionPolicy().getCommissionPercentage() + " -- " + order.getCommissionPolicy().getCommissionRate());
	        
	        order.setArBankCode(map.get("ARBankCode").toString());
	        order.setDefaultStockLocation(map.get("DefaultStockLocation").toString());
	        order.setTerritory(map.get("TerritoryCode").toString());
	        order.setAvailableForProduction(map.get("AvailableForProduction").toString());
	        
	        // dynamic info
	
	        order.setAllowBackOrder(map.get("AllowBackOrder").toString().equals("Y"));
	        // These flags are true only for an exact "Y"; any other text, including "y" or an
	        // empty value, gives false.
	        order.setShipComplete(map.get("ShipComplete").toString().equals("Y"));
	        order.setOrderSource(map.get("OrderSource").toString());
	        order.setSoldFromCustomer(map.get("SoldFromCustomer").toString());
	        order.setPayByCreditCard(map.get("PayByCreditCard").toString().equals("Y"));
	
	        order.setCustomerReference(map.get("CustomerReference").toString());
	        order.setDepartmentNumber(map.get("DepartmentNumber").toString());
	        order.setPromotionNumber(map.get("PromotionNumber").toString());
	        // ExpeditedOrder is true only for "1", unlike the "Y" flags above.
	        order.setExpedited(map.get("ExpeditedOrder").toString().equals("1"));
	        order.setClaimOrder(map.get("ClaimOrder").toString());

	        order.setOrderItems((OrderItems)map.get("OrderItems"));
	        order.setStatusInfo((StatusInfo)map.get("StatusInfo"));
	
	        order.setFstLicence(map.get("FSTLicence").toString());
	        order.setPstLicence(map.get("PSTLicence").toString());
	        order.setFreightInfo((FreightInfo)map.get("FreightInfo"));
	        order.setDateInfo((DateInfo)map.get("DateInfo"));
	        order.setTotals((Total)map.get("OrderTotals"));
	        order.setAuditInfo((AuditInfo)map.get("AuditInfo"));
	        order.setDiscountInfo((DiscountInfo)map.get("DiscountInfo"));
	        order.setInvoiceInfo((InvoiceInfo)map.get("InvoiceInfo"));
	        
	        order.setRevisions((RevisionList)map.get("Revisions"));
	        
	        // DropShip is filled from the CustomerClientNumber tag.
	        order.setDropShip(map.get("CustomerClientNumber").toString());
	        // UserDefinedFields is the only section checked for absence; when it is missing, the
	        // order keeps its earlier value.
	        if(map.get("UserDefinedFields") != null)
	        	order.setUserDefinedFields((UserDefinedFieldsList)map.get("UserDefinedFields"));
	
	        order.setSaturdayDelivery(map.get("SaturdayDelivery").toString());
	        order.setSaturdayPickup(map.get("SaturdayPickup").toString());
	        order.setShipToConsumer(map.get("ShipToConsumer").toString());
	        // BillShipCustomerInfo is parsed by taxInfoHandler into a TaxInfo.
	        order.setTaxInfo((TaxInfo)map.get("BillShipCustomerInfo"));
	        
	        // save all updated info
	        order.cachePreviousCustomerInfo();
	

        
        ServiceResponseMessageList messageList = null;
        // Without a Messages element the list stays null, which selects plain success below.
        if(map.containsKey("Messages"))
        	messageList =  (ServiceResponseMessageList)map.get("Messages");
        
		saxer.pop();
		saxer.pop();
		// dataReady and state 3 come only after the stream has been popped past the response.
		order.dataReady();
		order.setState(3);
		
		// Any error message reports failure without the order. No Messages element reports success
		// with the order. Messages without errors report success with both the order and the
		// messages.
		if(messageList != null && messageList.areAnyMessagesErrors())
			RequestResponseDispatcher.requestFulfilledWithErrors(id,messageList);
		else if(messageList == null)
			RequestResponseDispatcher.requestFulfilled(id,order);
		else
			RequestResponseDispatcher.requestFulfilledWithMessages(id,order,messageList);

		// The order is returned in every branch, even when errors were reported.
		return order;
	}

	/**
	 * Maps a child tag to its section handler; any tag not listed, such as OrderNumber or
	 * PlantCode, falls through to the shared ElementValueHandler.
	 */
	private XHandler getHandlerForId(String id)
	{
		if (id.equals("BillTo"))
			return billToHandler;

		if (id.equals("ShipTo"))
			return shipToHandler;

		if (id.equals("CommissionPolicy"))
			return commissionPolicyHandler;

		if (id.equals("OrderItems"))
			return orderItemsHandler;

		if (id.equals("StatusInfo"))
			return statusInfoHandler;

		if (id.equals("FreightInfo"))
			return freightInfoHandler;

		if (id.equals("DateInfo"))
			return dateInfoHandler;

		if (id.equals("OrderTotals"))
			return orderTotalsHandler;

		if (id.equals("AuditInfo"))
			return auditInfoHandler;

		if (id.equals("DiscountInfo"))
			return discountInfoHandler;

		if (id.equals("InvoiceInfo"))
			return invoiceInfoHandler;

		if (id.equals("CreditCardInfo"))
			return creditCardInfoHandler;

		if (id.equals("Revisions"))
			return revisionsHandler;

		if (id.equals("UserDefinedFields"))
			return userDefinedFieldsHandler;

		if (id.equals("BillShipCustomerInfo"))
			return taxInfoHandler;

		return ELEMENT_VALUE_HANDLER;
	}

}
