package com.cms.common.ui.component.renderer;

import com.cms.common.ui.BigDecimalDocument;
import com.cms.common.ui.component.CmsTableCellRenderer;

import java.math.BigDecimal;

import javax.swing.SwingConstants;

/**
 * Table cell renderer for numbers formatted by a {@link BigDecimalDocument}: each value is shown
 * as the document's {@code formatValue} writes it.
 */
public class BigDecimalTableCellRenderer extends CmsTableCellRenderer {

    private BigDecimalDocument formattingDocument;
    private final boolean nillable;

    /**
     * A renderer with the default alignment that shows an empty cell for null.
     */
    public BigDecimalTableCellRenderer(BigDecimalDocument document) {
        this.formattingDocument = document;
        // This constructor keeps the superclass's alignment.
        this.nillable = true;
    }

    /**
     * @param rightAligned true to align the numbers right, false to align them left
     * @param nillable true to show an empty cell for null, false to show null as zero
     */
    public BigDecimalTableCellRenderer(BigDecimalDocument document, boolean rightAligned, boolean nillable) {
        this.formattingDocument = document;
        this.nillable = nillable;
        setHorizontalAlignment(rightAligned ? SwingConstants.RIGHT : SwingConstants.LEFT);
    }

    /**
     * Formats the following cells with the given document.
     */
    public void setFormattingDocument(BigDecimalDocument document) {
        // Cells already painted keep their text until the table repaints them.
        this.formattingDocument = document;
    }

    /**
     * Shows the value as formatted by the document (the table's renderer call passes each cell's
     * value here).
     */
    @Override
    protected void setValue(Object value) {
        if (value == null) {
            // With nillable false, null is shown as the document's format of "0".
            setText(nillable ? "" : formattingDocument.formatValue("0"));
        } else if (value instanceof BigDecimal) {
            setText(formattingDocument.formatValue((BigDecimal) value));
        } else if (value instanceof Number || value instanceof String) {
            // Other numbers and strings first go through plainText, so a Double 1.0E7 reaches the
            // document as "10000000" and a 5 as "5.0".
            setText(formattingDocument.formatValue(DoubleDocumentTableCellRenderer.plainText(value)));
        } else {
            // Any other type is shown by its toString, unformatted.
            setText(value.toString());
        }
    }
}
