/*
 * Parses a required-quantities-by-resource XML element into the model passed to the constructor,
 * streaming it through a Saxer. The top-level evaluate pops the start tag, hands each child to a
 * handler chosen by tag, and pops the end tag. PartsList and ResourceTotals children go to nested
 * inner classes that append PartInfo and ResourceTotal objects straight to the model and return
 * null. Every other child is read by the shared element value handler into a map, and the scalar
 * fields are converted from that map only after all children are consumed. The nested handlers are
 * inner classes because they create model objects through model.new and partInfo.new, which ties
 * each built object to its enclosing instance.
 */
package com.cms.plugin.repetitive.handlers;

import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.handlers.XMLHandlerHashMapHelper;
import com.cms.plugin.repetitive.models.RequiredQuantitiesByResource;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;
import java.util.Map;

public class RequiredQuantitiesByResourceHandler extends NewCmsClientHandler {
    /**
     * Filled in place and returned by evaluate: nested handlers append parts and resource totals
     * as the children stream past, and the header fields are set last.
     */
    private RequiredQuantitiesByResource model;

    /**
     * One instance serves every handler in this file, nested ones included, whereas the nested
     * handlers are created per element.
     */
    private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();

    public RequiredQuantitiesByResourceHandler(RequiredQuantitiesByResource model) {
        this.model = model;
    }

    /**
     * Returns a new handler for each PartsList or ResourceTotals element; any other tag is treated
     * as a scalar value.
     */
    private XHandler getHandlerForTag(String tag) {
        if (tag.equals("PartsList")) {
            return new PartsListHandler();
        } else if (tag.equals("ResourceTotals")) {
            return new ResourceTotalsHandler();
        } else {
            return ELEMENT_VALUE_HANDLER;
        }
    }

    /**
     * Consumes a PartsList element. Its result is null, so the outer map only records the tag with
     * a null value, and the parts reach the model through addPartInfo.
     */
    class PartsListHandler extends NewCmsClientHandler {
        private XHandler getHandlerForTag(String tag) {
            if (tag.equals("Part")) {
                return new PartInfoHandler();
            } else {
                return ELEMENT_VALUE_HANDLER;
            }
        }

        @Override
        public Object evaluate(Saxer saxer) {
            Map<String, Object> map = new HashMap<String, Object>();
            // Pops the PartsList start tag; the loop stops at the first event that is not a start
            // tag, which the pop after the loop consumes as the end tag.
            saxer.pop();
            while (saxer.peek() instanceof StartElement) {
                StartElement peek = ((StartElement) saxer.peek());
                String tag = peek.getTag();
                XHandler handler = getHandlerForTag(tag);
                // The child handler must consume the whole child element, end tag included, or the
                // next peek would see the same start tag again.
                Object val = handler.evaluate(saxer);
                if (val instanceof KeyValue) {
                    KeyValue kv = (KeyValue) val;
                    map.put(tag, kv.value);
                } else if (val instanceof RequiredQuantitiesByResource.PartInfo) {
                    RequiredQuantitiesByResource.PartInfo partInfo = (RequiredQuantitiesByResource.PartInfo) val;
                    // Parts are appended in document order.
                    model.addPartInfo(partInfo);
                } else {
                    map.put(tag, val);
                }
            }
            saxer.pop();
            return null;
        }

        class PartInfoHandler extends NewCmsClientHandler {
            /**
             * Created when the handler is constructed, so one handler instance builds exactly one
             * PartInfo; this is why the outer getHandlerForTag makes a new PartInfoHandler per
             * Part.
             */
            RequiredQuantitiesByResource.PartInfo partInfo = model.new PartInfo();

            /**
             * Makes a new PlannedReceiptHandler per PlannedReceipt element, for the same
             * one-object-per-instance reason.
             */
            private XHandler getHandlerForTag(String tag) {
                if (tag.equals("PlannedReceipt")) {
                    return new PlannedReceiptHandler();
                } else {
                    return ELEMENT_VALUE_HANDLER;
                }
            }

            @Override
            public Object evaluate(Saxer saxer) {
                Map<String, Object> map = new HashMap<String, Object>();
                saxer.pop();
                while (saxer.peek() instanceof StartElement) {
                    StartElement peek = ((StartElement) saxer.peek());
                    String tag = peek.getTag();
                    XHandler handler = getHandlerForTag(tag);
                    Object val = handler.evaluate(saxer);
                    if (val instanceof KeyValue) {
                        KeyValue kv = (KeyValue) val;
                        map.put(tag, kv.value);
                    } else if (val instanceof RequiredQuantitiesByResource.PartInfo.PlannedReceipt) {
                        RequiredQuantitiesByResource.PartInfo.PlannedReceipt plannedReceipt = (RequiredQuantitiesByResource.PartInfo.PlannedReceipt) val;
                        // Receipts attach to this part in document order, before the part's own
                        // scalar fields are set below.
                        partInfo.addPlannedReceipt(plannedReceipt);
                    } else {
                        map.put(tag, val);
                    }
                }
                saxer.pop();

                // Scalar children may appear in any order, because they are read from the map only
                // after the end tag is popped.
                XMLHandlerHashMapHelper xmlHelper = new XMLHandlerHashMapHelper(PartInfoHandler.class, map);
                partInfo.setPartNumber(xmlHelper.parseString("PartNumber"));
                partInfo.setSequence(xmlHelper.parseInt("Sequence"));
                partInfo.setUnits(xmlHelper.parseString("Units"));
                partInfo.setQuantityOnHand(xmlHelper.parseDouble("QuantityOnHand"));
                partInfo.setPastDue(xmlHelper.parseDouble("PastDue"));
                partInfo.setProducedInLast24Hourse(xmlHelper.parseDouble("ProducedInLast24Hours"));

                return partInfo;
            }

            class PlannedReceiptHandler extends NewCmsClientHandler {
                /**
                 * Bound to the partInfo of the enclosing PartInfoHandler, so the receipt belongs
                 * to the part being parsed.
                 */
                RequiredQuantitiesByResource.PartInfo.PlannedReceipt plannedReceipt = partInfo.new PlannedReceipt();

                /**
                 * Every child of a PlannedReceipt is read as a scalar value.
                 */
                private XHandler getHandlerForTag(String tag) {
                    return ELEMENT_VALUE_HANDLER;
                }

                @Override
                public Object evaluate(Saxer saxer) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    saxer.pop();
                    while (saxer.peek() instanceof StartElement) {
                        StartElement peek = ((StartElement) saxer.peek());
                        String tag = peek.getTag();
                        XHandler handler = getHandlerForTag(tag);
                        Object val = handler.evaluate(saxer);
                        if (val instanceof KeyValue) {
                            KeyValue kv = (KeyValue) val;
                            map.put(tag, kv.value);
                        } else if (val instanceof RequiredQuantitiesByResource.PartInfo) {
                            RequiredQuantitiesByResource.PartInfo partInfo2 = (RequiredQuantitiesByResource.PartInfo) val;
                            model.addPartInfo(partInfo2);
                        } else {
                            map.put(tag, val);
                        }
                    }
                    saxer.pop();

                    XMLHandlerHashMapHelper xmlHelper = new XMLHandlerHashMapHelper(PlannedReceiptHandler.class, map);
                    // The date stays a string here; no date parsing happens in this handler.
                    plannedReceipt.setDate(xmlHelper.parseString("Date"));
                    plannedReceipt.setQuantity(xmlHelper.parseDouble("Quantity"));
                    plannedReceipt.setCumulativeQuantityRequired(xmlHelper.parseDouble("CumulativeQuantityRequired"));

                    return plannedReceipt;
                }
            }
        }
    }

    /**
     * Consumes a ResourceTotals element and, like PartsListHandler, returns null after appending
     * each total to the model.
     */
    class ResourceTotalsHandler extends NewCmsClientHandler {
        private XHandler getHandlerForTag(String tag) {
            if (tag.equals("ResourceTotal")) {
                // A new instance per ResourceTotal, since each one builds a single ResourceTotal
                // in its field initializer.
                return new ResourceTotalHandler();
            } else {
                return ELEMENT_VALUE_HANDLER;
            }
        }

        @Override
        public Object evaluate(Saxer saxer) {
            Map<String, Object> map = new HashMap<String, Object>();
            saxer.pop();
            while (saxer.peek() instanceof StartElement) {
                StartElement peek = ((StartElement) saxer.peek());
                String tag = peek.getTag();
                XHandler handler = getHandlerForTag(tag);
                Object val = handler.evaluate(saxer);
                if (val instanceof KeyValue) {
                    KeyValue kv = (KeyValue) val;
                    map.put(tag, kv.value);
                } else if (val instanceof RequiredQuantitiesByResource.ResourceTotal) {
                    RequiredQuantitiesByResource.ResourceTotal resourceTotal = (RequiredQuantitiesByResource.ResourceTotal) val;
                    // Totals are appended in document order.
                    model.addResourceTotal(resourceTotal);
                } else {
                    map.put(tag, val);
                }
            }
            saxer.pop();
            return null;
        }

        class ResourceTotalHandler extends NewCmsClientHandler {
            RequiredQuantitiesByResource.ResourceTotal resourceTotal = model.new ResourceTotal();

            private XHandler getHandlerForTag(String tag) {
                return ELEMENT_VALUE_HANDLER;
            }

            @Override
            public Object evaluate(Saxer saxer) {
                Map<String, Object> map = new HashMap<String, Object>();
                saxer.pop();
                while (saxer.peek() instanceof StartElement) {
                    StartElement peek = ((StartElement) saxer.peek());
                    String tag = peek.getTag();
                    XHandler handler = getHandlerForTag(tag);
                    Object val = handler.evaluate(saxer);
                    if (val instanceof KeyValue) {
                        KeyValue kv = (KeyValue) val;
                        map.put(tag, kv.value);
                    } else {
                        map.put(tag, val);
                    }
                }
                saxer.pop();

                // Values are converted only after all children are in the map; a repeated tag
                // keeps its last value because map.put overwrites.
                XMLHandlerHashMapHelper xmlHelper = new XMLHandlerHashMapHelper(ResourceTotalHandler.class, map);
                resourceTotal.setDate(xmlHelper.parseString("Date"));
                resourceTotal.setReceiptQuantity(xmlHelper.parseDouble("ReceiptQuantity"));
                resourceTotal.setCumulativeQuantity(xmlHelper.parseDouble("CumulativeQuantity"));
                resourceTotal.setHours(xmlHelper.parseDouble("Hours"));

                return resourceTotal;
            }
        }
    }

    @Override
    public Object evaluate(Saxer saxer) {
        Map<String, Object> map = new HashMap<String, Object>();
        saxer.pop();
        while (saxer.peek() instanceof StartElement) {
            StartElement peek = ((StartElement) saxer.peek());
            String tag = peek.getTag();
            XHandler handler = getHandlerForTag(tag);
            Object val = handler.evaluate(saxer);
            if (val instanceof KeyValue) {
                KeyValue kv = (KeyValue) val;
                map.put(tag, kv.value);
            } else {
                map.put(tag, val);
            }
        }
        saxer.pop();

        // Department, Resource and PastDue are read from the map after the end tag, so their
        // position among the PartsList and ResourceTotals children does not matter.
        XMLHandlerHashMapHelper xmlHelper = new XMLHandlerHashMapHelper(RequiredQuantitiesByResourceHandler.class, map);
        model.setDepartment(xmlHelper.parseString("Department"));
        model.setResource(xmlHelper.parseString("Resource"));
        model.setPastDue(xmlHelper.parseDouble("PastDue"));

        // The same model object passed to the constructor is returned.
        return model;
    }
}
