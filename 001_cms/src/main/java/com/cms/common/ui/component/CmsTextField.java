package com.cms.common.ui.component;

import com.cms.common.ui.DoubleDocument;

import java.awt.Cursor;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.math.BigDecimal;

import javax.swing.JTextField;
import javax.swing.text.Document;

/**
 * The client's text field. It can carry a field id, take part in a keyed focus traversal, and
 * tell whether its text is valid for its document.
 */
public class CmsTextField extends JTextField implements CmsId, CmsText {

    private String id;
    private int life = 2;

    public CmsTextField() {
        super();
    }

    public CmsTextField(int columns) {
        super(columns);
    }

    public CmsTextField(Document document) {
        // Null text leaves the document's content as it is, and 0 columns sizes the field by its
        // text.
        super(document, null, 0);
    }

    /**
     * @param selectAllOnFocus when true, the whole text is selected each time the field gains
     *        focus
     */
    public CmsTextField(boolean selectAllOnFocus) {
        super();
        installSelectAll(selectAllOnFocus);
    }

    /**
     * @param document the document holding the text
     * @param selectAllOnFocus when true, the whole text is selected each time the field gains
     *        focus
     */
    public CmsTextField(Document document, boolean selectAllOnFocus) {
        this(document);
        installSelectAll(selectAllOnFocus);
    }

    private void installSelectAll(boolean selectAllOnFocus) {
        if (selectAllOnFocus) {
            addFocusListener(new FocusAdapter() {
                public void focusGained(FocusEvent e) {
                    // Selects all on every focus gain, so typing replaces the whole old value.
                    selectAll();
                }
            });
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setFocusOwner(String owner) {
        CmsFocusTraversalPolicy.setFocusOwner(this, owner);
    }

    /**
     * A field over a numeric document is valid when it holds a number; any other field is valid
     * when it is not blank.
     */
    public boolean isDataValid() {
        // Text of only whitespace counts as blank and is invalid.
        String text = getText().trim();
        if (text.length() == 0) {
            return false;
        }
        if (getDocument() instanceof DoubleDocument) {
            try {
                // Grouping commas are removed before parsing, so "1,234.50" is valid. The parsed
                // value is only checked and not kept.
                new BigDecimal(text.replace(",", ""));
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return true;
    }

    public void setLife(int life) {
        setLife(null, life);
    }

    /**
     * 2 = alive (enabled and editable), 1 = held (disabled, showing the given cursor), 0 =
     * disabled.
     */
    public void setLife(Cursor cursor, int life) {
        this.life = life;
        // Only 2 enables editing; 0 and 1 both disable. The given cursor shows only while held.
        setEnabled(life == 2);
        setEditable(life == 2);
        setCursor(life == 1 ? cursor : null);
    }

    public boolean isAlive() {
        return life == 2;
    }
}
