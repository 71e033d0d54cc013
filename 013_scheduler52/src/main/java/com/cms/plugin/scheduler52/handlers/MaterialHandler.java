/*
 * Parses one material problem element into a PartBOMProblem flagged as a material problem. Problem
 * children go to DateProblemHandler, and each resulting DateBOMProblem is added as soon as it is
 * parsed. Other children become key-value entries in a scratch map. Problems wrapper tags are
 * skipped at start and end, so Problem elements are collected whether or not they are wrapped.
 * After the closing element, the part number, description and major group code are copied from the
 * map, and any that are absent are set as null.
 */
package com.cms.plugin.scheduler52.handlers;

import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.production.core.DateBOMProblem;
import com.cms.production.core.PartBOMProblem;
import com.cms.xml.saxstreamer.EndElement;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class MaterialHandler implements XHandler
{
    private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
    private DateProblemHandler dateProblemHandler = new DateProblemHandler();

    public MaterialHandler()
    {
        super();
    }

    public Object evaluate(Saxer saxer)
    {
        StartElement startElement;
        String tag;
        XHandler handler;
        Object obj;
        HashMap map = new HashMap();
        PartBOMProblem problem = new PartBOMProblem();
        problem.setMaterialFlag(true);

        Object objFromSaxer = saxer.pop();//discard Start Element

        while (saxer.peek() instanceof StartElement)
        {
            startElement = (StartElement) saxer.peek();
            tag = startElement.getTag();
            // An empty Problems element is consumed whole. Otherwise only its start tag is dropped
            // and the next iterations read its Problem children.
            if (tag.equals("Problems"))
            {
                saxer.pop();
                if (saxer.peek() instanceof EndElement)
                {
                    saxer.pop();
                }
                continue;
            }
            handler = getHandlerForTag(tag);
            obj = handler.evaluate(saxer);
            if (obj instanceof KeyValue)
            {
                map.put(tag, ((KeyValue) obj).value);
            }
            else
            {
                map.put(tag, obj);
            }
            // Consumes the Problems end tag after its last child, so the loop test sees the next
            // sibling rather than stopping early.
            if ((saxer.peek() instanceof EndElement) && (((EndElement) saxer.peek()).getTag()).equals("Problems"))
            {
                saxer.pop();
            }
            //add the dates to the problem list
            DateBOMProblem dateProblem = (DateBOMProblem) map.get("Problem");
            if (dateProblem != null)
            {
                problem.addDateBOMProblem(dateProblem);
                // Without this removal, the same problem would be added again on every later
                // iteration that parses a different tag.
                map.remove("Problem");
            }
        }
        objFromSaxer = saxer.pop(); //discard End Element

        String partNumber = (String) map.get("PartNumber");
        String partDescription = (String) map.get("PartDescription");
        String majorGroupCode = (String) map.get("MajorGroupCode");
        problem.setMaterialPart(partNumber);
        problem.setMaterialPartDescription(partDescription);
        problem.setMaterialGroupCode(majorGroupCode);
        return problem;
    }

    private XHandler getHandlerForTag(String tag)
    {
        if (tag.equals("Problem"))
        {
            return dateProblemHandler;
        }
        else
        {
            return ELEMENT_VALUE_HANDLER;
        }
    }
}
