/*
 * Behaves exactly like GridDatePicker2 but reports its own UI class ID, so the look and feel can
 * install a separate delegate.
 */
package com.cms.plugin.jgo2.ui;

import com.cms.common.ser.obj.TextBox;

public class GridDatePicker2Error extends GridDatePicker2
{
    public static final String UI_CLASS_ID = "cms.jgo2.GridDatePickerErrorUI";

    public GridDatePicker2Error (TextBox originalData, ComponentSelector selector)
    {
        super(originalData, selector);
    }

    public String getUIClassID()
    {
        return UI_CLASS_ID;
    }
}
