/*
 * Builds one DayBOMData from a daily or past-due BOM element by collecting its children into a map
 * by tag name and then converting the values. Date, QuantityOnHand and NetBalance are optional and
 * fall back to a null date and zeros. SystemDemand and PlannedReceipt must be present and numeric.
 */
package com.cms.plugin.scheduler52.handlers;

import com.cms.common.dates.ComplexDate;
import com.cms.common.scheduler_refactored.util.DateTimeConverter;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.scheduler52.core.DayBOMData;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class DayBOMHandler implements XHandler
{
    private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();

    public DayBOMHandler()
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
            map.put(keyValue.key, keyValue.value);
        }
        objFromSaxer = saxer.pop(); //discard End Element

        ComplexDate date;
        // A missing Date skips the converter and leaves the row with a null date.
        if (((String) map.get("Date")) == null)
        {
            date = null;
        }
        else
        {
            date = DateTimeConverter.getDate((String) map.get("Date"));
        }

        double qtyOnHand;
        if (((String) map.get("QuantityOnHand")) == null)
        {
            qtyOnHand = 0;
        }
        else
        {
            qtyOnHand = Double.parseDouble((String) map.get("QuantityOnHand"));
        }

        // parseDouble throws if either tag is absent. For example, an element with only Date and
        // NetBalance fails here and no row is produced.
        double demand = Double.parseDouble((String) map.get("SystemDemand"));
        double plan = Double.parseDouble((String) map.get("PlannedReceipt"));
        double netBalance;
        if (((String) map.get("NetBalance")) == null)
        {
            netBalance = 0;
        }
        else
        {
            netBalance = Double.parseDouble((String) map.get("NetBalance"));
        }

        // Arguments follow the constructor order (date, demand, receipt, balance, quantity on
        // hand), which differs from the order in which they were parsed.
        return new DayBOMData(date, demand, plan, netBalance, qtyOnHand);
    }
}
