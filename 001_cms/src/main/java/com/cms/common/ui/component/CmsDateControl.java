/*
 * Keeps one date in step with a text field and a popup month calendar. Typed text is read on Enter
 * or when the field loses focus; a picked day arrives through a callback. Both paths end in
 * setValue, the only place that rewrites the field and notifies the DateSelectionListeners, and it
 * notifies only when the date really differs. Moving to another month rebuilds the same calendar
 * panel in place from one shared Calendar that is held at the first of its month.
 */
package com.cms.common.ui.component;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.EventListenerList;

/**
 * A date entry: a text field plus a button that opens a month calendar to pick from. With the
 * "none" button shown, the date can be emptied. {@link DateSelectionListener}s are told of each
 * change.
 */
public class CmsDateControl extends CmsPanel {

    /**
     * Made strict in the constructor, so text naming a day past the end of its month fails to
     * parse instead of rolling into the next month.
     */
    private final DateFormat format = DateFormat.getDateInstance(DateFormat.SHORT);
    private final JTextField field = new JTextField(8);
    private final JButton button = new JButton("...");
    private final EventListenerList listeners = new EventListenerList();
    /**
     * Null when empty. It is held apart from the field's text so that unreadable text can be
     * replaced by the last valid date.
     */
    private Date value;
    private boolean showNoneButton = false;

    public CmsDateControl() {
        super(new BorderLayout());
        format.setLenient(false);
        add(field, BorderLayout.CENTER);
        add(button, BorderLayout.EAST);
        button.setMargin(new Insets(0, 2, 0, 2));
        button.addActionListener(e -> showCalendar());
        field.addActionListener(e -> readField());
        field.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                // Leaving the field commits the typed text, so Enter is not required.
                readField();
            }
        });
    }

    public void addDateSelectionListener(DateSelectionListener listener) {
        listeners.add(DateSelectionListener.class, listener);
    }

    public void removeDateSelectionListener(DateSelectionListener listener) {
        listeners.remove(DateSelectionListener.class, listener);
    }

    /**
     * Whether the calendar offers a "None" button that empties the date.
     */
    public void setShowNoneButton(boolean show) {
        showNoneButton = show;
    }

    /**
     * The date, or null when empty.
     */
    public Date getValue() {
        return value;
    }

    /**
     * Sets the date (null empties it) and tells the listeners when it changed.
     */
    public void setValue(Date date) {
        Date old = value;
        value = date;
        field.setText(date == null ? "" : format.format(date));
        // Null-safe equality: null to null, or the same date set again, notifies no one.
        boolean changed = old == null ? date != null : !old.equals(date);
        if (changed) {
            for (DateSelectionListener l : listeners.getListeners(DateSelectionListener.class)) {
                l.dateSelectionChanged(date);
            }
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        field.setEnabled(enabled);
        button.setEnabled(enabled);
    }

    /**
     * Blank text empties the date. Text that does not parse restores the field and leaves the
     * value and listeners untouched.
     */
    private void readField() {
        String text = field.getText().trim();
        if (text.length() == 0) {
            setValue(null);
            return;
        }
        try {
            setValue(format.parse(text));
        } catch (ParseException e) {
            // unreadable text: show the last valid date again
            field.setText(value == null ? "" : format.format(value));
        }
    }

    private void showCalendar() {
        final JPopupMenu popup = new JPopupMenu();
        // The popup is hidden before setValue, so listeners run with the calendar already closed.
        popup.add(createCalendar(value, showNoneButton, date -> {
            popup.setVisible(false);
            setValue(date);
        }, popup));
        popup.show(this, 0, getHeight());
    }

    /**
     * Builds a month calendar starting at the month of the given date (or today); picking a day,
     * or "None" when shown, hands the date (or null) to the consumer.
     */
    static JPanel createCalendar(Date initial, boolean showNone, Consumer<Date> onPick,
        JPopupMenu popup) {
        final Calendar month = Calendar.getInstance();
        if (initial != null) {
            month.setTime(initial);
        }
        // Day 1 is required by fillCalendar: its weekday gives the number of blank cells before
        // the first day.
        month.set(Calendar.DAY_OF_MONTH, 1);
        JPanel panel = new JPanel(new BorderLayout());
        fillCalendar(panel, popup, month, showNone, onPick);
        return panel;
    }

    private static void fillCalendar(final JPanel panel, final JPopupMenu popup,
        final Calendar month, final boolean showNone, final Consumer<Date> onPick) {
        panel.removeAll();
        JPanel header = new JPanel(new BorderLayout());
        JButton prev = new JButton("<");
        JButton next = new JButton(">");
        prev.addActionListener(e -> {
            // Both arrows change the shared Calendar and then rebuild the same panel, so later
            // clicks build on the month now shown.
            month.add(Calendar.MONTH, -1);
            fillCalendar(panel, popup, month, showNone, onPick);
        });
        next.addActionListener(e -> {
            month.add(Calendar.MONTH, 1);
            fillCalendar(panel, popup, month, showNone, onPick);
        });
        String title = new DateFormatSymbols().getMonths()[month.get(Calendar.MONTH)] + " "
            + month.get(Calendar.YEAR);
        header.add(prev, BorderLayout.WEST);
        header.add(new JLabel(title, SwingConstants.CENTER), BorderLayout.CENTER);
        header.add(next, BorderLayout.EAST);
        panel.add(header, BorderLayout.NORTH);

        JPanel days = new JPanel(new GridLayout(0, 7));
        String[] names = new DateFormatSymbols().getShortWeekdays();
        int first = month.getFirstDayOfWeek();
        for (int i = 0; i < 7; i++) {
            // getShortWeekdays is indexed 1 to 7 from Sunday, with index 0 unused. With Monday
            // first (first = 2), i = 0 gives index 2 (Monday) and i = 6 gives 7 % 7 + 1 = 1
            // (Sunday).
            days.add(new JLabel(names[(first - 1 + i) % 7 + 1], SwingConstants.CENTER));
        }
        // Number of blank cells before day 1. A month starting on Wednesday (4) gets 3 with Sunday
        // first and (4 - 2 + 7) % 7 = 2 with Monday first.
        int offset = (month.get(Calendar.DAY_OF_WEEK) - first + 7) % 7;
        for (int i = 0; i < offset; i++) {
            days.add(new JLabel());
        }
        int count = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int d = 1; d <= count; d++) {
            final int day = d;
            JButton b = new JButton(String.valueOf(d));
            b.setMargin(new Insets(1, 1, 1, 1));
            b.addActionListener(e -> {
                // A clone, so picking a day leaves the shared month unchanged. The time is zeroed,
                // so a picked date equals the same date parsed from text, and setValue sees no
                // change.
                Calendar c = (Calendar) month.clone();
                c.set(Calendar.DAY_OF_MONTH, day);
                c.set(Calendar.HOUR_OF_DAY, 0);
                c.set(Calendar.MINUTE, 0);
                c.set(Calendar.SECOND, 0);
                c.set(Calendar.MILLISECOND, 0);
                onPick.accept(c.getTime());
            });
            days.add(b);
        }
        panel.add(days, BorderLayout.CENTER);
        if (showNone) {
            JButton none = new JButton("None");
            none.addActionListener(e -> onPick.accept(null));
            panel.add(none, BorderLayout.SOUTH);
        }
        panel.revalidate();
        // A null popup is allowed. With a popup, pack resizes it, because the number of grid rows
        // differs between months.
        if (popup != null) {
            popup.pack();
        }
    }
}
