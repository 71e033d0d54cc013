/*
 * Parses a model detail response, builds a CustomModel for each model element and registers it
 * with CustomModelFactory, returning null. The expected order is the response start, the ID and
 * metadata, then a list start. Inside the list, each model has a start tag, its child fields and
 * an end tag. A Features child is turned into a list of Feature objects by FeatureListHandler, and
 * every other child is read as a key and value.
 */
package com.cms.plugin.oe.handlers.features;

import com.cms.plugin.handlers.CmsClientHandler;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.oe.model.features.CustomModel;
import com.cms.plugin.oe.model.features.CustomModelFactory;
import com.cms.plugin.oe.model.features.Feature;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.ArrayList;
import java.util.HashMap;

public class ModelDetailHandler extends CmsClientHandler {

    private HashMap hm;

    private final ElementValueHandler ELEMENT_VALUE_HANDLER =
            new ElementValueHandler();




    public Object evaluate(Saxer saxer) {
        saxer.pop();
        getID(saxer);
        getMetaData(saxer);
        hm = new HashMap();

        // This is the start tag of the list that holds the model elements.
        saxer.pop(); // discard start

        while (saxer.peek() instanceof StartElement) {
            // The map is reused for each model, so it is cleared to keep one model's fields, such
            // as Features, from leaking into the next.
            hm.clear();
            saxer.pop();
            String tagName;

            tagName = null;

            while (saxer.peek() instanceof StartElement) {

                tagName = ((StartElement) saxer.peek()).getTag();
                XHandler eh = getHandlerForId(tagName);


                Object value = eh.evaluate(saxer);
                if (value instanceof KeyValue)
                    hm.put(tagName, ((KeyValue)value).value);
                else
                    hm.put(tagName, value);

            }

            saxer.pop(); // discard end

            CustomModel customModel = new CustomModel();
            customModel.setCode(hm.get("ModelCode").toString());
            String description1 = hm.get("Description1").toString();
            String description2 = hm.get("Description2").toString();
            String description3 = hm.get("Description3").toString();
            if (description1 == null)
                description1 = "";
            if (description2 == null)
                description2 = "";
            if (description3 == null)
                description3 = "";
            customModel.setDescription(description1 + description2 + description3);
            // Only "1" marks the model as active; any other value sets it inactive.
            customModel.setActive(hm.get("ActiveFlag").toString().equals("1"));
            // This is the list returned by FeatureListHandler; if it is absent, the model gets no
            // features.
            ArrayList features = (ArrayList) hm.get("Features");
            if (features != null)
                for (int i = 0; i < features.size(); i++) {
                    Feature feature = (Feature) features.get(i);
                    customModel.addFeature(feature);
                }
            CustomModelFactory.addCustomModel(customModel);

        }

        // Closes the model list and then the response.
        saxer.pop();
        saxer.pop();




        return null;
    }
    public XHandler getHandlerForId(String tagId) {
        if (tagId.equals("Features"))
            return new FeatureListHandler();
        else
            return ELEMENT_VALUE_HANDLER;
    }


}
