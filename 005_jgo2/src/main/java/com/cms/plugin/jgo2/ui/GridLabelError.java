/*
 * A GridLabel that, after the parent's font check, always replaces the component name with an
 * error name, even for reverse-image labels.
 */
package com.cms.plugin.jgo2.ui;

import com.cms.common.ser.obj.Label;

public class GridLabelError extends GridLabel
{
    public GridLabelError(Label label, ComponentSelector selector)
    {
        super(label, selector);
    }

    protected void checkAndSetLabelFont()
    {
        super.checkAndSetLabelFont();
        setName(isMonospaced ? "GridLabelError.mono" : "GridLabelError");
    }
}
