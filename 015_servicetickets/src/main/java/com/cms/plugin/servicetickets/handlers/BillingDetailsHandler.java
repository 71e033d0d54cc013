package com.cms.plugin.servicetickets.handlers;

import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.handlers.ServiceResponseMessageListHandler;
import com.cms.plugin.handlers.XMLHandlerHashMapHelper;
import com.cms.plugin.servicetickets.models.BillingDetail;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

/**
 * Evaluates the Billing Details entries found in the xml response
 * 
 */
public class BillingDetailsHandler extends NewCmsClientHandler {
    /**
     * Shared by every instance; must stay stateless.
     */
    private final static ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();

    private BillingDetail model;

    /**
     * Used by the list handler, which makes one per entry so each line gets its own BillingDetail.
     */
    public BillingDetailsHandler() {
	this.model = new BillingDetail();
    }

    public BillingDetailsHandler(BillingDetail model) {
	this.model = model;
    }

    /**
     * Passes XHandler depending on the current tag
     * 
     * @param currentTag
     *            String
     * @return XHandler
     */
    private XHandler getHandlerForTag(String currentTag) {
	// A new messages handler per Messages tag; messages go to the model rather than the map.
	if (currentTag.equals("Messages")) {
	    return new ServiceResponseMessageListHandler();
	} else {
	    return ELEMENT_VALUE_HANDLER;
	}
    }

    /**
    *  Evaluates this handler for the current xml StartElement
    *  
    * 
    * @param saxer
    *            Saxer
    * @return Object
    */
    @Override
    public Object evaluate(Saxer saxer) {
	HashMap map = new HashMap();
	String currentTag;
	// Records whether this element is an entry of a billing details list; must be read before
	// pop() consumes the tag.
	boolean isListEntry = false;

	// Remember whether the current element is an <entry> of a billing details list
	if (saxer.peekTag().equals("entry")) {
	    isListEntry = true;
	}

	// Skip past the current <billingdetail> start tag
	saxer.pop();

	// Collects children until the closing tag; a repeated tag keeps its last value.
	while (saxer.peek() instanceof StartElement) {
	    currentTag = ((StartElement) saxer.peek()).getTag();
	    XHandler handler = getHandlerForTag(currentTag);
	    Object evaluatedValue = handler.evaluate(saxer);

	    if (evaluatedValue instanceof KeyValue) {
		KeyValue cur = (KeyValue) evaluatedValue;
		map.put(currentTag, cur.value);
	    } else if (evaluatedValue instanceof ServiceResponseMessageList) {
		model.setMessages((ServiceResponseMessageList) evaluatedValue);
	    } else {
		map.put(currentTag, evaluatedValue);
	    }

	}

	// Skip past the <billingdetail></billingdetail> end tag
	saxer.pop();

	XMLHandlerHashMapHelper helper = new XMLHandlerHashMapHelper(BillingDetailsHandler.class, map);
	model.setLine(helper.parseInt("line"));
	model.setDescription(helper.parseString("description"));
	model.setQuantity(helper.parseDouble("quantity"));
	model.setQuantityUOM(helper.parseString("quantityUOM"));
	model.setUnitPrice(helper.parseDouble("unitPrice"));
	model.setSubtotal(helper.parseDouble("subtotal"));
	model.setTaxes(helper.parseDouble("taxes"));
	model.setTotal(helper.parseDouble("total"));
	// Warranty is read with parseBoolean12 rather than parseBoolean.
	model.setWarranty(helper.parseBoolean12("warranty"));

	// If the entry tag for billing details is still there, then don't parse the other variables
	if (isListEntry) {
	    model.setChargeTypeDescription(helper.parseString("chargeTypeDescription"));
	    
	} else {
	    model.setChargeType(helper.parseString("chargeType"));
	    model.setEventID(helper.parseInt("eventID"));
	    model.setMiscChargeCode(helper.parseString("miscellaneousChargeCode"));
	    model.setPartNumber(helper.parseString("partNumber"));
	    model.setPartNumberDescription(helper.parseString("partNumberDescription"));
	    model.setLotNumber(helper.parseString("lotNumber"));
	    // serialNumber is parsed as an int, so values that are not integers go through parseInt.
	    model.setSerialNumber(helper.parseInt("serialNumber"));
	    model.setTaxGroup(helper.parseString("taxGroup"));
	    model.setTaxRate(helper.parseString("taxRate"));
	    model.setPostedToInvoice(helper.parseInt("postedToInvoice"));
	    model.setPostedToInvoiceSeq(helper.parseInt("postedToInvoiceSequence"));
	    model.setPostedToClaim(helper.parseInt("postedToClaim"));
	    model.setPostedToInvoiceSeq(helper.parseInt("postedToClaimSequence"));
	}

	return model;
    }
}
