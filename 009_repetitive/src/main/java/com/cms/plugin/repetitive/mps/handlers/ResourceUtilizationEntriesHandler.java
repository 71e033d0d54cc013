/*
 * Parses a list of resource utilization entries and adds each one to the MPSData model passed in.
 * The outer handler sends ResourceUtilizationEntry children to an inner handler that builds one
 * ResourceUtilizationEntry and takes its Resource from a nested Resource element. That handler
 * passes the same entry object down to a buckets handler, and from there to one handler per
 * UtilizationBucket, each of which appends a bucket to it. The inner classes are non-static so
 * they can reach the outer model. No level returns a value; results travel only through the model
 * and the shared entry.
 */
package com.cms.plugin.repetitive.mps.handlers;

import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.XMLHandlerHashMapHelper;
import com.cms.plugin.repetitive.mps.models.MPSData;
import com.cms.plugin.repetitive.mps.models.Period;
import com.cms.plugin.repetitive.mps.models.Resource;
import com.cms.plugin.repetitive.mps.models.utilization.ResourceUtilizationBucket;
import com.cms.plugin.repetitive.mps.models.utilization.ResourceUtilizationEntry;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.math.BigDecimal;
import java.util.HashMap;

public class ResourceUtilizationEntriesHandler implements XHandler {

    /**
     * Receives every parsed entry and is also given to each bucket created.
     */
    private MPSData model;

    private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();

    public ResourceUtilizationEntriesHandler(MPSData model) {
        this.model = model;
    }

    @Override
    public Object evaluate(Saxer s) {
        HashMap<String, Object> hm = new HashMap<String, Object>();

        s.pop(); // outer start element

        // Loops until the list's end element; each child handler consumes its own element
        // completely.
        while (s.peek() instanceof StartElement) {
            String tag = ((StartElement) s.peek()).getTag();
            Object o = getHandlerForTag(tag).evaluate(s);
            if (o instanceof KeyValue) { // simple element fields
                hm.put(tag, ((KeyValue) o).value);
            } else { // complex types
                hm.put(tag, o);
            }
        }

        s.pop(); // outer end element

        return null;
    }

    private XHandler getHandlerForTag(String tag) {
        if (tag.equals("ResourceUtilizationEntry")) {
            return new ResourceUtilizationEntryHandler();
        } else {
            return (XHandler) ELEMENT_VALUE_HANDLER;
        }
    }

    class ResourceUtilizationEntryHandler implements XHandler {

        /**
         * Created together with the handler, before any child is read, so it can be passed to the
         * buckets handler while parsing is still under way.
         */
        ResourceUtilizationEntry entry = new ResourceUtilizationEntry();

        ResourceUtilizationEntryHandler() {}

        @Override
        public Object evaluate(Saxer saxer) {
            HashMap<String, Object> hm = new HashMap<String, Object>();

            saxer.pop(); // "ResourceUtilizationEntry" start element

            while (saxer.peek() instanceof StartElement) {
                String tag = ((StartElement) saxer.peek()).getTag();
                Object o = getHandlerForTag(tag).evaluate(saxer);
                if (o instanceof KeyValue) { // simple element fields
                    hm.put(tag, ((KeyValue) o).value);
                } else { // complex types, e.g. Resource
                    hm.put(tag, o);
                }
            }

            saxer.pop(); // "ResourceUtilizationEntry" end element

            // Resource is optional; without it setResource is not called and the entry is added as
            // is.
            if (hm.containsKey("Resource")) {
                Resource resource = (Resource) hm.get("Resource");
                entry.setResource(resource);
            }
            
            // The entry is added after its end element, so its buckets are already attached,
            // whether the Resource came before or after them.
            model.add(entry);
            return null;
        }

        private XHandler getHandlerForTag(String tag) {
            if (tag.equals("Resource")) {
                return new ResourceHandler();
            } else if (tag.equals("UtilizationBuckets")) {
                // Each UtilizationBuckets element gets a new handler holding this same entry, so
                // buckets from several such elements accumulate on one entry.
                return new UtilizationBucketsHandler(entry);
            } else {
                return (XHandler) ELEMENT_VALUE_HANDLER;
            }
        }
    }

    class UtilizationBucketsHandler implements XHandler {

        private ResourceUtilizationEntry resourceUtilizationEntry;

        UtilizationBucketsHandler(ResourceUtilizationEntry resourceUtilizationEntry) {
            this.resourceUtilizationEntry = resourceUtilizationEntry;
        }

        @Override
        public Object evaluate(Saxer saxer) {
            HashMap<String, Object> hm = new HashMap<String, Object>();

            saxer.pop(); // "UtilizationBuckets" start element

            while (saxer.peek() instanceof StartElement) {
                String tag = ((StartElement) saxer.peek()).getTag();
                Object o = getHandlerForTag(tag).evaluate(saxer);
                if (o instanceof KeyValue) { // simple element fields
                    hm.put(tag, ((KeyValue) o).value);
                } else { // complex types
                    hm.put(tag, o);
                }
            }

            saxer.pop(); // "UtilizationBuckets" end element

            return null;
        }

        private XHandler getHandlerForTag(String tag) {
            if (tag.equals("UtilizationBucket")) {
                // Each bucket handler receives the entry so it can append its bucket directly;
                // nothing useful comes back through the return value.
                return new UtilizationBucketHandler(resourceUtilizationEntry);
            } else {
                return (XHandler) ELEMENT_VALUE_HANDLER;
            }
        }
    }

    class UtilizationBucketHandler implements XHandler {

        ResourceUtilizationEntry resourceUtilizationEntry;

        UtilizationBucketHandler(ResourceUtilizationEntry resourceUtilizationEntry) {
            this.resourceUtilizationEntry = resourceUtilizationEntry;
        }

        @Override
        public Object evaluate(Saxer saxer) {
            HashMap<String, Object> hm = new HashMap<String, Object>();

            saxer.pop(); // "UtilizationBucket" start element

            while (saxer.peek() instanceof StartElement) {
                String tag = ((StartElement) saxer.peek()).getTag();
                Object o = getHandlerForTag(tag).evaluate(saxer);
                if (o instanceof KeyValue) { // simple element fields: e.g. AvailableHours
                    hm.put(tag, ((KeyValue) o).value);
                } else { // complex types, e.g. Period
                    hm.put(tag, o);
                }
            }

            saxer.pop(); // "UtilizationBucket" end element

            XMLHandlerHashMapHelper hmHelper = new XMLHandlerHashMapHelper(UtilizationBucketHandler.class, hm);

            // The Period comes from PeriodHandler and is stored in the map under its tag, not
            // unwrapped.
            Period period = (Period) hm.get("Period");

            // model here is the outer handler's MPSData, reached through the enclosing instance.
            ResourceUtilizationBucket bucket = new ResourceUtilizationBucket(model, period);
            boolean pastDue = period.isPastDue();

            // For past-due periods the hours are set to zero and AvailableHours is not parsed. For
            // example, a bucket with AvailableHours 8 stores 0 when its period is past due and 8
            // otherwise.
            BigDecimal availableHours = pastDue ? BigDecimal.ZERO : hmHelper.parseBigDecimal("AvailableHours");
            bucket.setAvailableHours(availableHours);

            resourceUtilizationEntry.add(bucket);

            return null;
        }

        private XHandler getHandlerForTag(String tag) {
            if (tag.equals("Period")) {
                return new PeriodHandler();
            } else {
                return (XHandler) ELEMENT_VALUE_HANDLER;
            }
        }
    }
}
