/*
 * A GridDatePickerUI whose createUI returns this subclass; after the parent installs its
 * components, it gives the inherited field its own name.
 */
package com.cms.plugin.jgo2.ui;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class GridDatePickerErrorUI extends GridDatePickerUI
{
    public static ComponentUI createUI (JComponent comp)
    {
        return new GridDatePickerErrorUI();
    }

    protected void installComponents ()
    {
        super.installComponents();
        field.setName("GridDatePicker2ErrorUI.field");
    }
}
