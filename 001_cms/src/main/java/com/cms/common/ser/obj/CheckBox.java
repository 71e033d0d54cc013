package com.cms.common.ser.obj;

import javax.swing.JComponent;

/**
 * A yes/no field shown as a check box. Selected is 1 (checked) or 2 (unchecked); response is the
 * form of the value the host wants back: 1 = Y/N, otherwise 1/2.
 */
public class CheckBox extends Control {
    /**
     * 1 checked, 2 unchecked; 0 until set, which is neither.
     */
    private int selected;
    /**
     * 1 asks for Y/N back; any other value for 1/2.
     */
    private int response;

    public JComponent buildWithVisitingBuilder(VisitingBuilder builder) {
        return builder.build(this);
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public int getResponse() {
        return response;
    }

    public void setResponse(int response) {
        this.response = response;
    }
}
