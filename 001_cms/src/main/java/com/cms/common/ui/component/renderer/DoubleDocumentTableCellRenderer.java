package com.cms.common.ui.component.renderer;

import com.cms.common.ui.DoubleDocument;
import com.cms.common.ui.component.CmsTableCellRenderer;

import java.awt.Component;
import java.math.BigDecimal;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.text.BadLocationException;

/**
 * Table cell renderer for numbers that shows each value as a text field over the given
 * {@link DoubleDocument} would: the value's text is passed through the document, so the column
 * keeps the document's digits and decimal places.
 */
public class DoubleDocumentTableCellRenderer extends CmsTableCellRenderer {

    private final DoubleDocument document;
    private final boolean nillable;

    /**
     * A right-aligned renderer that shows an empty cell for null.
     */
    public DoubleDocumentTableCellRenderer(DoubleDocument document) {
        this(document, true, true);
    }

    /**
     * @param rightAligned true to align the numbers right, false to align them left
     */
    public DoubleDocumentTableCellRenderer(DoubleDocument document, boolean rightAligned) {
        this(document, rightAligned, true);
    }

    /**
     * @param rightAligned true to align the numbers right, false to align them left
     * @param nillable true to show an empty cell for null, false to show null as zero
     */
    public DoubleDocumentTableCellRenderer(DoubleDocument document, boolean rightAligned, boolean nillable) {
        this.document = document;
        this.nillable = nillable;
        setHorizontalAlignment(rightAligned ? SwingConstants.RIGHT : SwingConstants.LEFT);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        // The superclass sets the colours, font and selection look; only the text is replaced
        // afterwards.
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        setText(format(value));
        return this;
    }

    private String format(Object value) {
        if (value == null && nillable) {
            return "";
        }
        // With nillable false, null is formatted as zero, which plainText turns into "0.0".
        String text = plainText(value == null ? Integer.valueOf(0) : value);
        // The document is both emptied and refilled for every cell; the lock keeps two threads
        // that share it from mixing their texts.
        synchronized (document) {
            try {
                // The document's insert rules shape the text that is read back; whatever it held
                // before is lost.
                document.remove(0, document.getLength());
                document.insertString(0, text, null);
                return document.getText(0, document.getLength());
            } catch (BadLocationException e) {
                // When the offsets are refused, the plain text is shown as it is.
                return text;
            }
        }
    }

    /**
     * Numbers are written out in full, without exponent, so the document can take them; a
     * single digit gets ".0", since the document formats only values of more than one character.
     */
    static String plainText(Object value) {
        String text;
        if (value instanceof BigDecimal) {
            text = ((BigDecimal) value).toPlainString();
        } else if (value instanceof Double || value instanceof Float) {
            double d = ((Number) value).doubleValue();
            // NaN and infinity have no BigDecimal form and keep Double's own text; 1.5E-4 becomes
            // "0.00015".
            text = Double.isNaN(d) || Double.isInfinite(d) ? value.toString() : BigDecimal.valueOf(d).toPlainString();
        } else {
            // Integers, longs and strings are taken as their trimmed text.
            text = value.toString().trim();
        }
        // "7" becomes "7.0"; "-7" has two characters and is left alone.
        if (text.length() == 1 && Character.isDigit(text.charAt(0))) {
            text = text + ".0";
        }
        return text;
    }
}
