package com.cms.common.ui;

import java.util.Locale;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A text document with an optional maximum length (0 means unlimited) that can turn all input
 * into upper case. Text beyond the maximum is cut off.
 */
public class GenericDocument extends PlainDocument {

    /**
     * 0 or less means no limit. It is protected so subclasses check the same limit.
     */
    protected int maxCharacters;
    private boolean upperCase;

    public GenericDocument() {
        this(0, false);
    }

    public GenericDocument(boolean upperCase) {
        this(0, upperCase);
    }

    public GenericDocument(int maxCharacters, boolean upperCase) {
        this.maxCharacters = maxCharacters;
        this.upperCase = upperCase;
    }

    /**
     * Turns the upper-casing of input on or off.
     */
    public void forceUpperCase(boolean upperCase) {
        this.upperCase = upperCase;
    }

    public int getMaximumCharacters() {
        return maxCharacters;
    }

    public void setMaximumCharacters(int maxCharacters) {
        this.maxCharacters = maxCharacters;
    }

    @Override
    public void insertString(int offset, String str, AttributeSet a) throws BadLocationException {
        if (str == null) {
            return;
        }
        if (upperCase) {
            // Locale.ROOT keeps the result independent of the user's locale. Under a Turkish
            // default, 'i' would become a dotted capital I.
            str = str.toUpperCase(Locale.ROOT);
        }
        if (maxCharacters > 0) {
            int room = maxCharacters - getLength();
            // A full document refuses the whole insertion rather than replacing text.
            if (room <= 0) {
                return;
            }
            if (str.length() > room) {
                // Example: with limit 10 and 8 characters held, "ABCD" inserts "AB".
                str = str.substring(0, room);
            }
        }
        super.insertString(offset, str, a);
    }
}
