/*
 * Reads an audit info element into an AuditInfo, taking the entering user, changing user and
 * change date from its child elements.
 */
package com.cms.plugin.oe.handlers.order;

import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.oe.order.AuditInfo;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class AuditInfoHandler implements XHandler {

	private final static ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();

	private HashMap hm ;

	public Object evaluate(Saxer saxer) {
        // A fresh map per call, so no values carry over from an earlier element.
        hm = new HashMap();
        saxer.pop(); // get past enclosing element <AuditInfo>

        AuditInfo auditInfo = new AuditInfo();

        while (saxer.peek() instanceof StartElement) {
            KeyValue ekv = ELEMENT_VALUE_HANDLER.evaluate(saxer);
            hm.put(ekv.key, ekv.value);
        }

        // The closing tag is consumed before the values are read, so the stream is already past
        // the element when a missing name throws.
        saxer.pop();

        auditInfo.setEnterUser(hm.get("EnteredByUser").toString());
        auditInfo.setChangeUser(hm.get("ChangedByUser").toString());
        auditInfo.setDateChanged(DateUtility.getDate(hm.get("DateChanged").toString()));

        return auditInfo;
    }

}
