/*
 * Parses one Revision element into a Revision object and keeps aside any service response messages
 * found inside it. Each child is dispatched through getHandlerForId: a Messages child yields a
 * message list held in a field, other children yield values stored by tag, then required tags are
 * copied to the Revision. Callers read getServiceResponseMessageList after evaluate returns.
 */
package com.cms.plugin.oe.handlers.order;

import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.ServiceResponseMessageListHandler;
import com.cms.plugin.oe.order.Revision;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class RevisionHandler implements XHandler {

    private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();

	private static final String XML_ELEMENT_REVISION_REASON_DESCRIPTION = "ReasonDescription";

    private HashMap hm;

    /**
     * Set only when a Messages child is parsed; evaluate does not reset it, so it reflects the
     * last Messages element seen by this instance, or null if there was none.
     */
    private ServiceResponseMessageList serviceResponseMessageList;

    /*
    *  the xhandler
    *
    *  @param xStreamSaxer saxer
    * @return the revision
    */
    public Object evaluate(Saxer xStreamSaxer) {

        hm = new HashMap();
        xStreamSaxer.pop();

        while (xStreamSaxer.peek() instanceof StartElement) {
            String tag = ((StartElement) xStreamSaxer.peek()).getTag();
            Object ev = getHandlerForId(tag).evaluate(xStreamSaxer);
            if (ev instanceof KeyValue)
                hm.put(tag, ((KeyValue) ev).value);
            else if (ev instanceof ServiceResponseMessageList)
                serviceResponseMessageList = (ServiceResponseMessageList)ev;
            else
                hm.put(tag, ev);
        }

        Revision revision = new Revision();

        // RevisionNumber, ReasonCode, UserID, DateCreated and TimeCreated must be present; a
        // missing one throws NullPointerException, and a non-integer RevisionNumber throws
        // NumberFormatException.
        revision.setRevisionNumber(Integer.parseInt(hm.get("RevisionNumber").toString()));
        revision.setReasonCode(hm.get("ReasonCode").toString());

        // the reason description is optional
        if (hm.containsKey(XML_ELEMENT_REVISION_REASON_DESCRIPTION))
        	revision.setReasonDescription(hm.get(XML_ELEMENT_REVISION_REASON_DESCRIPTION).toString());
        else
        	revision.setReasonDescription("");

        revision.setUserId(hm.get("UserID").toString());
        revision.setDateCreated(DateUtility.getDate(hm.get("DateCreated").toString()));
        revision.setTimeCreated(hm.get("TimeCreated").toString());

        // The map is emptied before the closing tag is consumed, leaving no values behind for the
        // next call.
        hm.clear();
        xStreamSaxer.pop();
        return revision;

   }  //done

    // Get the Handler for the id
    public XHandler getHandlerForId(String id) {

        if (id.equals("Messages"))
            return new ServiceResponseMessageListHandler();

        return ELEMENT_VALUE_HANDLER;

    }


    public ServiceResponseMessageList getServiceResponseMessageList() {
        return serviceResponseMessageList;
    }

}  // closing RevisionHandler
