package com.cms.common.scheduler_refactored.core;

import com.cms.common.dates.ComplexTime;

/**
 * A shift's times within a day, with flags for starting on the previous day or ending on the next
 * one.
 */
public class Shift {
  // members //////////////////////////////////////////////////////////////////
  // the shift number
  // ----------------------------------------------------------------------------------------------------
  private int shiftNumber;

  // an integer representing the relative order of the shift in the day
  // ---------------------------------------------------------------------------------------
  private int shiftSequence;

  // a boolean indicating if the shift is considered to begin on the previous
  // day
  // ----------------------------------------------------------------------------------------------------
  private boolean startOffset;

  // a boolean indicating if the shift is considered to end on the next day
  // --------------------------------------------------------------------------------------------------
  private boolean endOffset;

  // the start time for the shift
  // --------------------------------------------------------------------
  private ComplexTime startTime;

  // the end time for the shift
  // -----------------------------------------------------------------------
  private ComplexTime endTime;

  // public methods
  // /////////////////////////////////////////////////////////////////////////////
  public Shift(int num, int seq, ComplexTime start, ComplexTime end, boolean sOffset, boolean eOffset) {
    shiftNumber = num;
    shiftSequence = seq;
    startOffset = sOffset;
    endOffset = eOffset;
    startTime = start;
    endTime = end;
  }

  // calculate and get the shift duration in hours
  // -----------------------------------------------------------------------------------
  public double getDuration() {
    // Default assumes the shift crosses midnight once: seconds left in the start day plus seconds
    // into the end day. Start 22:00, end 06:00 gives 7200 + 21600 = 28800, i.e. 8 hours.
    long mills = ((24 * 60 * 60) - ((startTime.getHour() * 60 * 60) + (startTime.getMinute() * 60) + startTime
        .getSecond()))
        + ((0) + ((endTime.getHour() * 60 * 60) + (endTime.getMinute() * 60) + endTime.getSecond()));
    // add 24 hours if both start and end date offsets are set
    if ((startOffset && endOffset)) {
      mills += (24 * 60 * 60);
    }
    // subtract off 24 hours if start and end date offsets are neither set
    else if ((!startOffset && !endOffset)) {
      // No offset means same-day times, so end minus start: 08:00 to 16:00 gives 8 hours; an end
      // before the start gives a negative result.
      mills = ((0) + ((endTime.getHour() * 60 * 60) + (endTime.getMinute() * 60) + endTime.getSecond()))
          - ((startTime.getHour() * 60 * 60) + (startTime.getMinute() * 60) + startTime.getSecond());
    }
    // Despite its name mills counts seconds, so dividing by 3600 yields hours.
    return (((double) mills) / 3600.0);
  }

  public int getShiftNumber() {
    return shiftNumber;
  }

  public int getShiftSequence() {
    return shiftSequence;
  }

  public boolean isStartOffset() {
    return startOffset;
  }

  public boolean isEndOffset() {
    return endOffset;
  }

  public ComplexTime getStartTime() {
    return startTime;
  }

  public ComplexTime getEndTime() {
    return endTime;
  }

}
