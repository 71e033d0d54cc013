/*
 * Turns one Problem element into a DateBOMProblem. Each child is read as a key-value pair, then
 * Date is converted with DateTimeConverter and NetBalance is parsed as a double.
 */
package com.cms.plugin.scheduler52.handlers;

import com.cms.common.dates.ComplexDate;
import com.cms.common.scheduler_refactored.util.DateTimeConverter;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.production.core.DateBOMProblem;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class DateProblemHandler implements XHandler
{
    private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();

    public DateProblemHandler()
    {
        super();
    }

    public Object evaluate(Saxer saxer)
    {
        HashMap map = new HashMap();
        Object objFromSaxer = saxer.pop(); //discard Start Element
        while (saxer.peek() instanceof StartElement)
        {
            KeyValue keyValue = ELEMENT_VALUE_HANDLER.evaluate(saxer);
            // A repeated child tag overwrites the earlier value, so the last one wins.
            map.put(keyValue.key, keyValue.value);
        }

        objFromSaxer = saxer.pop(); //discard End Element

        ComplexDate date = DateTimeConverter.getDate((String) map.get("Date"));
        // NetBalance is required. If it is absent, parseDouble throws NullPointerException, and if
        // it is not numeric, it throws NumberFormatException.
        double netBalance = Double.parseDouble((String) map.get("NetBalance"));
        return new DateBOMProblem(date, netBalance);
    }
}
