/*
 * Reads one scheduled event element from the streamed XML into a ServiceTicketScheduledEvent,
 * either a new one or one handed to the constructor. evaluate notes whether the element is an
 * entry before popping it, then sends each child through getHandlerForTag. A Messages child
 * becomes a message list set on the model, and all others are stored by tag in a map. After the
 * closing pop, fields shared by both forms are read from the map, then the entry flag decides
 * which of two field sets follows.
 */
package com.cms.plugin.servicetickets.handlers;

import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.handlers.ServiceResponseMessageListHandler;
import com.cms.plugin.handlers.XMLHandlerHashMapHelper;
import com.cms.plugin.servicetickets.models.ServiceTicketScheduledEvent;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class ServiceTicketScheduledEventHandler extends NewCmsClientHandler {
    private final static ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
    private ServiceTicketScheduledEvent model;

    /**
     * Used when no model is supplied, as by ServiceTicketScheduledEventListHandler for each entry
     * child, so each such handler yields its own event.
     */
    public ServiceTicketScheduledEventHandler() {
        model = new ServiceTicketScheduledEvent();
    }

    public ServiceTicketScheduledEventHandler( ServiceTicketScheduledEvent model ) {
        this.model = model;
    }

    @Override
    public Object evaluate( Saxer saxer ) {
        String tag;
        Object value;
        boolean isNewEvent = false;

        HashMap<String, Object> valueMap = new HashMap<String, Object>();

        // The tag must be checked before the pop below consumes the opening element; an element
        // named entry gets the description and time zone fields, any other name gets the parent,
        // rate and status fields.
        if( saxer.peekTag().equals( "entry" ) ) {
            isNewEvent = true;
        }

        //pop the opening element
        saxer.pop();

        //loop through ALL the elements found within
        while( saxer.peek() instanceof StartElement ) {

            //get the tag
            tag = ( (StartElement) saxer.peek() ).getTag();

            //use the appropriate handler to pull the data from the object
            //store the results in the variable 'value'
            value = getHandlerForTag( tag ).evaluate( saxer );
            //depending on which handler was used, we might get a special object
            //back, so check for those
            if( value instanceof KeyValue )
                valueMap.put( tag, ( (KeyValue) value ).value );
            else if( value instanceof ServiceResponseMessageList )
                model.setMessages( (ServiceResponseMessageList) value );
            else
                valueMap.put( tag, value );
        }

        //pop the closing element
        saxer.pop();

        XMLHandlerHashMapHelper helper = new XMLHandlerHashMapHelper( ServiceTicketScheduledEventHandler.class, valueMap );

        // These seven fields are read for both element forms.
        model.setEventId( helper.parseInt( "eventID" ) );
        model.setManpower( helper.parseDouble( "manpower" ) );
        model.setTimeEstimate( helper.parseDouble( "timeEstimate" ) );
        model.setTechnician( helper.parseString( "technician" ) );
        model.setScheduledStartDate( helper.parseDate( "scheduledStartDate" ) );
        model.setScheduledStartTime( helper.parseString( "scheduledStartTime" ) );
        model.setType( helper.parseString( "type" ) );

        //the event came wrapped in an <entry> element
        if( isNewEvent ) {

            // Only the entry form reads statusDescription; status itself is never set on this
            // path.
            model.setTypeDescription( helper.parseString( "typeDescription" ) );
            model.setTechnicianDescription( helper.parseString( "technicianDescription" ) );
            model.setTimeZone( helper.parseString( "scheduledTimeZone" ) );
            model.setStatusDescription( helper.parseString( "statusDescription" ) );

        } else {
            // Example: an element with a name other than entry, holding parentEventID and
            // overrideRates children, fills the parent id and override flag, and typeDescription
            // is never read even if present.
            model.setParentEventId( helper.parseInt( "parentEventID" ) );
            model.setParentSplitType( helper.parseString( "parentSplitType" ) );
            model.setSpecialEventCode( helper.parseString( "specialEventCode" ) );
            model.setTravelTimeEstimate( helper.parseDouble( "travelTimeEstimate" ) );
            model.setServiceCategory( helper.parseString( "serviceCategory" ) );
            model.setOverrideRates( helper.parseBoolean12( "overrideRates" ) );
            model.setLabourRate( helper.parseDouble( "labourRate" ) );
            model.setOvertimeRate( helper.parseDouble( "overtimeRate" ) );
            model.setStatus( helper.parseString( "status" ) );
        }

        return model;
    }

    private XHandler getHandlerForTag( String tag ) {
        if( tag.equals( "Messages" ) ) {
            return new ServiceResponseMessageListHandler();
        } else {
            return ELEMENT_VALUE_HANDLER;
        }
    }
}
