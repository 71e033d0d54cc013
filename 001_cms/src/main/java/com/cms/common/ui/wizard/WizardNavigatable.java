package com.cms.common.ui.wizard;

/**
 * A wizard page with work to do when the wizard moves forward or back from it.
 */
public interface WizardNavigatable {

    /**
     * Runs when the wizard moves forward from this page.
     */
    void doNextActions();

    void doBackActions();
}
