package com.cms.common.ui.component;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A document that accepts only digits, up to a maximum length, and optionally a leading minus
 * sign.
 */
public class WholeNumberDocument extends PlainDocument {

    private final boolean allowNegative;
    private final int maxLength;

    /**
     * @param allowNegative whether a leading '-' is accepted
     * @param maxLength the maximum number of digits
     */
    public WholeNumberDocument(boolean allowNegative, int maxLength) {
        this.allowNegative = allowNegative;
        this.maxLength = maxLength;
    }

    @Override
    public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
        if (str == null) {
            return;
        }
        String current = getText(0, getLength());
        // The check runs on the text as it would be after the insert: inserting "5" at 0 into "12"
        // checks "512".
        String result = current.substring(0, offs) + str + current.substring(offs);
        String digits = result;
        // Only a minus at the very start is stripped, so "1-2" is refused; the minus does not
        // count toward maxLength, so with 3, "-123" fits.
        if (allowNegative && digits.startsWith("-")) {
            digits = digits.substring(1);
        }
        for (int i = 0; i < digits.length(); i++) {
            if (!Character.isDigit(digits.charAt(i))) {
                // Refused input is dropped without a message, leaving the text unchanged.
                return;
            }
        }
        if (digits.length() > maxLength) {
            return;
        }
        super.insertString(offs, str, a);
    }
}
