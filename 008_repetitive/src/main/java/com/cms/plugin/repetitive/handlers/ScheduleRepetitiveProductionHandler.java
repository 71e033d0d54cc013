/*
 * Builds one RepetitiveProduction from a production element. The children are gathered into a
 * tag-keyed map: a Sequence child is parsed by ProductionSequenceHandler into a Sequence object,
 * and every other child is parsed by ElementValueHandler into its text. Required fields are then
 * cast and parsed straight from the map, while the order-association and order fields go through
 * XMLHandlerHashMapHelper. The Sequence object receives the schedule queue and supplies the
 * production's user-defined fields.
 */
package com.cms.plugin.repetitive.handlers;

import com.cms.common.dates.ComplexDate;
import com.cms.common.scheduler_refactored.util.DateTimeConverter;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.XMLHandlerHashMapHelper;
import com.cms.production.core.RepetitiveProduction;
import com.cms.production.core.Sequence;
import com.cms.production.handlers.ProductionSequenceHandler;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class ScheduleRepetitiveProductionHandler implements XHandler
{
    
    private final static ElementValueHandler ELEMENT_VALUE_HANDLER;
    /**
     * One ProductionSequenceHandler per instance, reused for every Sequence child this handler
     * reads.
     */
    private ProductionSequenceHandler sequenceHandler = new ProductionSequenceHandler();
    
    @SuppressWarnings("unchecked")
    public Object evaluate(final Saxer event)
    {
        HashMap<String, Object> telegram = new HashMap<String, Object>();

        event.pop(); // RepetitiveProduction
        while (event.peek() instanceof StartElement)
        {
            // Peeks without consuming, because the chosen child handler consumes the child's start
            // event itself.
            String tag = ((StartElement) event.peek()).getTag();
            XHandler handler = getHandlerForTag(tag);

            Object value = handler.evaluate(event);
            if (value instanceof KeyValue)
            {
                KeyValue kv = (KeyValue) value;
                // The value is stored under the element tag rather than kv.key, so the lookups
                // below match element names; a repeated tag overwrites the earlier value.
                telegram.put(tag, kv.value);
            }
            else
            {
                telegram.put(tag, value);
            }

        }
        event.pop();

        // The helper wraps the same map; its parse methods serve the AllowOrderAssoc, OrderNumber,
        // OrderItem and ContainerCode fields, while the fields above are read directly.
        final XMLHandlerHashMapHelper parser = new XMLHandlerHashMapHelper(
            ScheduleRepetitiveProductionHandler.class, telegram);

        String workOrderNumber = (String) telegram.get("WorkOrderNumber");

        String units = (String) telegram.get("Units");

        String dateRequiredStr = (String) telegram.get("DateRequired");
        ComplexDate dateRequired = DateTimeConverter.getDate(dateRequiredStr);

        String shiftstr = (String) telegram.get("Shift");
        // Shift, RunQuantity, RequiredQuantity and RemainingQuantity must be integer text.
        // SetUpTime and RunTime go through Double.parseDouble, so "1.5" is accepted for those two
        // but throws for these four.
        int shift = Integer.parseInt(shiftstr);

        String scheduleQueue = (String) telegram.get("ScheduleQueue");

        String runQuantitystr = (String) telegram.get("RunQuantity");
        int runQuantity = Integer.parseInt(runQuantitystr);

        String requiredQuantitystr = (String) telegram.get("RequiredQuantity");
        int requiredQuantity = Integer.parseInt(requiredQuantitystr);

        String remainingQuantitystr = (String) telegram.get("RemainingQuantity");
        int remainingQuantity = Integer.parseInt(remainingQuantitystr);

        String setUpTimestr = (String) telegram.get("SetUpTime");
        double setUpTime = Double.parseDouble(setUpTimestr);

        String runTimestr = (String) telegram.get("RunTime");
        double runTime = Double.parseDouble(runTimestr);

        String sequenceStartDateStr = (String) telegram.get("SequenceStartDate");
        ComplexDate sequenceStartDate = DateTimeConverter.getDate(sequenceStartDateStr);

        String sequenceCompletionDateStr = (String) telegram.get("SequenceCompletionDate");
        ComplexDate sequenceCompletionDate = DateTimeConverter.getDate(sequenceCompletionDateStr);

        String startRunDateStr = (String) telegram.get("StartRunDate");
        ComplexDate startRunDate = DateTimeConverter.getDate(startRunDateStr);

        String priorityStr = (String) telegram.get("PriorityIndicator");
        // Only the exact string "Y" makes priority true; any other value, for example "N", gives
        // false.
        boolean priority = priorityStr.equals("Y");

        String src = (String) telegram.get("Source");

        // Sequence
        Sequence sequence = (Sequence) telegram.get("Sequence");
        // A Sequence child is required, because setQueue is called on it directly; the queue is
        // set before the production is built, so the sequence passed in already carries the
        // ScheduleQueue value.
        sequence.setQueue(scheduleQueue);

        RepetitiveProduction production = new RepetitiveProduction(sequence,
            runQuantity, setUpTime, runTime, sequenceStartDate,
            sequenceCompletionDate, dateRequired, startRunDate,
            workOrderNumber, priority);
        // The priority indicator is the run's fix: the views and Fix / Release Fix read it as
        // the schedule-fixed flag.
        production.setScheduleFixed(priority);

        production.setShift(shift);
        production.setRequiredQuantity(requiredQuantity);
        production.setRemainingQuantity(remainingQuantity);
        production.setSource(src);
        production.setUnits(units);
        production.setOrderAssociationAllowed(parser
            .parseBooleanYN("AllowOrderAssoc"));

        production.setOrderNumber(parser.parseString("OrderNumber"));
        production.setOrderItemNumber(parser.parseString("OrderItem"));
        production.setContainerCode(parser.parseString("ContainerCode"));

        // The user-defined fields come from the Sequence child; none are read from the production
        // element's own children.
        production.setUserDefinedFields(sequence.getUserDefinedFields());

        return production;
    }

    /**
     * Sequence is the only tag with its own handler; every other tag, including unknown ones, is
     * read as a plain key/value element.
     */
    private XHandler getHandlerForTag(String tag)
    {
        if (tag.equals("Sequence"))
        {
            return sequenceHandler;
        }
        else
        {
            return ELEMENT_VALUE_HANDLER;
        }
    }

    static
    {
        ELEMENT_VALUE_HANDLER = new ElementValueHandler();
    }
}
