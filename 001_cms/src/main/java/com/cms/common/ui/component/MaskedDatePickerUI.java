package com.cms.common.ui.component;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JComponent;

import javax.swing.JFormattedTextField.AbstractFormatterFactory;
import javax.swing.JPopupMenu;
import javax.swing.plaf.ComponentUI;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.MaskFormatter;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The UI delegate of a {@link MaskedDatePicker}: a masked text field (e.g. "##/##/##" for the
 * date pattern "MM/dd/yy") and a button opening a month calendar. The date order follows the
 * server date format: a date pattern, or a 3-letter order such as "MDY", "DMY" or "YMD"
 * (default MDY).
 */
public class MaskedDatePickerUI extends ComponentUI implements PropertyChangeListener {

    private static final Logger logger = LogManager.getLogger(MaskedDatePickerUI.class);

    /** The server's date format; null means month/day/year. */
    protected static String serverDateFormat;

    /** The date pattern of this UI's field, e.g. "MM/dd/yy". */
    protected String datePattern;
    /** The mask of the field, e.g. "##/##/##". */
    protected String maskFormat;
    protected MaskedDatePicker picker;
    protected CmsFormattedTextField field;
    protected JButton button;

    /**
     * The shared serverDateFormat is read once, here. Later changes do not reach this delegate's
     * pattern or mask.
     */
    public MaskedDatePickerUI() {
        this(serverDateFormat);
    }

    /**
     * @param dateFormat the server's date format (pattern or order such as "MDY"), or null
     */
    public MaskedDatePickerUI(String dateFormat) {
        datePattern = toPattern(dateFormat, false);
        // Every letter of the pattern becomes a digit slot: "dd/MM/yy" gives "##/##/##".
        maskFormat = datePattern.replaceAll("[A-Za-z]", "#");
    }

    public static ComponentUI createUI(JComponent c) {
        return new MaskedDatePickerUI();
    }

    /**
     * Turns a server date format into a date pattern with two- or four-digit years.
     */
    protected static String toPattern(String dateFormat, boolean century) {
        String years = century ? "yyyy" : "yy";
        // Asterisks are dropped before matching, so "*MDY" is read as "MDY".
        String f = dateFormat == null ? "" : dateFormat.trim().replace("*", "");
        // A d or M followed later by d, M or y is taken as a pattern, and its run of y is resized:
        // "dd.MM.yyyy" gives "dd.MM.yy" without century. "MDY" does not match, since D and Y are
        // upper case.
        if (f.matches(".*[dM].*[dMy].*")) {
            return f.replaceAll("y+", years);
        }
        // Case does not matter. Anything else, including blank or null, falls back to
        // month/day/year.
        switch (f.toUpperCase()) {
            case "DMY":
                return "dd/MM/" + years;
            case "YMD":
                return years + "/MM/dd";
            default:
                return "MM/dd/" + years;
        }
    }

    /**
     * Reads text in the two-digit-year pattern (e.g. "12/31/24"); blank or unreadable text gives
     * null.
     */
    public static Date convertToDateFormat(String text) {
        return parse(text, toPattern(serverDateFormat, false));
    }

    /**
     * Writes a date in the two-digit-year pattern (e.g. "12/31/24"); null gives "".
     */
    public static String convertToStringFormat(Date date) {
        return date == null ? "" : new SimpleDateFormat(toPattern(serverDateFormat, false)).format(date);
    }

    protected static Date parse(String text, String pattern) {
        if (text == null) {
            return null;
        }
        String t = text.trim();
        // Text whose digits are all zeros or absent gives null rather than a parse: "__/__/__" and
        // "00/00/00" both do.
        if (t.length() == 0 || t.replaceAll("[^0-9]", "").matches("0*")) {
            return null;
        }
        // Text without separators (e.g. "123124") is read by position.
        if (t.matches("[0-9]+")) {
            // Only the pattern's letters are kept, so "MM/dd/yy" reads "123124" as "MMddyy". Text
            // one digit short gets a leading zero: "12524" becomes "012524", month 01, day 25,
            // year 24.
            String digits = pattern.replaceAll("[^A-Za-z]", "");
            if (t.length() == digits.length() - 1) {
                t = "0" + t;
            }
            pattern = digits;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        // Strict reading: "13/45/24" gives null instead of rolling over into a later month.
        format.setLenient(false);
        try {
            return format.parse(t);
        } catch (ParseException e) {
            return null;
        }
    }

    protected String format(Date date) {
        return date == null ? "" : new SimpleDateFormat(datePattern).format(date);
    }

    @Override
    public void installUI(JComponent c) {
        picker = (MaskedDatePicker) c;
        // The delegate owns the picker's layout and children. uninstallUI removes all of them.
        picker.setLayout(new BorderLayout());
        installComponents();
        // Added once the field and button exist, since every event handled here touches one of
        // them.
        picker.addPropertyChangeListener(this);
        // The picker's current settings are copied once here. Later changes arrive through
        // propertyChange.
        field.setText(format(picker.getDate()));
        button.setVisible(picker.isIncludeCalendarButton());
        field.setFocusLostBehavior(picker.getFocusLostBehavior());
        field.setHorizontalAlignment(picker.getHorizontalAlignment());
        // With no border set on the picker, the field keeps the look and feel's own border.
        if (picker.getFieldBorder() != null) {
            field.setBorder(picker.getFieldBorder());
        }
        if (picker.getFont() != null) {
            field.setFont(picker.getFont());
        }
    }

    @Override
    public void uninstallUI(JComponent c) {
        // Undoes installUI, so a replaced delegate no longer reacts to the picker.
        picker.removePropertyChangeListener(this);
        picker.removeAll();
        // With the picker cleared, a late field value event does nothing (see takeFieldValue).
        picker = null;
    }

    /**
     * Creates the field and the calendar button and adds them to the picker.
     */
    protected void installComponents() {
        field = createField();
        // One column per mask character: "##/##/##" gives 8.
        field.setColumns(maskFormat.length());
        // Each committed field value is pushed into the picker.
        field.addPropertyChangeListener("value", e -> takeFieldValue());
        button = new JButton("...");
        button.setMargin(new Insets(0, 2, 0, 2));
        // Not focusable, so Tab moves from the field past the button.
        button.setFocusable(false);
        button.addActionListener(e -> showCalendar());
        picker.add(field, BorderLayout.CENTER);
        picker.add(button, BorderLayout.EAST);
    }

    /**
     * Creates the masked text field.
     */
    protected CmsFormattedTextField createField() {
        DateMaskTextField f = new DateMaskTextField();
        f.setFormatterFactory(createFormatterFactory(maskFormat));
        return f;
    }

    /**
     * A formatter factory for the given mask (e.g. "##/##/##"), with '_' as placeholder.
     */
    protected AbstractFormatterFactory createFormatterFactory(String mask) {
        try {
            MaskFormatter formatter = new MaskFormatter(mask);
            // '_' marks unfilled positions, e.g. "__/__/__". parse treats text with no digits as
            // empty.
            formatter.setPlaceholderCharacter('_');
            // The value keeps the separators, so parse can read it with the full pattern.
            formatter.setValueContainsLiteralCharacters(true);
            // Keys that do not fit the mask are refused as they are typed.
            formatter.setAllowsInvalid(false);
            // The value, and so the picker's date, changes only on a commit such as Enter or focus
            // loss, not on each key.
            formatter.setCommitsOnValidEdit(false);
            return new DefaultFormatterFactory(formatter);
        } catch (ParseException e) {
            logger.error("Bad date mask " + mask, e);
            // A factory without formatters leaves the field unmasked.
            return new DefaultFormatterFactory();
        }
    }

    private void takeFieldValue() {
        if (picker == null) {
            return;
        }
        Object value = field.getValue();
        Date date = parse(value == null ? null : value.toString(), datePattern);
        try {
            // Dates are compared in the field's pattern, so the time of day is ignored and
            // re-entering the same day sends no change.
            if (date == null ? picker.getDate() != null : !format(date).equals(format(picker.getDate()))) {
                picker.setDate(date);
            }
        } catch (PropertyVetoException e) {
            // On a veto the field goes back to showing the picker's date.
            field.setText(format(picker.getDate()));
        }
    }

    /**
     * Takes the text typed in the field as the date.
     */
    public void commitEdit() {
        try {
            field.commitEdit();
        } catch (ParseException e) {
            // an incomplete mask keeps the last valid date
        }
        // Runs even after a failed commit, so the picker follows the field's last valid value.
        takeFieldValue();
    }

    public void requestFieldFocus() {
        // Made focusable first, since a non-focusable field refuses the focus request.
        field.setFocusable(true);
        field.requestFocusInWindow();
    }

    private void showCalendar() {
        final JPopupMenu popup = new JPopupMenu();
        // The popup closes before the date is set. A veto leaves both the date and the field
        // unchanged.
        popup.add(CmsDateControl.createCalendar(picker.getDate(), false, date -> {
            popup.setVisible(false);
            try {
                picker.setDate(date);
            } catch (PropertyVetoException e) {
                logger.debug("Date refused", e);
            }
        }, popup));
        // Opens directly below the picker, aligned with its left edge.
        popup.show(picker, 0, picker.getHeight());
    }

    /**
     * Shows the picker's property changes in the field and button.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        String name = evt.getPropertyName();
        if ("date".equals(name)) {
            Date date = (Date) evt.getNewValue();
            // The field is rewritten only when it shows a different date, so a date that came from
            // the field does not rewrite the text.
            Date shown = parse(field.getValue() == null ? null : field.getValue().toString(), datePattern);
            if (date == null ? shown != null : !date.equals(shown)) {
                // The field holds text in the pattern, since the mask formatter keeps the literal
                // characters in its value.
                field.setValue(date == null ? null : format(date));
            }
        } else if ("includeCalendarButton".equals(name)) {
            button.setVisible(Boolean.TRUE.equals(evt.getNewValue()));
        } else if ("focusLostBehavior".equals(name)) {
            field.setFocusLostBehavior((Integer) evt.getNewValue());
        } else if ("horizontalAlignment".equals(name)) {
            field.setHorizontalAlignment((Integer) evt.getNewValue());
        } else if ("fieldBorder".equals(name)) {
            // Unlike in installUI, a null border here clears the field's border.
            field.setBorder((javax.swing.border.Border) evt.getNewValue());
        } else if ("font".equals(name)) {
            field.setFont(picker.getFont());
        } else if ("foreground".equals(name)) {
            field.setForeground(picker.getForeground());
        } else if ("enabled".equals(name)) {
            field.setEnabled(picker.isEnabled());
            button.setEnabled(picker.isEnabled());
        }
    }

    /**
     * The masked text field of the picker.
     */
    protected class DateMaskTextField extends CmsFormattedTextField {

        protected DateMaskTextField() {
            super();
        }
    }
}
