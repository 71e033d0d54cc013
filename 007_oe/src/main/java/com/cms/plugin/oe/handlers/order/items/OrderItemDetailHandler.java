package com.cms.plugin.oe.handlers.order.items;

import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.oe.order.orderitem.ItemPartDetail;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

import java.util.HashMap;

import javax.swing.SwingUtilities;

/**
 * Parses an order item part detail response and hands it to the waiting request.
 */
public class OrderItemDetailHandler
  extends NewCmsClientHandler
{
  private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
  private HashMap hm;
  /**
   * Parses a part detail response, then delivers it on the Swing event thread; returns null
   * because the result reaches the caller through the dispatcher.
   */
  public Object evaluate(Saxer saxer)
  {
    hm = new HashMap(14);
    saxer.pop(); // pop the first element
    
    // read the request id and the metadata of the response
    final Long id = getID(saxer);
    getMetaData(saxer);

    saxer.pop(); // pop the detail start element
    while (saxer.peek() instanceof StartElement)
    {
      KeyValue keyValue = ELEMENT_VALUE_HANDLER.evaluate(saxer);
      hm.put(keyValue.key,keyValue.value);
    }
    final ItemPartDetail detail = new ItemPartDetail();
    // Every listed key is required; a missing key throws, and the three numeric fields also throw
    // on empty or non-numeric text.
    detail.setPartNumber(hm.get("PartNumber").toString());
    detail.setPartType(hm.get("Type").toString());
    detail.setDescription1(hm.get("Description1").toString());
    detail.setDescription2(hm.get("Description2").toString());
    detail.setDescription3(hm.get("Description3").toString());
    detail.setMajorSalesCode(hm.get("MajorSalesCode").toString());
    detail.setMinorSalesCode(hm.get("MinorSalesCode").toString());
    detail.setInventoryUnitOfMeasure(hm.get("InventoryUOMCode").toString());
    detail.setOrderUnitOfMeasure(hm.get("OrderUOMCode").toString());
    detail.setMinimumOrderQuantity(Double.parseDouble(hm.get("MinimumOrderQuantity").toString()));
    detail.setUnitWeight(Double.parseDouble(hm.get("UnitWeight").toString()));
    detail.setWeightUnitOfMeasure(hm.get("WeightUOMCode").toString());
    detail.setUnitVolume(Double.parseDouble(hm.get("UnitVolume").toString()));
    detail.setVolumeUnitOfMeasure(hm.get("VolumeUOMCode").toString());
    detail.setDefaultContainerCode(hm.get("DefaultContainerCode").toString());
    
    // Pops happen before the event is queued so the stream is positioned for the next response
    // regardless of when the runnable runs.
    saxer.pop(); // pop the detail end element
    saxer.pop(); // pop the last element
    
    // State and notification run on the event thread so UI listeners see the detail there; id and
    // detail are final for capture.
    SwingUtilities.invokeLater(new Runnable () {
        public void run () {
            detail.setState(3);
            detail.dataReady();

            // notify the request waiting for this detail
            RequestResponseDispatcher.requestFulfilled(id,detail);
        }
    });
    return null;
  }
}
