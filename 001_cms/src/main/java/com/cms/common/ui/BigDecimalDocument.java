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
 * A decimal document with at most the given leading (integer) and trailing (decimal) digits,
 * optionally bounded. A whole number put into the empty document at once (not typed key by key)
 * is shown through formatValue. formatValue rounds a value to the trailing digits and, when formatting is
 * on, adds grouping commas. A nillable document counts empty text as valid.
 */
public class BigDecimalDocument extends PlainDocument {

    private final int leadingDigits;
    private final int trailingDigits;
    private final boolean format;
    private final boolean nillable;
    private final BigDecimal lowerBound;
    private final BigDecimal upperBound;

    public BigDecimalDocument(int leadingDigits, int trailingDigits, boolean format, boolean nillable) {
        this(leadingDigits, trailingDigits, format, nillable, null, null);
    }

    public BigDecimalDocument(int leadingDigits, int trailingDigits, boolean format, boolean nillable,
            BigDecimal lowerBound, BigDecimal upperBound) {
        this.leadingDigits = leadingDigits;
        this.trailingDigits = trailingDigits;
        this.format = format;
        this.nillable = nillable;
        this.lowerBound = lowerBound;
        this.upperBound = upperBound;
    }

    public BigDecimal getMaxValue() {
        return upperBound;
    }

    /**
     * Returns the value rounded to the trailing digits (with grouping commas when formatting is
     * on); text that is not a number is returned unchanged.
     */
    public String formatValue(String value) {
        if (value == null) {
            return null;
        }
        try {
            return formatValue(new BigDecimal(value.trim().replace(",", "")));
        } catch (NumberFormatException e) {
            return value;
        }
    }

    public String formatValue(BigDecimal value) {
        if (value == null) {
            return "";
        }
        BigDecimal scaled = value.setScale(trailingDigits, RoundingMode.HALF_UP);
        if (!format) {
            return scaled.toPlainString();
        }
        StringBuilder pattern = new StringBuilder("#,##0");
        if (trailingDigits > 0) {
            pattern.append('.');
            for (int i = 0; i < trailingDigits; i++) {
                pattern.append('0');
            }
        }
        return new DecimalFormat(pattern.toString(), DecimalFormatSymbols.getInstance(Locale.ROOT)).format(scaled);
    }

    /**
     * Whether the document's current text is a valid value.
     */
    public boolean isValid() {
        try {
            return isValid(getText(0, getLength()));
        } catch (BadLocationException e) {
            return false;
        }
    }

    /**
     * Whether the text is a valid value: a number within the digit counts and bounds, or empty
     * text in a nillable document.
     */
    public boolean isValid(String text) {
        if (text == null || text.trim().length() == 0) {
            return nillable;
        }
        BigDecimal value;
        try {
            value = new BigDecimal(text.trim().replace(",", ""));
        } catch (NumberFormatException e) {
            return false;
        }
        BigDecimal stripped = value.stripTrailingZeros();
        int scale = Math.max(stripped.scale(), 0);
        int intDigits = value.abs().setScale(0, RoundingMode.DOWN).toPlainString().length();
        if (value.abs().compareTo(BigDecimal.ONE) < 0) {
            intDigits = 0;
        }
        if (scale > trailingDigits || intDigits > leadingDigits) {
            return false;
        }
        if (lowerBound != null && value.compareTo(lowerBound) < 0) {
            return false;
        }
        return upperBound == null || value.compareTo(upperBound) <= 0;
    }

    @Override
    public void insertString(int offset, String str, AttributeSet a) throws BadLocationException {
        if (str == null || str.length() == 0) {
            return;
        }
        if (getLength() == 0 && str.length() > 1) {
            str = rounded(str);
        }
        String current = getText(0, getLength());
        String proposed = current.substring(0, offset) + str + current.substring(offset);
        if (isAcceptable(proposed)) {
            super.insertString(offset, str, a);
        }
    }

    /** A complete number is shown through formatValue; anything else is returned unchanged. */
    private String rounded(String str) {
        try {
            return formatValue(new BigDecimal(str.trim().replace(",", "")));
        } catch (NumberFormatException e) {
            return str;
        }
    }

    /**
     * Whether the text can be (the start of) an entry in this document: within the digit counts,
     * and negative only where the lower bound allows it. The upper bound is left to isValid.
     */
    private boolean isAcceptable(String text) {
        String plain = text.replace(",", "");
        if (!plain.matches("-?\\d*(\\.\\d*)?")) {
            return false;
        }
        boolean negative = plain.startsWith("-");
        if (negative && lowerBound != null && lowerBound.signum() >= 0) {
            return false;
        }
        String unsigned = negative ? plain.substring(1) : plain;
        int point = unsigned.indexOf('.');
        String intPart = point < 0 ? unsigned : unsigned.substring(0, point);
        String decPart = point < 0 ? "" : unsigned.substring(point + 1);
        if (intPart.length() > leadingDigits || decPart.length() > trailingDigits
                || (point >= 0 && trailingDigits == 0)) {
            return false;
        }
        return true;
    }
}
