package com.cms.plugin.handlers;

import com.cms.common.data.CategorizedCodeValue;
import com.cms.xml.saxstreamer.CharactersElement;
import com.cms.xml.saxstreamer.Saxer;

public class CategorizedCodeValueHandler
{
    /**
     * Reads three child elements in fixed order: Name as code, DocType as description, Category as
     * category. An empty element leaves the code as "" and the other two as null.
     */
    public Object evaluate(Saxer saxer)
    {
        String code = "";
        String description = null, category = null;
        
        String ds = null;
        saxer.pop();    // start element of Name
        saxer.pop();    // start element of characters
        if( saxer.peek() instanceof CharactersElement )
        {
            CharactersElement ce = (CharactersElement)saxer.pop();
            ds = new String(ce.getData());
            code = ds;
        }
        saxer.pop();    // end element of characters
        saxer.pop();    // end element of name
        
        saxer.pop();    // start element of DocType
        saxer.pop();    // start element of characters
        
        if( saxer.peek() instanceof CharactersElement )
        {
            CharactersElement ce = (CharactersElement)saxer.pop();
            ds = new String( ce.getData() );
            description = ds;
        }
        saxer.pop();    // end element of characters
        saxer.pop();    // end element of docType

        saxer.pop();    // start element of Category
        saxer.pop();    // start element of characters
        
        if( saxer.peek() instanceof CharactersElement )
        {
            CharactersElement ce = (CharactersElement)saxer.pop();
            ds = new String( ce.getData() );
            category = ds;
        }
        saxer.pop();    // end element of characters
        saxer.pop();    // end element of category
        
        return new CategorizedCodeValue( code, description, category );
 
    }
}
