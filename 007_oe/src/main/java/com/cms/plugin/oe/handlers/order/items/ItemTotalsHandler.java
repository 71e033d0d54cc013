/*
 * Reads the children of an item totals element into a map and converts them into an ItemTotal.
 * Seven amounts are parsed as doubles, with empty text becoming 0.0. The weight and volume unit
 * codes are copied as strings.
 */
package com.cms.plugin.oe.handlers.order.items;

import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.oe.order.orderitem.ItemTotal;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

/**
 * This class implements the XHandler
 */
public class ItemTotalsHandler
  implements XHandler
{
  private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
  private HashMap hm;
  public Object evaluate(Saxer saxer)
  {
    hm = new HashMap();
    saxer.pop(); // pop the first element
    ItemTotal result = new ItemTotal();
    while (saxer.peek() instanceof StartElement)
    {
      KeyValue keyValue = ELEMENT_VALUE_HANDLER.evaluate(saxer);
      hm.put(keyValue.key,keyValue.value);
    }
    // The closing element is consumed before any conversion, so the stream is already past this
    // element even if a later parse throws.
    saxer.pop(); // pop the last element
    // With no children, the ItemTotal is returned untouched. Otherwise every key read below must
    // exist, because each value is dereferenced with toString before the empty check.
    if (hm.size() == 0) {
      return result;
    }
    // A blank amount maps to zero: "" gives 0.0, while "15.25" gives 15.25. Text that is not a
    // number still makes Double.parseDouble throw NumberFormatException.
    String tmp = hm.get("BaseTotal").toString();
    if ( (tmp != null) && (!tmp.equals("")) ) {
      result.setBaseTotal(Double.parseDouble(tmp));
    } else {
      result.setBaseTotal(0.0D);
    }
    tmp = hm.get("TotalDiscounts").toString();
    if ( (tmp != null) && (!tmp.equals("")) ) {
      result.setTotalDiscounts(Double.parseDouble(tmp));
    } else {
      result.setTotalDiscounts(0.0D);
    }
    tmp = hm.get("TotalTax").toString();
    if ( (tmp != null) && (!tmp.equals("")) ) {
      result.setTotalTax(Double.parseDouble(tmp));
    } else {
      result.setTotalTax(0.0D);
    }
    tmp = hm.get("TotalFreight").toString();
    if ( (tmp != null) && (!tmp.equals("")) ) {
      result.setTotalFreight(Double.parseDouble(tmp));
    } else {
      result.setTotalFreight(0.0D);
    }
    tmp = hm.get("TotalWeight").toString();
    if ( (tmp != null) && (!tmp.equals("")) ) {
      result.setTotalWeight(Double.parseDouble(tmp));
    } else {
      result.setTotalWeight(0.0D);
    }
    // Unit-of-measure codes are stored exactly as given, empty text included.
    result.setWeightUnitOfMeasure(hm.get("WeightUOMCode").toString());
    tmp = hm.get("TotalVolume").toString();
    if ( (tmp != null) && (!tmp.equals("")) ) {
      result.setTotalVolume(Double.parseDouble(tmp));
    } else {
      result.setTotalVolume(0.0D);
    }
    tmp = hm.get("ItemNetTotal").toString();
    if ( (tmp != null) && (!tmp.equals("")) ) {
      result.setItemNetTotal(Double.parseDouble(tmp));
    } else {
      result.setItemNetTotal(0.0D);
    }
    result.setVolumeUnitOfMeasure(hm.get("VolumeUOMCode").toString());
    return result;
  }
}
