/*
 * Holds a single option list string, null until set, with a plain getter and setter.
 */
package com.cms.plugin.oe.order.orderitem;

public class OptionList
{
  private String optionList;


  public String getOptionList()
  {
    return optionList;
  }

  public void setOptionList(String optionList)
  {
    this.optionList = optionList;
  }
}
