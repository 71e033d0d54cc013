package com.cms.common.ui.component;

import javax.swing.SwingConstants;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * A right-aligned label for numbers. The text set is passed through the given document (e.g. a
 * DoubleDocument), so it shows the same formatting as a text field over that document.
 */
public class CmsNumericLabel extends CmsLabel {

    private final Document document;

    public CmsNumericLabel(Document document) {
        super();
        this.document = document;
        setHorizontalAlignment(SwingConstants.RIGHT);
    }

    @Override
    public void setText(String text) {
        // The superclass constructor sets the text before the document is known.
        if (document == null || text == null) {
            super.setText(text);
            return;
        }
        // Locked so two calls sharing one document cannot interleave the clear, insert and
        // read-back.
        synchronized (document) {
            try {
                document.remove(0, document.getLength());
                document.insertString(0, text, null);
                // The label shows what the document kept after its own filtering, not the raw
                // text.
                super.setText(document.getText(0, document.getLength()));
            } catch (BadLocationException e) {
                // A rejected edit still shows the given text unformatted.
                super.setText(text);
            }
        }
    }
}
