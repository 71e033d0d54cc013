package com.cms.common.scheduler_refactored.core;

import com.cms.common.data.CmsDataModel;
import com.cms.common.dates.ComplexDate;

import java.util.Vector;

/**
 * Daily capacity details kept in ascending date order.
 */
public class DailyCapacityDetails extends CmsDataModel {

  private Vector dailyCapacityDetails = new Vector();

  // default constructor
  // ----------------------------------------------------
  public DailyCapacityDetails() {
    super();
  }

  // add a detail to the list
  // ----------------------------------------------------
  public void addDailyCapacityDetail(DailyCapacityDetail detail) {
    // Inserts before the first later date; an equal date goes after existing ones, so duplicates
    // are kept and lookups by date return the first.
    for (int i = 0; i < dailyCapacityDetails.size(); i++) {
      DailyCapacityDetail dcd = (DailyCapacityDetail) dailyCapacityDetails.get(i);
      if (dcd.getCapacityDate().after(detail.getCapacityDate())) {
        dailyCapacityDetails.insertElementAt(detail, i);
        return;
      }
    }
    dailyCapacityDetails.add(detail);
  }

  // get a capacity detail by index
  // -------------------------------------------------------------------
  public DailyCapacityDetail getCapacityDetail(int index) {
    return ((DailyCapacityDetail) dailyCapacityDetails.get(index));
  }

  // get a capacity detail by finding the date
  // -------------------------------------------------------------------
  public DailyCapacityDetail getCapacityDetail(ComplexDate dt) {
    for (int i = 0; i < dailyCapacityDetails.size(); i++) {
      DailyCapacityDetail dcd = (DailyCapacityDetail) dailyCapacityDetails.get(i);
      if (dcd.sameDate(dt)) {
        return (dcd);
      }
    }
    return null;
  }

  // get the number of capacity details being tracked
  // -------------------------------------------------------------------
  public int getDailyCapacityDetailCount() {
    return (dailyCapacityDetails.size());
  }

  // clear the collection of details
  // -------------------------------------------------------------------
  public void clear() {
    dailyCapacityDetails.clear();
  }

  // get the next capacity detail by finding the date
  // -------------------------------------------------------------------
  public DailyCapacityDetail getCapacityDetailForNext(ComplexDate dt) {
    // see if there is a perfect hit
    DailyCapacityDetail dcd = getCapacityDetail(dt);
    // Returns null when every date is on or before dt.
    if (dcd == null) {
      // find the first after
      for (int i = 0; i < dailyCapacityDetails.size(); i++) {
        DailyCapacityDetail candidate = (DailyCapacityDetail) dailyCapacityDetails.get(i);
        if (candidate.getCapacityDate().after(dt)) {
          return (candidate);
        }
      }
    }
    return (dcd);
  }

  // get the previous capacity detail by finding the date
  // -------------------------------------------------------------------
  public DailyCapacityDetail getCapacityDetailForPrevious(ComplexDate dt) {
    // see if there is a perfect hit
    DailyCapacityDetail dcd = getCapacityDetail(dt);
    // Returns null when every date is on or after dt.
    if (dcd == null) {
      // find the last before
      for (int i = dailyCapacityDetails.size() - 1; i >= 0; i--) {
        DailyCapacityDetail candidate = (DailyCapacityDetail) dailyCapacityDetails.get(i);
        if (candidate.getCapacityDate().before(dt)) {
          return (candidate);
        }
      }
    }
    return (dcd);
  }

  // CmsDataModel Implementation ////////////////////////////////////////////////

  @Override
  public int getDataCount() {
    return dailyCapacityDetails.size();
  }

  @Override
  public void clearData() {
    dailyCapacityDetails.clear();
  }

}
