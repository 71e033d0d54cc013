/*
 * A selector element that remembers the order in which attributes were added, and whose string
 * form is the attribute values joined by single spaces in that order, for example "A1 North". With
 * no attributes, toString returns null.
 */
package com.cms.common.ui.generic_selector.core;

import java.util.ArrayList;

public abstract class ComplexSelectorElement extends SelectorElement {
  private ArrayList<String> attributeKeys = new ArrayList<String>();
  
  public void addAttribute(String key, String value){
    // A key added twice is listed twice, so its latest value then appears twice in toString.
    attributeKeys.add(key);
    super.addAttribute(key, value);
  }
  
  public String toString(){
    if(attributeKeys.size() > 0){
      StringBuilder out = new StringBuilder();
      out.append(getValue(attributeKeys.get(0)));
      for(int i=1;i<attributeKeys.size();i++){
        out.append(" ");
        out.append(getValue(attributeKeys.get(i)));
      }
      return out.toString();
    }
    return null;
  }  
}
