/*
 * Handles a response that reports the scheduled volume of a shipment window and passes the
 * resulting ShipmentWindow to RequestResponseDispatcher under the request's id. evaluate reads the
 * id and the target model, then walks the child elements. It either takes a full ShipmentWindow
 * parsed by ShipmentWindowHandler or sets only VolumeScheduled on the located model.
 */
package com.cms.plugin.shippingscheduler.handlers;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.handlers.XMLHandlerHashMapHelper;
import com.cms.plugin.shippingscheduler.models.ShipmentWindow;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class ReceiveVolumeScheduledHandler extends NewCmsClientHandler {
    private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
    /**
     * Created anew in each evaluate call before the child loop, so getHandlerForTag never hands
     * back a null handler while parsing.
     */
    private ShipmentWindowHandler shipmentWindowHandler;
    private ShipmentWindow model = null;

    public Object evaluate(Saxer saxer) {
        // Consumes the response's start element before the id and children are read.
        saxer.pop();
        Long id = getID(saxer);
        CmsDataModel dataModel = findModelForData();
        HashMap<String, Object> hm = new HashMap<String, Object>();

        if(dataModel instanceof ShipmentWindow) {
            shipmentWindowHandler = new ShipmentWindowHandler();
            while(saxer.peek() instanceof StartElement){
                String tag = ((StartElement)saxer.peek()).getTag();
                Object obj = getHandlerForTag(tag).evaluate(saxer);
                // Plain values are stored by their value, and a parsed ShipmentWindow replaces the
                // model instead of going into the map.
                if(obj instanceof KeyValue) {
                    hm.put(tag, ((KeyValue)obj).value);
                } else if (obj instanceof ShipmentWindow) {
                    this.model = (ShipmentWindow) obj;
                } else {
                    hm.put(tag, obj);
                }
            }
            // The located model is patched only when no ShipmentWindow child came back, so a full
            // window in the response takes precedence over the single VolumeScheduled value.
            if(this.model == null) {
                XMLHandlerHashMapHelper xmlHandlerHashMapHelper = new XMLHandlerHashMapHelper(ReceiveVolumeScheduledHandler.class, hm);
                this.model = ((ShipmentWindow)dataModel);
                model.setVolumeScheduled(xmlHandlerHashMapHelper.parseBigDecimal("VolumeScheduled"));
            }
        }
        // This pop runs in both branches, including when the located model is not a
        // ShipmentWindow.
        saxer.pop();
        // The dispatch happens whichever branch ran; on a fresh handler, model is still null here
        // if the located model was not a ShipmentWindow.
        RequestResponseDispatcher.requestFulfilled(id, model);
        return null;
    }

    private XHandler getHandlerForTag(String tag){
        if(tag.equals("ShipmentWindow")){
            return shipmentWindowHandler;
        }
        return ELEMENT_VALUE_HANDLER;
    }
}
