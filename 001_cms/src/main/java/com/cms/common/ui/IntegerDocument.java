/*
 * Filters every insertion so the text stays all digits and no longer than maxDigits. A rejected
 * insertion is dropped whole, without an error.
 */
package com.cms.common.ui;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A document that accepts only digits, up to the given count.
 */
public class IntegerDocument extends PlainDocument {

    private final int maxDigits;

    public IntegerDocument(int maxDigits) {
        this.maxDigits = maxDigits;
    }

    @Override
    public void insertString(int offset, String str, AttributeSet a) throws BadLocationException {
        if (str == null) {
            return;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return;
            }
        }
        // This adds the current length to the whole string. With maxDigits 4 and "12" present,
        // inserting "345" gives 5, so all of it is refused rather than cut to "34".
        if (getLength() + str.length() > maxDigits) {
            return;
        }
        super.insertString(offset, str, a);
    }
}
