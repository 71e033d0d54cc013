/*
 * Builds a MaterialPart from one part element. PastDue and DailyBOMData children are both parsed
 * by one DayBOMHandler and appended in document order, so a PastDue row that comes first sits at
 * index 0 of the part's rows. Other children are kept as strings by tag. After the closing tag,
 * the number, description, stock type and safety stock level are set from the map, and the work
 * order and exploded flag keep their defaults.
 */
package com.cms.plugin.scheduler52.handlers;

import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.scheduler52.core.DayBOMData;
import com.cms.plugin.scheduler52.core.MaterialPart;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class MaterialPartHandler implements XHandler
{
    private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
    private DayBOMHandler dailyBOMDataHandler = new DayBOMHandler();

    public MaterialPartHandler()
    {
        super();
    }

    public Object evaluate(Saxer saxer)
    {
        String tag;
        Object obj;
        DayBOMData pastDue;
        DayBOMData data;

        HashMap map = new HashMap();

        MaterialPart part = new MaterialPart();

        Object objFromSaxer = saxer.pop(); //discard Start Element
        while (saxer.peek() instanceof StartElement)
        {
            tag = ((StartElement) saxer.peek()).getTag();
            obj = getHandlerForTag(tag).evaluate(saxer);
            if (obj instanceof KeyValue)
            {
                map.put(tag, ((KeyValue) obj).value);
            }
            else
            {
                map.put(tag, obj);
            }

            //add the BOM data to the part
            pastDue = (DayBOMData) map.get("PastDue");
            // Each row is taken out of the map at once, so it is added exactly once even though
            // the map persists across iterations.
            if (pastDue != null)
            {
                part.addDayBOMData(pastDue);
                map.remove("PastDue");
            }
            data = (DayBOMData) map.get("DailyBOMData");
            if (data != null)
            {
                part.addDayBOMData(data);
                map.remove("DailyBOMData");
            }
        }

        objFromSaxer = saxer.pop(); //discard End Element

        String partNumber = (String) map.get("PartNumber");
        String partDescription = (String) map.get("PartDescription");
        String stockType = (String) map.get("StockType");
        // SafetyStockLevel must be present and numeric, or parseDouble throws and no part is
        // returned.
        double safetyStockLevel = Double.parseDouble((String) map.get("SafetyStockLevel"));
        part.setPart(partNumber);
        part.setDescription(partDescription);
        part.setSafetyStockLevel(safetyStockLevel);
        part.setStockType(stockType);
        return part;
    }

    private XHandler getHandlerForTag(String tag)
    {
        if (tag.equals("PastDue") || tag.equals("DailyBOMData"))
        {
            return dailyBOMDataHandler;
        }
        else
        {
            return ELEMENT_VALUE_HANDLER;
        }
    }
}
