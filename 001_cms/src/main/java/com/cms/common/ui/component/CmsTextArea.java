/*
 * A JTextArea subclass that carries an id string through CmsId and offers its text through
 * CmsText, whose getText is JTextArea's own; the constructors pass to JTextArea.
 */
package com.cms.common.ui.component;

import javax.swing.JTextArea;
import javax.swing.text.Document;

/**
 * The client's text area; it can carry a field id.
 */
public class CmsTextArea extends JTextArea implements CmsId, CmsText {

    /**
     * Null until setId is called.
     */
    private String id;

    public CmsTextArea() {
        super();
    }

    public CmsTextArea(int rows, int columns) {
        super(rows, columns);
    }

    public CmsTextArea(String text) {
        super(text);
    }

    public CmsTextArea(Document document) {
        super(document);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
