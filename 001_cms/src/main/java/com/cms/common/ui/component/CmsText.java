package com.cms.common.ui.component;

/**
 * A component whose text can be read, e.g. to offer the text as a link.
 */
public interface CmsText {

    /**
     * The component's current text, as the user sees it.
     */
    String getText();
}
