package com.cms.common.ui.component;

import java.awt.BorderLayout;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

/**
 * A time-of-day entry (a spinner) whose value is text "HH:mm", or "HH:mm:ss" when seconds are
 * shown.
 */
public class CmsTimeControl extends CmsPanel {

    private final String pattern;
    private final JSpinner spinner;

    /**
     * @param showSeconds whether the time includes seconds
     */
    public CmsTimeControl(boolean showSeconds) {
        super(new BorderLayout());
        pattern = showSeconds ? "HH:mm:ss" : "HH:mm";
        Calendar midnight = Calendar.getInstance();
        // The date is pinned to 1 January 1970 so that only the time of day varies.
        midnight.set(1970, Calendar.JANUARY, 1, 0, 0, 0);
        // set(...) keeps the milliseconds of the current time, so they are cleared here to keep
        // the value on whole seconds.
        midnight.set(Calendar.MILLISECOND, 0);
        // The model has no lower or upper bound.
        spinner = new JSpinner(new SpinnerDateModel(midnight.getTime(), null, null, Calendar.MINUTE));
        spinner.setEditor(new JSpinner.DateEditor(spinner, pattern));
        add(spinner, BorderLayout.CENTER);
    }

    /**
     * Sets the time from text such as "13:45", "13:45:10", "1345" or "134510"; blank or
     * unreadable text gives 00:00.
     */
    public void setValue(String time) {
        String digits = time == null ? "" : time.replaceAll("[^0-9]", "");
        Calendar c = Calendar.getInstance();
        c.set(1970, Calendar.JANUARY, 1, 0, 0, 0);
        c.set(Calendar.MILLISECOND, 0);
        try {
            // Three or five digits lack the leading zero of the hour: "945" becomes "0945" (09:45)
            // and "94510" becomes "094510".
            if (digits.length() == 3 || digits.length() == 5) {
                digits = "0" + digits;
            }
            // Fewer than three digits set nothing and leave 00:00.
            if (digits.length() >= 4) {
                // Parts are not range-checked, and the lenient Calendar rolls them over: "2575"
                // gives 02:15.
                c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(digits.substring(0, 2)));
                c.set(Calendar.MINUTE, Integer.parseInt(digits.substring(2, 4)));
            }
            if (digits.length() >= 6) {
                c.set(Calendar.SECOND, Integer.parseInt(digits.substring(4, 6)));
            }
        } catch (NumberFormatException e) {
            c.set(Calendar.HOUR_OF_DAY, 0);
        }
        spinner.setValue(c.getTime());
    }

    /**
     * The time as "HH:mm" (or "HH:mm:ss").
     */
    public String getValue() {
        try {
            // Takes the text still being typed in the editor before the value is read.
            spinner.commitEdit();
        } catch (ParseException e) {
            // the last valid value is kept
        }
        return new SimpleDateFormat(pattern).format((Date) spinner.getValue());
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Enabling the panel does not reach its child, so the spinner is switched as well.
        spinner.setEnabled(enabled);
    }
}
