/*
 * Turns one part element of the SAX stream into a PartDetail. Each child element is read as a
 * key/value pair into a map, and fixed keys are then copied onto the PartDetail. The description
 * is built by joining up to three optional pieces. The map is a field that is replaced on every
 * call, so one instance is reused across a whole list by PartDetailListHandler.
 */
package com.cms.common.oe_refactored.handlers;

import com.cms.common.oe_refactored.ui.partselector.PartDetail;
import com.cms.plugin.handlers.CmsClientHandler;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

import java.util.HashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class PartDetailHandler extends CmsClientHandler {
    static Logger logger = LogManager.getLogger(PartDetailHandler.class);
    private HashMap hm;

    /**
     * Precondition: the stream is positioned on a part element. Its children are read until the
     * next event is not a start element.
     */
    public Object evaluate(Saxer s) {
        hm = new HashMap(10);
        s.pop();
        PartDetail pd = new PartDetail();

        while (s.peek() instanceof StartElement) {
            KeyValue kv = ELEMENT_VALUE_HANDLER.evaluate(s);
            // A repeated key overwrites the earlier value, so the last occurrence wins.
            hm.put(kv.key, kv.value);
        }
        s.pop();

        // PartNumber and the five code keys below are required: a missing key makes get return
        // null, and toString then throws NullPointerException.
        pd.setPartNumber((hm.get("PartNumber")).toString());

        String strDesc1, strDesc2, strDesc3;
        strDesc1 = hm.get("Description1") == null ? null : (hm.get("Description1")).toString();
        strDesc2 = hm.get("Description2") == null ? null : (hm.get("Description2")).toString();
        strDesc3 = hm.get("Description3") == null ? null : (hm.get("Description3")).toString();
       
        // Absent description parts become empty strings. They are joined with no separator, so
        // "AB", missing, "C" gives "ABC", and all three missing gives "".
        if(strDesc1 == null)strDesc1 ="";
        if(strDesc2 == null)strDesc2 ="";
        if(strDesc3 == null)strDesc3 ="";
        
        pd.setDescription(strDesc1 + strDesc2 + strDesc3);
        
        pd.setMajorGroupCode((hm.get("MajorGroupCode")).toString());
        pd.setMinorGroupCode((hm.get("MinorGroupCode")).toString());
        pd.setGlExpenseCode((hm.get("GLExpenseCode")).toString());
        pd.setCustomerVendorCode((hm.get("CustomerVendorCode")).toString());
        pd.setCustomerVendorPartNumber((hm.get("CustomerVendorPartNumber")).toString());

        return pd;
    }

    /**
     * Stateless per use and shared by every PartDetailHandler instance.
     */
    private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
}
