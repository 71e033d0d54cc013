/*
 * A form panel with a labelled name field and a labelled description field stacked in one column,
 * plus getters, setters and clear to read and fill them. setEditable enables or disables only the
 * name field, so the description stays editable.
 */
package com.cms.common.scheduler_refactored.util;

import com.cms.common.ui.GenericDocument;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsTextField;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

public class NewTemplateIDPanel extends CmsPanel {
    private final CmsTextField templateName =
          new CmsTextField(new GenericDocument(10, true));
    private final CmsTextField templateDescription =
          new CmsTextField(new GenericDocument(30, true));

    public NewTemplateIDPanel() {
        buildPanel();
    }

    private void buildPanel() {
        // Column 2 is the content column, with 3dlu margins on either side. The nine rows
        // alternate gaps with label and field rows: 1dlu between a label and its field, 3dlu
        // above, between pairs and below.
        FormLayout layout = new FormLayout(
                        "left:3dlu:none,fill:pref:none,left:3dlu:none",
                        "bottom:3dlu:none," +
                        "bottom:pref:none," +
                        "bottom:1dlu:none," +
                        "bottom:pref:none," +
                        "bottom:3dlu:none," +
                        "bottom:pref:none," +
                        "bottom:1dlu:none," +
                        "bottom:pref:none," +
                        "bottom:3dlu:none");
        PanelBuilder builder = new PanelBuilder(this, layout);
        CellConstraints cc = new CellConstraints();

        // Sets preferred widths of 10 and 30 columns, the same figures given to each field's
        // GenericDocument.
        templateName.setColumns(10);
        templateDescription.setColumns(30);

        // Rows 2 and 6 hold the labels, and rows 4 and 8 hold the fields.
        builder.addLabel("Template name:" , cc.xy(2,2));
        builder.add(templateName , cc.xy(2,4));
        builder.addLabel("Template description:" , cc.xy(2,6));
        builder.add(templateDescription , cc.xy(2,8));
    }

    public String getTemplateName() {
        return templateName.getText();
    }

    public String getTemplateDescription() {
        return templateDescription.getText();
    }

    public void clear() {
        templateName.setText("");
        templateDescription.setText("");
    }

    public void setTemplateName(String name) {
        templateName.setText(name);
    }

    public void setTemplateDescription(String description) {
        templateDescription.setText(description);
    }

    public void setEditable(boolean isEdit) {
        templateName.setEnabled(isEdit);
    }
}
