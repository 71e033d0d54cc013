package com.cms.common.ser.obj;

import javax.swing.JComponent;

/**
 * Builds the component for each type of screen control; each control calls the method for its
 * own type from {@link Control#buildWithVisitingBuilder(VisitingBuilder)}.
 */
public interface VisitingBuilder {
    JComponent build(Label label);

    JComponent build(TextBox textBox);

    JComponent build(CheckBox checkBox);

    JComponent build(ComboBox comboBox);

    JComponent build(HelperTextArea helperTextArea);

    JComponent build(DateField dateField);

    JComponent build(Table table);

    JComponent build(PrintForm printForm);

    JComponent build(CMS_Window window);
}
