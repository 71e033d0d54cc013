package com.cms.common.scheduler_refactored.util;

import java.util.EventListener;

/**
 * Listener class called when template selection has been changed.
 */
public interface TemplateSelectionListener extends EventListener {

   /**
     * Fired when template selection has been changed.  
     * @param newTemplate newly selected template.
     */
    void templateSelected(WhiteBoardTemplateSummary newTemplate);

    /**
     * Fired when the templates have been modified.
     * @param modifyEventType type of the modification.
     */
    void templateModified(int modifyEventType);
}
