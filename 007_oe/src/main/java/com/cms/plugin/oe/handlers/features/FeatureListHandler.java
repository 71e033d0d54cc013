/*
 * Reads a Features list element and returns an ArrayList holding one Feature for each child. A
 * single FeatureHandler is reused for every child, and the list's start and end tags are popped
 * around the loop.
 */
package com.cms.plugin.oe.handlers.features;

import com.cms.plugin.oe.model.features.Feature;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.ArrayList;

public class FeatureListHandler implements XHandler {
    @Override
    public Object evaluate(Saxer saxer) {
        saxer.pop();
        ArrayList features = new ArrayList();
        FeatureHandler featureHandler = new FeatureHandler();
        while (saxer.peek() instanceof StartElement) {
            features.add((Feature)featureHandler.evaluate(saxer));
        }
        saxer.pop();
        return features;
    }
}
