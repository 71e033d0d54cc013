package com.cms.common.ui.component;

/**
 * A {@link MaskedDatePicker} whose dates carry four-digit years ("__/__/____"); drawn by a
 * {@link MaskedCenturyDatePickerUI}.
 */
public class MaskedCenturyDatePicker extends MaskedDatePicker {

    public static final String UI_CLASS_ID = "MaskedCenturyDatePickerUI";

    public MaskedCenturyDatePicker() {
        super();
    }

    @Override
    public String getUIClassID() {
        // A look and feel can register its own delegate under this id.
        return UI_CLASS_ID;
    }

    @Override
    protected MaskedDatePickerUI createDefaultUI() {
        // Used when no UI is registered for UI_CLASS_ID, and gives the four-digit-year field.
        return new MaskedCenturyDatePickerUI();
    }
}
