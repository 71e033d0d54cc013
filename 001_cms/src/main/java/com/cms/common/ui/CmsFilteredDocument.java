package com.cms.common.ui;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * A 5250 input field document: it accepts only the allowed characters (all when none are
 * given), plus '-' when negatives are accepted, up to the field width. Text pasted beyond the
 * width is kept as the unconsumed rest and the document is marked multi-line, so the next field
 * can take the rest when it gains focus.
 */
public class CmsFilteredDocument extends GenericDocument {

    private final String allowedCharacters;
    private boolean negativeAccepted;
    private boolean multiLine;
    private String unconsumedStr;

    public CmsFilteredDocument(int maxChars) {
        this(null, maxChars);
    }

    public CmsFilteredDocument(String allowedCharacters, int maxChars) {
        super(maxChars, false);
        this.allowedCharacters = allowedCharacters;
    }

    public void setNegativeAccepted(boolean negativeAccepted) {
        this.negativeAccepted = negativeAccepted;
    }

    public boolean isMultiLine() {
        return multiLine;
    }

    public void setMultiLine(boolean multiLine) {
        this.multiLine = multiLine;
    }

    public String getUnconsumedStr() {
        return unconsumedStr;
    }

    public void setUnconsumedStr(String unconsumedStr) {
        this.unconsumedStr = unconsumedStr;
    }

    @Override
    public void insertString(int offset, String str, AttributeSet a) throws BadLocationException {
        if (str == null) {
            return;
        }
        // One character outside the allowed set refuses the whole insertion, so a paste with a
        // single bad character inserts nothing.
        if (allowedCharacters != null) {
            for (int i = 0; i < str.length(); i++) {
                char c = str.charAt(i);
                if (allowedCharacters.indexOf(c) < 0 && !(negativeAccepted && c == '-')) {
                    return;
                }
            }
        }
        if (maxCharacters > 0) {
            int room = maxCharacters - getLength();
            // Overflow is kept only while some room is left. A full document passes the text on,
            // and GenericDocument drops it. Example: width 5 holding 3, pasting "ABCD" inserts
            // "AB" and keeps "CD" as the rest.
            if (room > 0 && str.length() > room) {
                // The rest must be taken before str is cut down on the next line.
                unconsumedStr = str.substring(room);
                multiLine = true;
                str = str.substring(0, room);
            }
        }
        super.insertString(offset, str, a);
    }
}
