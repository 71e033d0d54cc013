/*
 * Reads one element from the streamed XML into a SplitScheduledEventInfo holding ticket number,
 * event id, type, split count and duration. evaluate pops the opening element, reads every child
 * as a plain value keyed by tag, fills the model through XMLHandlerHashMapHelper and pops the
 * closing element.
 */
package com.cms.plugin.servicetickets.handlers;

import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.handlers.XMLHandlerHashMapHelper;
import com.cms.plugin.servicetickets.models.SplitScheduledEventInfo;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class SplitScheduledEventInfoHandler extends NewCmsClientHandler {

    private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
    private SplitScheduledEventInfo model;

    /**
     * The model is created once here, so repeated evaluate calls on one handler write into and
     * return the same object.
     */
    public SplitScheduledEventInfoHandler() {
        super();
        this.model = new SplitScheduledEventInfo();
    }

    @Override
    public Object evaluate( Saxer saxer ) {
        String tag;
        Object value;

        //pop the opening element
        saxer.pop();

        HashMap<String, Object> valueMap = new HashMap<String, Object>();

        //keep going until we reach the end of the enclosing element
        while( saxer.peek() instanceof StartElement ) {

            //get the tag
            tag = ( (StartElement) saxer.peek() ).getTag();

            //go off and do stuff with the given tag
            value = getHandlerForTag( tag ).evaluate( saxer );

            //some handlers return key-values and others just return objects
            if( value instanceof KeyValue )
                valueMap.put( tag, ( (KeyValue) value ).value );
            else {
                valueMap.put( tag, value );
            }
        }

        // The map is complete once the loop ends, so reading it before the closing pop gives the
        // same result as reading it after.
        XMLHandlerHashMapHelper helper = new XMLHandlerHashMapHelper( SplitScheduledEventInfoHandler.class, valueMap );

        model.setTicketNumber( helper.parseString( "ticketNumber" ) );
        model.setEventId( helper.parseInt( "eventID" ) );
        model.setType( helper.parseString( "type" ) );
        model.setNumberOfSplits( helper.parseInt( "numberOfSplits" ) );
        // duration is parsed as an int, unlike the double time values read by the scheduled event
        // handler.
        model.setDuration( helper.parseInt( "duration" ) );

        //pop the closing element
        saxer.pop();

        return model;
    }

    /**
     * Every tag, including Messages, is read with the shared value handler.
     */
    private XHandler getHandlerForTag( String tag ) {
        return ELEMENT_VALUE_HANDLER;
    }

}
