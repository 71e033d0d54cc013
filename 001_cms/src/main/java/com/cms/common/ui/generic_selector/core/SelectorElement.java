/*
 * A selector record stored as a map from attribute name to string value. Two elements are equal
 * when they have the same number of keys and every key of this element has a non-null, equal value
 * in the other. hashCode is the map's hash, so equal elements with the same entries hash alike.
 */
package com.cms.common.ui.generic_selector.core;

import java.util.HashMap;
import java.util.Set;

public class SelectorElement {
  private HashMap<String, String> attributes;

  public SelectorElement() {
    attributes = new HashMap<String, String>();
  }

  public void addAttribute(String key, String value) {
    attributes.put(key, value);
  }

  public String getValue(String key) {
    return attributes.get(key);
  }

  public int getAttributeCount() {
    return attributes.keySet().size();
  }

  public boolean equals(Object o) {
    if (o instanceof SelectorElement) {
      Set keys = attributes.keySet();
      SelectorElement elem = (SelectorElement) o;
      if (elem.getAttributeCount() != keys.size()) {
        return false;
      }
      String val;
      for (Object key : keys) {
        val = elem.getValue((String) key);
        // A null value stored here never matches, so an element holding a null value is not equal
        // even to itself.
        if (!(val != null && val.equals(attributes.get(key)))) {
          return false;
        }
      }
      return true;
    }
    return false;
  }

  public int hashCode() {
    return attributes.hashCode();
  }

  /**
   * Key order follows HashMap iteration, which is not the insertion order.
   */
  public String[] getAttributeList() {
    Set keys = attributes.keySet();
    String arr[] = new String[keys.size()];
    keys.toArray(arr);
    return arr;
  }
}
