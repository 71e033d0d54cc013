/*
 * Adapts the date control to ComplexDate values: the picked Date is split into year, month and day
 * through a calendar, and setting goes back through ComplexDate.getTime.
 */
package com.cms.common.scheduler_refactored.util;

import com.cms.common.dates.ComplexDate;
import com.cms.common.ui.component.CmsDateControl;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class ComplexDateControl extends CmsDateControl {
    public ComplexDate getComplexDate() {
        Date date = getValue();
        GregorianCalendar calendar = new GregorianCalendar();
        if (date != null) {
            calendar.setTime(date);
            // Calendar.MONTH is zero-based, so January gives 0; the time of day is dropped.
            return new ComplexDate(calendar.get(Calendar.YEAR),
                                   calendar.get(Calendar.MONTH),
                                   calendar.get(Calendar.DAY_OF_MONTH));
        } else {
            // With no date picked the static empty constant is returned, so callers never get
            // null.
            return ComplexDate.EMPTY_DATE;
        }
    }

    public void setComplexDate(ComplexDate date) {
        setValue(date.getTime());
    }
}
