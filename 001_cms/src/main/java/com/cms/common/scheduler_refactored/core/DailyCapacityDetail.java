package com.cms.common.scheduler_refactored.core;

import com.cms.common.dates.ComplexDate;
import com.cms.common.dates.TimeRange;

import java.util.Vector;

/**
 * Time ranges available on one date, kept ordered by start time.
 */
public class DailyCapacityDetail {

  public DailyCapacityDetail(ComplexDate dt) {
    capacityDate = dt;
  }

  public ComplexDate getCapacityDate() {
    return capacityDate;
  }

  public boolean sameDate(ComplexDate who) {
    return capacityDate.sameDate(who);
  }

  public TimeRange getTimeRange(int index) {
    return (TimeRange) timeRanges.elementAt(index);
  }

  /**
   * Goes before the first range starting after the new one ends, so overlapping ranges are
   * appended later rather than merged.
   */
  public void addTimeRange(TimeRange who) {
    for (int i = 0; i < timeRanges.size(); i++) {
      TimeRange tr = (TimeRange) timeRanges.get(i);
      if (tr.getStartTime().after(who.getEndTime())) {
        // insert before the first range starting after this one ends
        timeRanges.insertElementAt(who, i);
        return;
      }
    }
    timeRanges.addElement(who);
  }

  // the number of time ranges defined
  // ----------------------------------
  public int getTimeRangeCount() {
    return (timeRanges.size());
  }

  // get the time range that includes the given date or the next time range
  // starting after the date
  // --------------------------------------------------------------------------
  public TimeRange getTimeRangeForNext(ComplexDate dt) {
    // Relies on the ordering; the first range containing dt or starting after it wins. Null when
    // dt lies past every range.
    for (int i = 0; i < timeRanges.size(); i++) {
      TimeRange tr = (TimeRange) timeRanges.get(i);
      if (tr.containsDateTime(dt)) {
        return (tr);
      } else {
        if (dt.lessThan(tr.getStartTime())) {
          return (tr);
        }
      }
    }
    return (null);
  }

  // get the time range that includes the given date or the previous time range
  // ending before the date
  // --------------------------------------------------------------------------
  public TimeRange getTimeRangeForPrevious(ComplexDate dt) {
    // Scans backward so the latest range ending before dt is found; null when dt is before every
    // range.
    for (int i = timeRanges.size() - 1; i >= 0; i--) {
      TimeRange tr = (TimeRange) timeRanges.get(i);
      if (tr.containsDateTime(dt)) {
        return (tr);
      } else {
        if (tr.getEndTime().lessThan(dt)) {
          return (tr);
        }
      }
    }
    return (null);
  }

  ComplexDate capacityDate;
  Vector timeRanges = new Vector();

}
