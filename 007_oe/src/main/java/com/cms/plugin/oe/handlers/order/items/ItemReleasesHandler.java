/*
 * Parses an item releases element from the event stream into an ItemReleases object. Each child
 * start element other than ReleaseTotals is handed to the shared ItemReleaseHandler and added as a
 * release. The ReleaseTotals child supplies the two totals and ends the parse.
 */
package com.cms.plugin.oe.handlers.order.items;

import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.oe.order.orderitem.ItemRelease;
import com.cms.plugin.oe.order.orderitem.ItemReleases;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

/**
 * This class implements the XHandler
 */
public class ItemReleasesHandler
  implements XHandler
{
  private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
  private HashMap hm;
  private ItemReleaseHandler releaseHandler = new ItemReleaseHandler();
  
  public Object evaluate(Saxer saxer)
  {
    hm = new HashMap();
    saxer.pop(); // pop the first element
    ItemReleases result = new ItemReleases();
    while (saxer.peek() instanceof StartElement)
    {
      String elementName = ((StartElement) saxer.peek()).getTag();
      // Releases are read one after another until ReleaseTotals appears. Once that child is
      // handled, the method returns without looking at any children after it.
      if (!elementName.equals("ReleaseTotals"))
      {
        result.addItemRelease((ItemRelease) releaseHandler.evaluate(saxer));
      }
      else
      {
        // It's the ReleaseTotals then
        saxer.pop(); // pop the ReleaseTotals start element
        while (saxer.peek() instanceof StartElement)
        {
          KeyValue keyValue = ELEMENT_VALUE_HANDLER.evaluate(saxer);
          hm.put(keyValue.key,keyValue.value);
        }
        // Both totals must be present, because each value is dereferenced with toString. A text
        // such as "12.5" becomes 12.5.
        result.setReleaseTotal(Double.parseDouble(hm.get("ReleaseTotal").toString()));
        result.setQuantityShippedTotal(Double.parseDouble(hm.get("QuantityShippedTotal").toString()));
        saxer.pop(); // pop the ReleaseTotals end element
        saxer.pop(); // pop the last element
        hm.clear();
        return result;
      }
    }
    // This point is reached only when no ReleaseTotals child appeared. The closing element is
    // consumed and null is returned, so the releases gathered in result are not handed back.
    saxer.pop(); // pop the last element
    return null;
  }
}
