package com.cms.plugin.oe.handlers.order.items;

import com.cms.plugin.oe.order.orderitem.OptionList;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

/**
 * Reads an item options element; only presence of content is recorded, not its values.
 */
public class ItemOptionsListHandler implements XHandler {

    public ItemOptionsListHandler () {
    }
    
    public Object evaluate(Saxer parser) {

        //-Discard opening tag and peek or consume following tags
        parser.pop();
        
        OptionList optionList = new OptionList(); 
        
        // An empty element has no child start tag, so only its end tag is popped and an empty
        // OptionList is returned.
        if(!(parser.peek() instanceof StartElement)) {
            //-No option list specified
            parser.pop();
            return optionList;
        }
        
        // Consumes the inner start tag and its content without reading them; the stored list is
        // always the fixed text "ol".
        parser.pop();
        parser.pop();
        
        optionList.setOptionList("ol");
        
        //-Pop the inner end tag
        parser.pop();
        
        //-Pop the end element
        parser.pop();
        
        return optionList;
    }
}
