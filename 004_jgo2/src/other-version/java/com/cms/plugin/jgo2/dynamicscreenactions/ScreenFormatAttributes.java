/*
 * Holds a record format name and an ordered list of FieldAttributes, and reports list changes to
 * listeners through fireDataChanged. Entries can be found by position or by id. update swaps an
 * entry in place by id, and updateScreenFormatAttributes takes over another instance's format and
 * list. The inner SaxRepresentable writes the object as a "screenFormatAttributes" element that
 * holds the format and one child per entry, in list order.
 */
package com.cms.plugin.jgo2.dynamicscreenactions;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.SimpleElement;
import com.cms.xml.xmliface.ComplexElement;
import com.cms.xml.xmliface.SaxRepresentable;

import java.util.ArrayList;

public class ScreenFormatAttributes extends CmsDataModel { 

  private String recordFormat;
  
  private ArrayList<FieldAttributes> fieldAttributesList = new ArrayList<FieldAttributes>();
  
  /**
   * @return the recordFormat
   */
  public String getRecordFormat() {
    return recordFormat;
  }

  /**
   * @param recordFormat the recordFormat to set
   */
  public void setRecordFormat(String recordFormat) {
    // No fireDataChanged here, so listeners are not told when only the format changes.
    this.recordFormat = recordFormat;
  }

  public int getDataCount() {
    return fieldAttributesList.size();
  }

  public void clearData() {
    fieldAttributesList.clear();
    this.fireDataChanged();
  }

  public void add(FieldAttributes attribute) {
    fieldAttributesList.add(attribute);
    this.fireDataChanged();
  }
  
  /**
   * If no entry has the same id, nothing changes and no event fires. The replacement keeps its
   * position: with a, b, c and a new b, the list becomes a, new b, c.
   */
  public void update(FieldAttributes attribute) {
    FieldAttributes toUpdate = get(attribute.getId());
    if(toUpdate != null) {
      fieldAttributesList.set(fieldAttributesList.indexOf(toUpdate), attribute);
      this.fireDataChanged();
    }
  }
  
  /**
   * fireDataChanged runs whether or not the attribute was in the list, because the result of
   * remove is not checked.
   */
  public void remove(FieldAttributes attribute) {
    fieldAttributesList.remove(attribute);
    this.fireDataChanged();
  }

  /**
   * Throws IndexOutOfBoundsException unless 0 <= index < getDataCount().
   */
  public FieldAttributes get(int index) {
    return fieldAttributesList.get(index);
  }
  
  /**
   * Linear search that returns the first entry whose id equals the given id, or null if there is
   * none.
   */
  public FieldAttributes get(String id) {
    for(FieldAttributes attribute : fieldAttributesList) {
      if(attribute.getId().equals(id)) {
        return attribute;
      }
    }
    return null;
  }
  
  public void updateScreenFormatAttributes(ScreenFormatAttributes newFormatAttributes){
    recordFormat = newFormatAttributes.getRecordFormat();
    // The other instance's list object is shared, not copied, so later adds or removes through
    // either instance show up in both.
    fieldAttributesList = newFormatAttributes.fieldAttributesList;
    this.fireDataChanged();
  }
  
  public SaxRepresentable getSaxRepresentable() {
    return new ScreenFormatAttributes_SaxRepresentable();
  }
  
  public class ScreenFormatAttributes_SaxRepresentable implements SaxRepresentable{

    public String getElementName() {
      return "screenFormatAttributes";
    }

    public String getElementValue() {
      return null;
    }

    /**
     * Reads the outer fields at call time and returns exactly two children: "screenFormat" with
     * the record format, and "fieldAttributesList" wrapping each entry's own representation in
     * list order.
     */
    public SaxRepresentable[] getDetails() {
      SaxRepresentable[] returnRep = new SaxRepresentable[2];
      SaxRepresentable[] detailsList = new SaxRepresentable[fieldAttributesList.size()];
      int i = 0;
      for(FieldAttributes a : fieldAttributesList) {
        detailsList[i] = a.getSaxRepresentable();
        i++;
      }
      // Create the actual return list.
      returnRep[0] = new SimpleElement("screenFormat",getRecordFormat());
      returnRep[1] = new ComplexElement("fieldAttributesList",detailsList);
      return returnRep;
    }
    
  }
}
