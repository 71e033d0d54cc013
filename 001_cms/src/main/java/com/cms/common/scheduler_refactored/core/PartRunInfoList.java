/*
 * Keeps PartRunInfo entries in insertion order and finds them by linear scans, either by part
 * number alone or by part number with sequence. Lookups return the first match.
 */
package com.cms.common.scheduler_refactored.core;

import java.util.ArrayList;

public class PartRunInfoList {
  private ArrayList<PartRunInfo> productionDetails = new ArrayList<PartRunInfo>();

  public int getPartRunInfoCount() {
    return (productionDetails.size());
  }

  public PartRunInfo getPartRunInfo(int index) {
    // An out-of-range index returns null instead of throwing, for example index 3 on a list of 3.
    if ((index < 0) || (index >= productionDetails.size())) {
      return (null);
    } else {
      return productionDetails.get(index);
    }
  }

  public void addPartRunInfo(PartRunInfo pd) {
    // Adds without checking for duplicates, so the same part and sequence may appear more than
    // once.
    productionDetails.add(pd);
  }

  public boolean contains(String partnum, int sequence) {
    for (int i = 0; i < productionDetails.size(); i++) {
      PartRunInfo pri = getPartRunInfo(i);
      // Compares the stored part with equals, so an entry with a null part number throws here.
      if ((pri.getPart().equals(partnum)) && (pri.getSequence() == sequence)) {
        return (true);
      }
    }
    return (false);
  }

  public PartRunInfo getPartRunInfo(String partnum, int sequence) {
    for (int i = 0; i < productionDetails.size(); i++) {
      PartRunInfo pri = getPartRunInfo(i);
      if ((pri.getPart().equals(partnum)) && (pri.getSequence() == sequence)) {
        return (pri);
      }
    }
    return (null);
  }

  public boolean contains(String partnum) {
    for (int i = 0; i < productionDetails.size(); i++) {
      if (getPartRunInfo(i).getPart().equals(partnum)) {
        return (true);
      }
    }
    return (false);
  }

}
