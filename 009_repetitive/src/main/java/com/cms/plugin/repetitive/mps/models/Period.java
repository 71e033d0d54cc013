/*
 * Describes one MPS time bucket: past due, a shift within a day, a day, or a week. The string key
 * is the single basis for equality, hashing and (after the past-due check) ordering. A null date
 * gives the past-due key. Otherwise the key is the formatted date, with "-shift" appended when the
 * shift number is positive. Period.Type maps each kind to a short code used in XML and looks kinds
 * up by that code.
 */
package com.cms.plugin.repetitive.mps.models;

import com.cms.common.dates.ComplexDate;
import com.cms.plugin.data.SimpleElement;
import com.cms.plugin.repetitive.RepetitiveTaskController;
import com.cms.xml.xmliface.ComplexElement;
import com.cms.xml.xmliface.SaxRepresentable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * This class represents a time period (past due, daily shift, daily or weekly).
 */
public class Period implements Comparable {

    private static final ResourceBundle UI_TEXT = RepetitiveTaskController.getBundle();
    private ComplexDate date;
    private int shiftNumber;
    private Type type;

    public static final String KEY_PAST_DUE = "PAST DUE";

    /**
     * XML Constants for the Period model
     */
    public static final String XML_ELEMENT_PERIOD = "Period";
    public static final String XML_ELEMENT_TYPE = "Type";
    public static final String XML_ELEMENT_DATE = "Date";
    public static final String XML_ELEMENT_SHIFT_NUMBER = "ShiftNumber";

    /**
     * A shift number is kept only when a date is present and the number is positive; anything else
     * is stored as 0. For example, (DAILY, someDate, -1) stores 0, so its key is the date alone.
     */
    public Period(Type type, ComplexDate date, int shiftNumber) {
        super();
        this.type = type;
        this.date = date;

        if (date == null || shiftNumber <= 0) {
            this.shiftNumber = 0;
        } else {
            this.shiftNumber = shiftNumber;
        }
    }

    public ComplexDate getDate() {
        return date;
    }

    public int getShiftNumber() {
        return shiftNumber;
    }

    /**
     * Two periods are equal when their keys match. The type is not compared, so a DAILY and a
     * WEEKLY period on the same date with shift 0 count as equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Period)) return false;

        Period period = (Period) obj;

        return this.getKey().equals(period.getKey());
    }

    public String getKey() {
        if (this.date == null) {
            return KEY_PAST_DUE;
        }

        // Because the constructor maps non-positive values to 0, this test only passes for a real
        // shift number. Shift 2 on a date gives the formatted date followed by "-2".
        if (this.shiftNumber > 0) // shiftnumbers are 1 indexed
        {
            return this.date.dateToStringAS400Format() + "-" + this.shiftNumber;
        }

        return this.date.dateToStringAS400Format();
    }

    public boolean isPastDue() {
        return this.type.equals(Type.PAST_DUE);
    }

    /**
     * Past-due periods sort before all others and tie with each other. The rest are ordered by
     * comparing their key strings character by character.
     */
    @Override
    public int compareTo(Object obj) {
        Period period = (Period) obj;

        if (this.isPastDue() && period.isPastDue()) return 0;
        if (this.isPastDue()) return -1;
        if (period.isPastDue()) return 1;

        return getKey().compareTo(period.getKey());
    }

    @Override
    public String toString() {
        return getKey();
    }

    /**
     * Derived from the same key as equals, so periods that are equal always share a hash code.
     */
    @Override
    public int hashCode() {
        return getKey().hashCode();
    }

    /**
     * The Type element is always written. Date is added only for non-past-due periods, and
     * ShiftNumber only for the DAILY_SHIFT type.
     */
    public SaxRepresentable getSaxRepresentable() {

        ArrayList<SimpleElement> list = new ArrayList<SimpleElement>();

        list.add(new SimpleElement(XML_ELEMENT_TYPE, this.type.getType()));

        if (!this.isPastDue()) {
            // only if a valid date
            list.add(new SimpleElement(XML_ELEMENT_DATE, this.date.dateToStringAS400Format()));

            // shift number is only required of DAILY_SHIFT types
            if (this.type.equals(Type.DAILY_SHIFT)) {
                list.add(new SimpleElement(XML_ELEMENT_SHIFT_NUMBER, Integer.toString(this.shiftNumber)));
            }
        }
        return new ComplexElement(XML_ELEMENT_PERIOD, list.toArray(new SaxRepresentable[list.size()]));
    }

    /**
     * Gives the shift number as text for DAILY_SHIFT periods and an empty string for every other
     * type.
     */
    public String getTableColumnName() {
        if (this.type == Type.DAILY_SHIFT) return Integer.toString(this.getShiftNumber());

        return "";
    }

    public Type getType() {
        return type;
    }

    /**
     * Each constant carries the short code used in XML. translationMap turns a code back into its
     * constant.
     */
    public enum Type {

        PAST_DUE("PD"),
        DAILY_SHIFT("DS"),
        DAILY("D"),
        WEEKLY("W");

        private static final Map<String, Type> translationMap;
        private String type;

        static {
            translationMap = new HashMap<String, Type>();
            translationMap.put(PAST_DUE.getType(), PAST_DUE);
            translationMap.put(DAILY_SHIFT.getType(), DAILY_SHIFT);
            translationMap.put(DAILY.getType(), DAILY);
            translationMap.put(WEEKLY.getType(), WEEKLY);
        }

        Type(String type) {
            this.type = type;
        }

        /**
         * Returns null for a code that matches no constant, for example an empty or lowercase
         * code.
         */
        public static Type getEnum(String type) {
            return translationMap.get(type);
        }

        public String getType() {
            return type;
        }
    }

}
