/*
 * Parses a streamed list of monitored results into the MonitoredResultList passed to the
 * constructor, using nested handlers that each pop their own start tag, read children until no
 * start tag follows, then pop their end tag. The outer evaluate sends each Entry child to a fresh
 * MonitoredResultListEntryHandler, which builds one entry, passes its EventList to
 * EventListHandler and adds the finished entry to the model. EventListHandler gives each event
 * Entry to MonitoredResultListEntryEventHandler, which creates an event bound to that entry and
 * hands it to ResultListHandler for its results. The inner handlers attach objects to their
 * parents directly and return null, so the model fills while the stream is read.
 */
package com.cms.plugin.eventmonitor.handlers.monitoredResults;

import com.cms.plugin.eventmonitor.models.monitoredResults.MonitoredResultList;
import com.cms.plugin.eventmonitor.models.monitoredResults.MonitoredResultListEntry;
import com.cms.plugin.eventmonitor.models.monitoredResults.MonitoredResultListEntryEvent;
import com.cms.plugin.eventmonitor.models.monitoredResults.MonitoredResultListEntryResult;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.handlers.XMLHandlerHashMapHelper;
import com.cms.xml.saxstreamer.CharactersElement;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class MonitoredResultListHandler
    extends NewCmsClientHandler
{
    /**
     * One static ElementValueHandler is shared by this class and all inner handlers for any tag
     * without a dedicated handler.
     */
    private static final ElementValueHandler ELEMENT_VALUE_HANDLER =
        new ElementValueHandler();

    /**
     * Filled in place by the entry handlers and returned by evaluate as the same instance that was
     * passed in.
     */
    private MonitoredResultList model;

    public MonitoredResultListHandler(MonitoredResultList model)
    {
        this.model = model;
    }

    @Override
    public Object evaluate(Saxer source)
    {
        HashMap map = new HashMap();

        // <EventMonitorInstancesList>
        source.pop();

        // Each child handler must consume its whole element, so that the next peek lands on either
        // the next sibling or the closing list tag, which ends the loop.
        while (source.peek() instanceof StartElement)
        {
            StartElement se = (StartElement) source.peek();
            String key = se.getTag();

            // If there's an XHandler registered for this tag, evaluate and
            // store the object given to us. Otherwise, have the
            // ElementValueHandler evaluate a <String name>value</String> case.
            // It will return the String object corresponding to <String
            // name>value</String>

            Object o = getHandlerForTag(key).evaluate(source);

            // KeyValue results are unwrapped to their value; Entry handlers return null, so the
            // "Entry" key only ever holds null and is overwritten by each later entry.
            if (o instanceof KeyValue)
            {
                map.put(key, ((KeyValue) o).value);
            }
            else
            {
                map.put(key, o);
            }
        }

        // </EventMonitorInstancesList>
        source.pop();

        return model;
    }

    /**
     * A new entry handler is made for each Entry because each one owns its own
     * MonitoredResultListEntry.
     */
    private XHandler getHandlerForTag(String tag)
    {
        if (tag.equals("Entry"))
        {
            return new MonitoredResultListEntryHandler();
        }

        return ELEMENT_VALUE_HANDLER;
    }

    /**
     * Non-static so that it can add its entry to the enclosing handler's model.
     */
    class MonitoredResultListEntryHandler
        extends NewCmsClientHandler
    {
        /**
         * Created together with the handler, so one handler instance stands for exactly one parsed
         * Entry.
         */
        private MonitoredResultListEntry entry =
            new MonitoredResultListEntry();

        /**
         * The EventList handler is bound to this entry, so events are attached to it before the
         * entry's own fields are set.
         */
        private XHandler getHandlerForTag(String tag)
        {
            if (tag.equals("EventList"))
            {
                return new EventListHandler(entry);
            }

            return ELEMENT_VALUE_HANDLER;
        }

        @Override
        public Object evaluate(Saxer source)
        {
            HashMap map = new HashMap();

            // <Entry>
            source.pop();

            while (source.peek() instanceof StartElement)
            {
                StartElement se = (StartElement) source.peek();
                String key = se.getTag();

                // If there's an XHandler registered for this tag, evaluate
                // and store the object given to us. Otherwise, have the
                // ElementValueHandler evaluate a
                // <String name="foo">value</String> case. It will return the
                // String object corresponding to "value"

                Object o = getHandlerForTag(key).evaluate(source);

                if (o instanceof KeyValue)
                {
                    map.put(key, ((KeyValue) o).value);
                }
                else
                {
                    map.put(key, o);
                }
            }

            // </Entry>
            source.pop();

            // Values are read by exact tag name only after the end tag is consumed, when every
            // child has been collected; for example the text of the Description child becomes the
            // monitor description.
            XMLHandlerHashMapHelper helper =
                new XMLHandlerHashMapHelper(
                    MonitoredResultListEntryHandler.class,
                    map);

            entry.setDate(helper.parseString("Date"));
            entry.setTime(helper.parseString("Time"));
            entry.setMonitorCode(helper.parseString("MonitorCode"));
            entry.setMonitorDescription(helper.parseString("Description"));
            entry.setInstanceNumber(helper.parseString("InstanceNumber"));

            // The entry reaches the model only after its fields are set and its events are
            // attached.
            model.addEntry(entry);

            return null;
        }
    }

    /**
     * Builds one result per child element whatever that child's tag is, and attaches each result
     * to the event given at construction.
     */
    class ResultListHandler
        extends NewCmsClientHandler
    {
        MonitoredResultListEntryEvent event;

        ResultListHandler(MonitoredResultListEntryEvent event)
        {
            this.event = event;
        }

        private XHandler getHandlerForTag(String tag)
        {
            return ELEMENT_VALUE_HANDLER;
        }
        
        @Override
        public Object evaluate(Saxer source)
        {
            HashMap map = new HashMap();

            // <ResultList>
            source.pop();

            // Each child is read as exactly a start tag, optional text and an end tag, so a result
            // element may hold only text.
            while (source.peek() instanceof StartElement)
            {
                MonitoredResultListEntryResult result = 
                    new MonitoredResultListEntryResult(event);

                // opening tag of the result element
                source.pop();

                // With no text the result is still added, just without a result number; with text
                // such as "12" the number becomes "12".
                if (source.peek() instanceof CharactersElement)
                {
                    CharactersElement resultNumberElement = 
                        (CharactersElement) source.pop();
                    
                    result.setResultNumber(new String(resultNumberElement.getData()));
                }

                // closing tag of the result element
                source.pop();

                event.addResult(result);
            }

            // </ResultList>
            source.pop();
            
            return null;
        }
    }
    
    /**
     * Reads the events of one list entry; each event Entry is parsed and attached to dataModel by
     * its own handler.
     */
    class EventListHandler
        extends NewCmsClientHandler
    {
        MonitoredResultListEntry dataModel;

        EventListHandler(MonitoredResultListEntry dataModel)
        {
            this.dataModel = dataModel;
        }

        private XHandler getHandlerForTag(String tag)
        {
            if (tag.equals("Entry"))
            {
                // Each event Entry gets a fresh handler, and with it a new event, bound to the
                // same list entry.
                return new MonitoredResultListEntryEventHandler(dataModel);
            }

            return ELEMENT_VALUE_HANDLER;
        }

        @Override
        public Object evaluate(Saxer source)
        {
            HashMap map = new HashMap();

            // <EventList>
            source.pop();

            while (source.peek() instanceof StartElement)
            {
                StartElement se = (StartElement) source.peek();
                String key = se.getTag();

                Object o = getHandlerForTag(key).evaluate(source);

                if (o instanceof KeyValue)
                {
                    map.put(key, ((KeyValue) o).value);
                }
                else
                {
                    map.put(key, o);
                }
            }

            // </EventList>
            source.pop();

            return null;
        }

        class MonitoredResultListEntryEventHandler
            extends NewCmsClientHandler
        {
            MonitoredResultListEntry monitoredResultListEntry;
            
            MonitoredResultListEntryEvent event;

            MonitoredResultListEntryEventHandler(
                MonitoredResultListEntry monitoredResultListEntry)
            {
                this.monitoredResultListEntry = monitoredResultListEntry;
                // The event exists from construction so that ResultListHandler can add results to
                // it before its codes are set.
                this.event = new MonitoredResultListEntryEvent(monitoredResultListEntry);
            }

            private XHandler getHandlerForTag(String tag)
            {
                if(tag.equals("ResultList"))
                {
                    return new ResultListHandler(event);
                }
                return ELEMENT_VALUE_HANDLER;
            }

            @Override
            public Object evaluate(Saxer source)
            {
                HashMap map = new HashMap();

                // <Entry>
                source.pop();

                while (source.peek() instanceof StartElement)
                {
                    StartElement se = (StartElement) source.peek();
                    String key = se.getTag();

                    Object o = getHandlerForTag(key).evaluate(source);

                    if (o instanceof KeyValue)
                    {
                        map.put(key, ((KeyValue) o).value);
                    }
                    else
                    {
                        map.put(key, o);
                    }
                }

                // </Entry>
                source.pop();

                // The event codes are read only after the end tag, once every child value has been
                // collected.
                XMLHandlerHashMapHelper helper =
                    new XMLHandlerHashMapHelper(
                        MonitoredResultListEntryEventHandler.class,
                        map);

                event.setEventCode(helper.parseString("EventCode"));
                event.setDescription(helper.parseString("Description"));
                
                // The event is attached to its entry after its results and codes are filled in.
                monitoredResultListEntry.addEvent(event);

                return null;
            }
        }
    }
}
