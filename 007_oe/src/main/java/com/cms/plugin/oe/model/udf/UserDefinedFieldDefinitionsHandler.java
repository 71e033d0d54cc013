/*
 * Handles the server reply to a UDF template definitions request. It pops the middleware wrapper,
 * reads the request id and metadata through inherited helpers, and picks up the waiting model. It
 * then fills that model with the template name and each UDFieldDefinition, parsed by
 * UserDefinedFieldDefinitionHandler. Finally it marks the model ready and hands it to
 * RequestResponseDispatcher under the request id.
 */
package com.cms.plugin.oe.model.udf;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.xml.saxstreamer.CharactersElement;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

public class UserDefinedFieldDefinitionsHandler extends NewCmsClientHandler {

    public Object evaluate(Saxer saxer)
    {
        saxer.pop();//pop middleware response
        Long id = getID(saxer);
        getMetaData(saxer);
        CmsDataModel model = findModelForData();
        // Stays null when no model is found or the model is of another type, so nothing is
        // dispatched and null is returned.
        UserDefinedFieldDefinitions definitions = null;
        if (model != null) {
            if(model instanceof UserDefinedFieldDefinitions) {
                definitions = (UserDefinedFieldDefinitions)model;

            }
        }
        String templateName = null;
        // If the next token is not a start tag, the reply has no body and only the dispatch step
        // below runs.
        if(saxer.peek() instanceof StartElement) //signals server response
        {
            saxer.pop();//pop <UDFieldTemplate>
            // The template name is optional: an empty element leaves it null and setTemplateName
            // is skipped.
            if (saxer.peek() instanceof CharactersElement) {
                CharactersElement ce = (CharactersElement)saxer.pop();
                templateName = new String(ce.getData());
            }
            saxer.pop();//pop </UDFieldTemplate>

            if (saxer.peek() instanceof StartElement) {
                saxer.pop(); //<UDFieldDefinitions> or something else
                UserDefinedFieldDefinitionHandler udfdh = new UserDefinedFieldDefinitionHandler();

                //may be multiples of these
                while(saxer.peek() instanceof StartElement)
                {
                    saxer.pop();//pop <UDFieldDefinition>
                    // The sub-handler consumes every child element up to this definition's end
                    // tag.
                    UserDefinedFieldDefinition fieldDef = (UserDefinedFieldDefinition)udfdh.evaluate(saxer);
                    definitions.addUserDefinedFieldDefinition(fieldDef);
                    saxer.pop();//pop </UDFieldDefinition>
                }
                saxer.pop();//pop UDFieldDefinitions
            }
            saxer.pop();//pop UDFieldTemplate
        }
        if (templateName != null) {
            definitions.setTemplateName(templateName);
        }
        if (definitions != null) {
               // Runs only for a matching model, in the order state, then dataReady, then dispatch
               // by id.
               definitions.setState(3);
               definitions.dataReady();
               RequestResponseDispatcher.requestFulfilled(id, definitions);
        }
        return definitions;
    }
}
