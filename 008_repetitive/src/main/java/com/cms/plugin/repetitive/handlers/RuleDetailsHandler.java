/*
 * Fills a Rule from a rule element, using either the given Rule or a new one from the no-argument
 * constructor. Children of the RuleSetColor, VariableSafetyStockDefinition and Options wrappers
 * are read as direct children, so R, G, B and the option codes land in one flat map.
 * DefinitionList is delegated to RuleDefinitionHandler. Fields are set on the rule only after the
 * end tag is popped.
 */
package com.cms.plugin.repetitive.handlers;

import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.repetitive.core.Rule;
import com.cms.plugin.repetitive.core.RuleDefinition;
import com.cms.xml.saxstreamer.EndElement;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

public class RuleDetailsHandler extends NewCmsClientHandler {

  private Rule rule;
  private static ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
  /**
   * Reused for every DefinitionList this handler meets; each of its evaluate calls builds a new
   * RuleDefinition.
   */
  private RuleDefinitionHandler definitionHandler = new RuleDefinitionHandler();

  public RuleDetailsHandler(Rule rule) {
    this.rule = rule;
  }

  public RuleDetailsHandler() {
    this.rule = new Rule();
  }

  @Override
  public Object evaluate(Saxer saxer) {
    saxer.pop(); // pop start tag

    Map<String, Object> map = new HashMap<String, Object>();
    while (saxer.peek() instanceof StartElement) {
      StartElement peek = ((StartElement) saxer.peek());
      String tag = peek.getTag();

      // Pops only the wrapper's start tag, plus its end tag when the wrapper is empty; the
      // wrapper's children are then read by this loop.
      if (tag.equals("RuleSetColor")) {
        saxer.pop();
        if (saxer.peek() instanceof EndElement)
          saxer.pop();
        continue;
      } else if (tag.equals("VariableSafetyStockDefinition")) {
        saxer.pop();
        if (saxer.peek() instanceof EndElement)
          saxer.pop();
        continue;
      } else if (tag.equals("Options")) {
        saxer.pop();
        if (saxer.peek() instanceof EndElement)
          saxer.pop();
        continue;
      }

      XHandler handler = getHandlerForTag(tag);
      Object val = handler.evaluate(saxer);

      if (val instanceof KeyValue) {
        KeyValue kv = (KeyValue) val;
        map.put(tag, kv.value);
      } else {
        map.put(tag, val);
      }

      // Closes a wrapper whose last child was just read.
      if (saxer.peek() instanceof EndElement) {
        String tag1 = ((EndElement) saxer.peek()).getTag();
        if (tag1.equals("VariableSafetyStockDefinition") || tag1.equals("Options") || tag1.equals("RuleSetColor")) {
          saxer.pop();
        }
      }
    }
    saxer.pop();

    // R, G, B, AllowRuleDefinition, AllowVariableSafetyStock and InheritFromFinalOperation are
    // required. A missing numeric value throws NumberFormatException, a missing flag throws
    // NullPointerException, and a component outside 0 to 255 makes the Color constructor throw
    // IllegalArgumentException.
    int r = Integer.parseInt((String) map.get("R"));
    int g = Integer.parseInt((String) map.get("G"));
    int b = Integer.parseInt((String) map.get("B"));

    rule.setColor(new Color(r, g, b));
    String name = (String) map.get("RuleName");
    String description = (String) map.get("RuleDescription");
    // Only the exact string Y gives true; y, N or any other value gives false.
    boolean allowRuleDefinition = (map.get("AllowRuleDefinition").equals("Y")) ? true : false;
    boolean allowVarSafety = (map.get("AllowVariableSafetyStock").equals("Y")) ? true : false;
    int inheritFromLastOperation = Integer.parseInt((String) map.get("InheritFromFinalOperation"));

    rule.setName(name);
    rule.setDescription(description);
    rule.allowRuleDefinition(allowRuleDefinition);
    rule.allowVariableSafetyStock(allowVarSafety);
    rule.setInheritFromLastOperation(inheritFromLastOperation);

    // Null when the element had no DefinitionList, and that null is set on the rule.
    RuleDefinition def = (RuleDefinition) map.get("DefinitionList");
    rule.setDefinition(def);

    // These codes are optional: an absent element leaves the rule's existing value untouched, and
    // a present one must parse as an integer.
    String slot = (String) map.get("InventoryDays");
    if (slot != null)
      rule.setInventoryDays(Integer.parseInt(slot));

    slot = (String) map.get("DemandDays");
    if (slot != null)
      rule.setDemandDays(Integer.parseInt(slot));

    slot = (String) map.get("IgnoreHolidays");
    // The value 1 means true; 0 or any other integer means false.
    if (slot != null)
      rule.setIgnoreHolidaysWithZeroDemand(Integer.parseInt(slot) == 1);

    slot = (String) map.get("SchedulingType");
    if (slot != null)
      rule.setSchedulingType(Integer.parseInt(slot));

    slot = (String) map.get("Conditions");
    if (slot != null)
      rule.setConditionOption(Integer.parseInt(slot));
    slot = (String) map.get("Duration");
    if (slot != null)
      rule.setDurationOption(Integer.parseInt(slot));
    slot = (String) map.get("Setup");
    if (slot != null)
      rule.setSetupOption(Integer.parseInt(slot));
    slot = (String) map.get("Alternates");
    if (slot != null)
      rule.setAlternatesOption(Integer.parseInt(slot));

    return rule;
  }

  private XHandler getHandlerForTag(String tag) {
    if (tag.equals("DefinitionList")) {
      return definitionHandler;
    } else {
      return ELEMENT_VALUE_HANDLER;
    }
  }

}
