package com.cms.common.ui.component;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * The UI delegate of a {@link MaskedCenturyDatePicker}: like {@link MaskedDatePickerUI} with
 * four-digit years (e.g. "##/##/####" for "MM/dd/yyyy").
 */
public class MaskedCenturyDatePickerUI extends MaskedDatePickerUI {

    public MaskedCenturyDatePickerUI() {
        // The superclass builds a two-digit-year pattern and mask. Both are replaced here with
        // four-digit ones, e.g. "MM/dd/yyyy" and "##/##/####".
        super(serverDateFormat);
        // This has to happen before installUI, which sizes and masks the field from maskFormat.
        datePattern = toPattern(serverDateFormat, true);
        maskFormat = datePattern.replaceAll("[A-Za-z]", "#");
    }

    public static ComponentUI createUI(JComponent c) {
        return new MaskedCenturyDatePickerUI();
    }

    /**
     * Reads text in the four-digit-year pattern (e.g. "12/31/2024"); blank or unreadable text
     * gives null.
     */
    public static Date convertToDateFormat(String text) {
        // The shared serverDateFormat is read on each call.
        return parse(text, toPattern(serverDateFormat, true));
    }

    /**
     * Writes a date in the four-digit-year pattern (e.g. "12/31/2024"); null gives "".
     */
    public static String convertToStringFormat(Date date) {
        return date == null ? "" : new SimpleDateFormat(toPattern(serverDateFormat, true)).format(date);
    }
}
