/*
 * Reads one code and description pair from the SAX stream into a CodeValue. It expects a Code
 * element and then a Description element, and for each one consumes the start, the optional
 * character data and the end.
 */
package com.cms.plugin.handlers;

import com.cms.common.data.CodeValue;
import com.cms.xml.saxstreamer.CharactersElement;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.xhandler.XHandler;

public class CodeValueHandler implements XHandler<CodeValue>
{
    @Override
    public CodeValue evaluate(Saxer saxer)
    {
        // Both values start as empty strings, so an element with no character data yields ""
        // rather than null.
        String code = "";
        String description = "";
        saxer.pop();    // xml start element (Code)
        if( saxer.peek() instanceof CharactersElement )
        {
            CharactersElement e = (CharactersElement)saxer.pop();
            code = new String(e.getData());
        }
        saxer.pop();    // xml end element (Code)
        saxer.pop();	// xml start element (Description)
        
        if( saxer.peek() instanceof CharactersElement )
        {
            CharactersElement e = (CharactersElement)saxer.pop();
            description = new String(e.getData());
        }
        saxer.pop();	// xml end element (Description)
        
        return new CodeValue( code, description );
    }

}
