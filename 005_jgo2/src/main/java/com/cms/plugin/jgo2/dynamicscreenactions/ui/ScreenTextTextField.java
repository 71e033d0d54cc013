package com.cms.plugin.jgo2.dynamicscreenactions.ui;

import com.cms.common.ui.CmsUIDefaults;
import com.cms.common.ui.GenericDocument;
import com.cms.common.ui.component.CmsTextField;

/**
 * 
 * ScreenTextTextField extends CmsTextField to limit the number of characters
 * allowed in a text field to the current width.
 *
 */
class ScreenTextTextField extends CmsTextField {

    private GenericDocument document;
    
    ScreenTextTextField() {
        super(true);
        document = new GenericDocument(false);
        setDocument(document);
        setFont(CmsUIDefaults.getMonospacedFont());
    }

    /**
     * The document's character cap follows the column count, so the field can hold only as many
     * characters as it shows.
     */
    public void setColumns(int columns) {
        super.setColumns(columns);
        document.setMaximumCharacters(columns);
    }
}
