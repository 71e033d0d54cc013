/*
 * Collects the scheduler's options into a CodeValueDataModel, reusing the model findModelForData
 * returns or creating one when it returns null. After the root tag is popped and the request id
 * read, each remaining child element becomes one entry, coded by its tag with its text as value.
 * The model is passed to RequestResponseDispatcher and evaluate returns null, so callers receive
 * it only through the dispatcher.
 */
package com.cms.production.handlers;

import com.cms.common.data.CodeValueDataModel;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

/**
 * Reads the scheduler's system options, one flat element per option, into a
 * {@link CodeValueDataModel} (code = element name, value = its text). Shape:
 *
 * <pre>
 * &lt;SchedulerResponse_GetWorkOrderSchedOptions&gt;&lt;DataRequestID&gt;n&lt;/DataRequestID&gt;
 *   &lt;AutoWorkOrder&gt;Y|N&lt;/AutoWorkOrder&gt;&lt;WorkOrderStockLocation&gt;1&lt;/WorkOrderStockLocation&gt; ...
 * &lt;/SchedulerResponse_GetWorkOrderSchedOptions&gt;
 * </pre>
 */
public class SystemOptionsHandler extends NewCmsClientHandler {

    /**
     * Static, so every instance shares this reader for the option elements.
     */
    private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();

    public Object evaluate(Saxer saxer) {
        // A found model gets the entries read here added to it through addEntry.
        CodeValueDataModel options = (CodeValueDataModel) findModelForData();
        if (options == null) {
            options = new CodeValueDataModel();
        }
        saxer.pop();
        Long id = getID(saxer);
        // Every child becomes an entry, whatever its tag, in document order.
        while (saxer.peek() instanceof StartElement) {
            KeyValue kv = ELEMENT_VALUE_HANDLER.evaluate(saxer);
            options.addEntry(kv.key, kv.value);
        }
        saxer.pop();
        RequestResponseDispatcher.requestFulfilled(id, options);
        return null;
    }
}
