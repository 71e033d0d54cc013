package com.cms.common.scheduler_refactored.core;

/**
 * One DailyShifts per day of week; days never added stay null.
 */
public class DepartmentShifts {
  // Members /////////////////////////////////////////////////////////////////////

  // definitions for daily shifts for the department, indexed by day of week
  // --------------------------------------------
  DailyShifts[] departmentShifts = new DailyShifts[7];

  // department for these shift definitions
  // ---------------------------------------------
  String departmentCode;

  public DepartmentShifts(String department) {
    this.departmentCode = department;
  }

  public DepartmentShifts() {
    // nothing to do
  }

  public void setDepartment(String department) {
    this.departmentCode = department;
  }

  public void addShifts(DailyShifts who) {
    // Replaces any earlier entry for the same day; a day outside 0 to 6 throws
    // ArrayIndexOutOfBoundsException.
    departmentShifts[who.getDayOfWeek()] = who;
  }

  public DailyShifts getShifts(int dayOfWeek) {
    // Null for a day with no shifts added.
    return (departmentShifts[dayOfWeek]);
  }
}
