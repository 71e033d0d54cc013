/*
 * Collects the child elements of a tax info element as key/value pairs and copies four of them, as
 * strings, into an ItemTaxInfo.
 */
package com.cms.plugin.oe.handlers.order.items;

import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.oe.order.orderitem.ItemTaxInfo;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

/**
 * This class implements the XHandler
 */
public class ItemTaxInfoHandler
  implements XHandler
{
  private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
  private HashMap hm;
  public Object evaluate(Saxer saxer)
  {
    hm = new HashMap();
    saxer.pop(); // pop the first element
    ItemTaxInfo result = new ItemTaxInfo();
    // The loop relies on each ElementValueHandler call consuming one child element. Otherwise peek
    // would keep returning the same start element.
    while (saxer.peek() instanceof StartElement)
    {
      KeyValue keyValue = ELEMENT_VALUE_HANDLER.evaluate(saxer);
      hm.put(keyValue.key,keyValue.value);
    }
    saxer.pop(); // pop the last element
    // An element with no children yields an ItemTaxInfo with no setter called. Otherwise all four
    // keys must be present, since each value is read with toString.
    if (hm.size() == 0) {
      return result;
    }
    result.setTaxGroupCode(hm.get("TaxGroupCode").toString());
    result.setTaxRateCode(hm.get("TaxRateCode").toString());
    result.setPstExempt(hm.get("PSTExempt").toString());
    result.setFstExempt(hm.get("FSTExempt").toString());
    return result;
  }
}
