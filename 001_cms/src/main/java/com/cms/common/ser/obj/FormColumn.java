package com.cms.common.ser.obj;

import java.util.ArrayList;
import java.util.List;

/**
 * One column of a form: its controls (labels, input fields, information texts).
 */
public class FormColumn {
    private List<Control> controls = new ArrayList<Control>();

    /** The column's controls; callers may sort and replace them in place. */
    public List<Control> getControls() {
        // The live list; in-place sorts change the column.
        return controls;
    }

    public void setControls(List<Control> controls) {
        // The given list is kept as it is.
        this.controls = controls;
    }
}
