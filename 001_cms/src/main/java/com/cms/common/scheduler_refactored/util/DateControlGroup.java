/*
 * Keeps a start and an end date control in order. Each control gets a selection listener: when its
 * date changes and the end falls before the start, the changed control's date is copied into the
 * other one. The group object keeps no state of its own, since the listeners capture both
 * controls, so one call to group per pair is enough.
 */
package com.cms.common.scheduler_refactored.util;

import com.cms.common.dates.ComplexDate;
import com.cms.common.ui.component.DateSelectionListener;

import java.util.Date;

public class DateControlGroup {
    public static void group(final ComplexDateControl start,
                             final ComplexDateControl end) {
        new DateControlGroup(start, end);
    }

    private DateControlGroup(final ComplexDateControl start,
                             final ComplexDateControl end) {
        DateSelectionListener startListener = new DateSelectionListener() {
            public void dateSelectionChanged(Date date) {
                ComplexDate startComplexDate = start.getComplexDate();
                ComplexDate endComplexDate = end.getComplexDate();
                // For example, if the start is moved to the 10th while the end shows the 5th, the
                // end is set to the 10th.
                if (endComplexDate.before(startComplexDate)) {
                    ComplexDate newEnd = start.getComplexDate().copy();
                    end.setComplexDate(newEnd);
                }
            }
        };
        DateSelectionListener endListener = new DateSelectionListener() {
            public void dateSelectionChanged(Date date) {
                ComplexDate startComplexDate = start.getComplexDate();
                ComplexDate endComplexDate = end.getComplexDate();
                if (endComplexDate.before(startComplexDate)) {
                    // Moving the end earlier than the start pulls the start back to the end's
                    // date, instead of pushing the end forward.
                    ComplexDate newStart = end.getComplexDate().copy();
                    start.setComplexDate(newStart);
                }
            }
        };
        start.addDateSelectionListener(startListener);
        end.addDateSelectionListener(endListener);
    }
}
