package com.cms.common.ui.wizard;

import com.cms.common.ui.ValidityChangedListener;

/**
 * A wizard page that reports whether its input is valid and tells listeners when that changes.
 */
public interface WizardValidatable {

    /**
     * True while the page's input is valid; listeners hear each change.
     */
    boolean isValidated();

    void addValidityChangedListener(ValidityChangedListener listener);

    void removeValidityChangeListener(ValidityChangedListener listener);
}
