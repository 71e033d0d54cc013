package com.cms.plugin.repetitive.handlers;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.repetitive.models.PartsByCodeDataModel;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

/**
 * Parses code lists, each holding parts, into the PartsByCodeDataModel for this request, then
 * marks it ready with state 3 and hands it to the dispatcher.
 */
public class PartsByCodeHandler extends NewCmsClientHandler {

    private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();

    @Override
    public Object evaluate (Saxer saxer) {

        // Skip past the main CMS start tag.
        saxer.pop();

        Long id = getID(saxer);

        CmsDataModel model = findModelForData();

        PartsByCodeDataModel partsByCode;
        PartsByCodeDataModel.CodeList codeList;

        if( model instanceof PartsByCodeDataModel) {
            partsByCode = (PartsByCodeDataModel) model;
        } else {
            logger.error("Handling PartsByCode but found data model:" + model );
            partsByCode = null;
        }

        // Skip past the current Data tag.
        saxer.pop();

        while( saxer.peek() instanceof StartElement ) {

            // Pops the code-list wrapper tag; the next element holds the code value.
            saxer.pop();

            KeyValue o = ELEMENT_VALUE_HANDLER.evaluate(saxer);

            codeList = partsByCode.addCodeList(o.value);

            saxer.pop();

            // Each part entry is a wrapper holding four values in fixed order, read through the
            // value handler.
            while( saxer.peek() instanceof StartElement ) {

                saxer.pop();

                // Arguments are evaluated left to right, so the four elements must arrive in this
                // order; the second must be an integer string and the fourth is true only for
                // exactly "Y".
                codeList.addPart( ELEMENT_VALUE_HANDLER.evaluate(saxer).value,
                                  Integer.parseInt(ELEMENT_VALUE_HANDLER.evaluate(saxer).value),
                                  ELEMENT_VALUE_HANDLER.evaluate(saxer).value,
                                  ELEMENT_VALUE_HANDLER.evaluate(saxer).value.equals("Y"));

                saxer.pop();

            } // end of part while loop

            // Skip over the two closing tags of the code list
            saxer.pop();
            // The code list closes with two end tags, one for its value block and one for the list
            // itself.
            saxer.pop();

        } // end of code list while loop

        // Skip over EndData and EndCMS tag
        saxer.pop();
        saxer.pop();

        partsByCode.dataReady();

        //
        // Update the model state.
        //
        partsByCode.setState(3);

        RequestResponseDispatcher.requestFulfilled( id, partsByCode );

        return partsByCode;
    }
}
