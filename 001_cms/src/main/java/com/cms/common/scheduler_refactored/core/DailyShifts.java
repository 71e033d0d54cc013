package com.cms.common.scheduler_refactored.core;

import java.util.Vector;

/**
 * Shifts for one day of week, held in ascending shift sequence.
 */
public class DailyShifts {
  // Members ///////////////////////////////////////////////////////////////////

  // maximum of 9 shifts
  // ------------------------------------------
  private static final int MAXIMUM_SHIFTS = 9;

  // a set of shift definitions for a given day
  // -------------------------------------------------------
  private Vector shifts = new Vector();

  // the day of the week for these shifts
  // ------------------------------------------------------------
  private int dayOfWeek = 0;

  /**
   * dayOfWeek indexes DepartmentShifts' array, so it must be 0 to 6.
   */
  public DailyShifts(int whatDayOfWeek) {
    dayOfWeek = whatDayOfWeek;
  }

  public DailyShifts() {
    // nothing to do
  }

  public void setDayOfWeek(int whatDayOfWeek) {
    dayOfWeek = whatDayOfWeek;
  }

  public void addShift(Shift who) {
    // put in the right order
    for (int i = 0; i < shifts.size(); i++) {
      Shift shift = (Shift) shifts.get(i);
      if (shift.getShiftSequence() > who.getShiftSequence()) {
        shifts.insertElementAt(who, i);
        return;
      }
    }
    shifts.addElement(who);
  }

  public Shift getShift(int index) {
    return ((Shift) shifts.get(index));
  }

  public int getShiftCount() {
    return (shifts.size());
  }

  public int getDayOfWeek() {
    return (dayOfWeek);
  }

  // get the first shift of the day that is considered to be a start date offset
  // ------------------------------------------------------------------------------------------------------------------
  public Shift getStartOffsetShift() {
    for (int i = 0; i < shifts.size(); i++) {
      Shift shift = (Shift) shifts.get(i);
      if (shift.isStartOffset()) {
        return (shift);
      }
    }
    return (null);
  }

  // get the first shift of the day that is considered to be an end date offset
  // ------------------------------------------------------------------------------------------------------------------
  public Shift getEndOffsetShift() {
    for (int i = 0; i < shifts.size(); i++) {
      Shift shift = (Shift) shifts.get(i);
      if (shift.isEndOffset()) {
        return (shift);
      }
    }
    return (null);
  }
}
