/*
 * Reads a streamed Receive_PartBOM answer into a PartBOM and passes it to
 * RequestResponseDispatcher under the id read from the stream. evaluate consumes the elements
 * strictly in document order. It refills the model found for the request, or a new one, setting
 * state 2 while it works and 3 when done. It then calls dataReady before the request is reported
 * fulfilled.
 */
package com.cms.bomutilities.handlers;

import com.cms.bomutilities.model.PartBOM;
import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

import java.util.HashMap;

/**
 * Reads Receive_PartBOM: the request id, then Components holding one Component (Level, Part,
 * Description, Quantity) per BOM row, into the request's PartBOM.
 */
public class PartBOMHandler extends NewCmsClientHandler {

    private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();

    @Override
    public Object evaluate(Saxer parser) {
        parser.pop(); // Receive_PartBOM
        Long id = getID(parser);
        CmsDataModel d = findModelForData();
        PartBOM bom = d instanceof PartBOM ? (PartBOM) d : new PartBOM();
        bom.setState(2);
        bom.clearData();
        parser.pop(); // Components
        while ("Component".equals(parser.peekTag())) {
            parser.pop();
            HashMap<String, String> hm = new HashMap<String, String>();
            // Every child start element is taken as one key/value pair, and a repeated tag keeps
            // its last value.
            while (parser.peek() instanceof StartElement) {
                KeyValue kv = ELEMENT_VALUE_HANDLER.evaluate(parser);
                hm.put(kv.key, kv.value);
            }
            parser.pop();
            // A tag missing from the Component leaves null in that column.
            bom.addRow(hm.get("Level"), hm.get("Part"), hm.get("Description"), hm.get("Quantity"));
        }
        parser.pop(); // Components
        parser.pop(); // Receive_PartBOM
        bom.setState(3);
        bom.dataReady();
        RequestResponseDispatcher.requestFulfilled(id, bom);
        return bom;
    }
}
