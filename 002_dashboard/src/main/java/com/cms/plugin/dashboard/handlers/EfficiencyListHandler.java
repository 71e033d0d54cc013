/*
 * Reads one efficiency element into an EfficiencyList by collecting its children as tag-to-text
 * pairs and parsing the four efficiency figures as floats; other children are ignored.
 */
package com.cms.plugin.dashboard.handlers;

import com.cms.plugin.dashboard.core.EfficiencyList;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

import java.util.HashMap;

public class EfficiencyListHandler extends NewCmsClientHandler {
    private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();

    public Object evaluate(Saxer saxer) {

        HashMap map = new HashMap();
        EfficiencyList efficiencyList = new EfficiencyList();
        saxer.pop();

        while (saxer.peek() instanceof StartElement) {
            KeyValue kv = ELEMENT_VALUE_HANDLER.evaluate(saxer);
            map.put(kv.key, kv.value);
        }

        saxer.pop();

        // All four values must be present and numeric; for example, "87.5" becomes 87.5f. A
        // missing or malformed value makes parseFloat throw, and no EfficiencyList is returned
        // even though the element's tokens have already been consumed.
        float operationEfficiency = Float.parseFloat((String) map.get("OperationalEfficiency"));
        float throughputEfficiency = Float.parseFloat((String) map.get("ThroughputEfficiency"));
        float materialEfficiency = Float.parseFloat((String) map.get("MaterialEfficiency"));
        float labourEfficiency = Float.parseFloat((String) map.get("LabourEfficiency"));

        efficiencyList.setOperationalEfficiency(operationEfficiency);
        efficiencyList.setThroughputEfficiency(throughputEfficiency);
        efficiencyList.setMaterialEfficiency(materialEfficiency);
        efficiencyList.setLabourEfficiency(labourEfficiency);

        return efficiencyList;
    }
}
