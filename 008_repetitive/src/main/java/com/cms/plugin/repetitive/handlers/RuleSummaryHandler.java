/*
 * Builds a RuleSummary from a rule element, keeping only its name, description and color.
 * RuleSetColor is parsed by the ColorHandler and must yield a Color. Every other child is read as
 * a scalar into a map, and the three fields are set after the end tag is popped.
 */
package com.cms.plugin.repetitive.handlers;

import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.repetitive.core.RuleSummary;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

public class RuleSummaryHandler implements XHandler {

  private ColorHandler colorHandler = new ColorHandler();
  private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();

  @Override
  public Object evaluate(Saxer saxer) {
    Map<String, Object> map = new HashMap<String, Object>();
    RuleSummary summary = new RuleSummary();

    saxer.pop(); // pop start tag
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

    // A child that is absent leaves null in the map, and that null is passed to the setter without
    // a check.
    Color color = (Color) map.get("RuleSetColor");
    String name = (String) map.get("RuleName");
    String description = (String) map.get("RuleDescription");

    summary.setColor(color);
    summary.setName(name);
    summary.setDescription(description);

    return summary;
  }

  private XHandler getHandlerForTag(String tag) {
    if (tag.equals("RuleSetColor")) {
      return colorHandler;
    } else {
      return ELEMENT_VALUE_HANDLER;
    }
  }

}
