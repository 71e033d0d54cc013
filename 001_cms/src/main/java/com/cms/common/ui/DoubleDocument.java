package com.cms.common.ui;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A numeric document: at most the given number of integer digits and of decimals, optionally
 * bounded by a minimum and a maximum ('-' is accepted only when the minimum is negative; a value
 * above the maximum is refused). Grouping commas are accepted and ignored. A whole number put
 * into the empty document at once (not typed key by key) is shown in this document's format:
 * rounded to the number of decimals, or through the DecimalFormat pattern when one is set.
 */
public class DoubleDocument extends PlainDocument {

    private final int integerDigits;
    private final int decimals;
    private final double minimum;
    private final double maximum;
    private String format;

    public DoubleDocument(int integerDigits, int decimals) {
        // -Double.MAX_VALUE is the most negative double (Double.MIN_VALUE is the smallest positive
        // one). Since it is below zero, '-' is accepted.
        this(integerDigits, decimals, -Double.MAX_VALUE, Double.MAX_VALUE);
    }

    public DoubleDocument(int integerDigits, int decimals, double minimum, double maximum) {
        this.integerDigits = integerDigits;
        this.decimals = decimals;
        this.minimum = minimum;
        this.maximum = maximum;
    }

    /**
     * Sets the DecimalFormat pattern (e.g. "#.##") in which whole values are shown.
     */
    public void setFormat(String pattern) {
        this.format = pattern;
    }

    /**
     * The largest value accepted: the maximum given, else the largest the digits allow.
     */
    public double getMaxValue() {
        // Only the default maximum counts as unset. Example: 3 integer digits and 2 decimals give
        // 10^3 - 0.01 = 999.99.
        if (maximum != Double.MAX_VALUE) {
            return maximum;
        }
        return BigDecimal.TEN.pow(integerDigits).subtract(BigDecimal.ONE.movePointLeft(decimals)).doubleValue();
    }

    @Override
    public void insertString(int offset, String str, AttributeSet a) throws BadLocationException {
        if (str == null || str.length() == 0) {
            return;
        }
        // Only multi-character inserts into an empty document are reformatted, so single
        // keystrokes are never rewritten.
        if (getLength() == 0 && str.length() > 1) {
            str = formatted(str);
        }
        String current = getText(0, getLength());
        // The check runs on the whole resulting text, not only on the inserted part.
        String proposed = current.substring(0, offset) + str + current.substring(offset);
        if (isAcceptable(proposed)) {
            super.insertString(offset, str, a);
        }
    }

    /** A complete number in this document's format; anything else is returned unchanged. */
    private String formatted(String str) {
        BigDecimal value;
        try {
            value = new BigDecimal(str.trim().replace(",", ""));
        } catch (NumberFormatException e) {
            return str;
        }
        if (format != null) {
            // Locale.ROOT keeps '.' as the decimal point, which isAcceptable requires.
            return new DecimalFormat(format, DecimalFormatSymbols.getInstance(Locale.ROOT)).format(value);
        }
        // Only extra decimals are rounded; fewer are left as they are. Example: with 2 decimals,
        // "1.005" becomes "1.01".
        if (value.scale() > decimals) {
            value = value.setScale(decimals, RoundingMode.HALF_UP);
        }
        return value.toPlainString();
    }

    private boolean isAcceptable(String text) {
        String plain = text.replace(",", "");
        // The partial forms met while typing, such as "", "-", "." and "12.", all pass here.
        if (!plain.matches("-?\\d*(\\.\\d*)?")) {
            return false;
        }
        boolean negative = plain.startsWith("-");
        // The minimum decides only whether '-' is allowed.
        if (negative && minimum >= 0) {
            return false;
        }
        String unsigned = negative ? plain.substring(1) : plain;
        int point = unsigned.indexOf('.');
        String intPart = point < 0 ? unsigned : unsigned.substring(0, point);
        String decPart = point < 0 ? "" : unsigned.substring(point + 1);
        // The lengths count digits only; the sign and commas are already stripped.
        if (intPart.length() > integerDigits || decPart.length() > decimals) {
            return false;
        }
        // A point is refused outright when no decimals are allowed, even with no digits after it.
        if (point >= 0 && decimals == 0) {
            return false;
        }
        // A lone sign or point is still being typed, so it passes without a value check.
        if (intPart.length() + decPart.length() == 0) {
            return true;
        }
        // A missing integer part becomes "0": "-.5" is parsed as "-0.5".
        double value = Double.parseDouble((negative ? "-" : "") + (intPart.isEmpty() ? "0" : intPart)
                + (decPart.isEmpty() ? "" : "." + decPart));
        return value <= maximum;
    }
}
