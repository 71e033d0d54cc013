package com.cms.common.ser.obj;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

/**
 * A form laid out in columns of controls under a title (the body of a form screen).
 */
public class PrintForm extends Control {
    private String title = "";
    private List<FormColumn> fcolumns = new ArrayList<FormColumn>();

    public JComponent buildWithVisitingBuilder(VisitingBuilder builder) {
        return builder.build(this);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<FormColumn> getFcolumns() {
        return fcolumns;
    }

    public void setFcolumns(List<FormColumn> fcolumns) {
        this.fcolumns = fcolumns;
    }
}
