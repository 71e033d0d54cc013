/*
 * Parses a rule list response. Each ProductionRuleSet child becomes a Rule through a new
 * RuleDetailsHandler and is added to the RuleList found by findModelForData. The filled list is
 * then passed to RequestResponseDispatcher.requestFulfilled under the ID read by getID. evaluate
 * returns null, so the list reaches the caller only through the dispatcher.
 */
package com.cms.plugin.repetitive.handlers;

import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.repetitive.core.Rule;
import com.cms.plugin.repetitive.core.RuleList;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;
import java.util.Map;

public class RuleListHandler extends NewCmsClientHandler {

  private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();

  @Override
  public Object evaluate(Saxer saxer) {
    saxer.pop(); // pop start tag

    Map<String, Object> map = new HashMap<String, Object>();

    Long id = getID(saxer);

    RuleList ruleList = (RuleList) findModelForData();

    // This second pop is matched by the second pop after the loop.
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

      // Removed after adding, so that when the next child is a scalar, the same rule is not added
      // again.
      Rule rule = (Rule) map.get("ProductionRuleSet");
      if (rule != null) {
        ruleList.add(rule);
        map.remove("ProductionRuleSet");
      }
    }
    saxer.pop();
    saxer.pop();

    RequestResponseDispatcher.requestFulfilled(id, ruleList);

    return null;
  }

  private XHandler getHandlerForTag(String tag) {
    if (tag.equals("ProductionRuleSet")) {
      return new RuleDetailsHandler();
    } else {
      return ELEMENT_VALUE_HANDLER;
    }
  }

}
