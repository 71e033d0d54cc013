/*
 * Shows a customer order's user-defined fields in the widgets built by the parent panel and writes
 * edits back to the order. In both directions, a widget position and an order field are matched
 * through fieldDefinitions.getIndexOf on the field's number. setCustomerOrder must come before
 * init, because init attaches focus listeners that read the order and then calls updateView, which
 * reads it at once.
 */
package com.cms.plugin.oe.ui.orderheader;

import com.cms.common.ui.CmsUIDefaults;
import com.cms.common.ui.component.CmsComboBox;
import com.cms.common.ui.component.CmsTextField;
import com.cms.plugin.oe.model.udf.UserDefinedFieldDefinitions;
import com.cms.plugin.oe.order.CustomerOrder;
import com.cms.plugin.oe.order.UserDefinedField;
import com.cms.plugin.oe.ui.UserDefinedFieldsPanel;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.border.Border;

public class HeaderUserDefinedFieldsPanel extends UserDefinedFieldsPanel {

    private static Border PLAIN_BORDER = null;
    private static Border ERROR_BORDER = BorderFactory.createLineBorder(CmsUIDefaults.getColorRed());
    private CustomerOrder order;

    public HeaderUserDefinedFieldsPanel(UserDefinedFieldDefinitions fieldDefinitions) {
        super();
        // The plain border is copied from a new default text field, so updateView can restore the
        // standard look on fields that earlier got the red error border.
        PLAIN_BORDER = new CmsTextField().getBorder();
        setFieldDefinitions(fieldDefinitions);
    }

    public void setCustomerOrder(CustomerOrder order) {
        this.order = order;
        // Registers this panel for the order's data model notifications.
        order.addDataModelListener(this);
    }

    public void init() {
        super.init();
        // Field position i is mapped to the order's field by field number through fieldDefinitions
        // on write, as updateView does on read.
        for (int i = 0; i < udfFields.length; i++) {
            final int index = i;
            final JComponent tempField = udfFields[i];
            tempField.addFocusListener(new FocusAdapter() {

                // Saves the widget's value into the matching order field when focus leaves. Text
                // fields save their text and combo boxes save the text of the selected item; other
                // widget kinds are not written.
                public void focusLost(FocusEvent e) {
                    UserDefinedField udf = findOrderField(index);
                    if (udf == null) {
                        return;
                    }
                    if (tempField instanceof CmsTextField) {
                        udf.setValue(((CmsTextField) tempField).getText());
                    } else if (tempField instanceof CmsComboBox) {
                        udf.setValue(((CmsComboBox) tempField).getSelectedItem().toString());
                    }
                }
            });
        }
        updateView();

    }

    /**
     * Scans the order's fields in turn and returns the first whose number maps to the given widget
     * position, or null when none does. For example, if the definitions put field numbers 5 and 7
     * at positions 0 and 1, position 1 returns the field numbered 7.
     */
    private UserDefinedField findOrderField(int position) {
        int numFields = order.getUserDefinedFields().getUserDefinedFieldCount();
        for (int j = 0; j < numFields; j++) {
            UserDefinedField udf = order.getUserDefinedFields().getUserDefinedField(j);
            if (fieldDefinitions.getIndexOf(udf.getNumber()) == position) {
                return udf;
            }
        }
        return null;
    }

    protected void updateView() {
        super.updateView();
        int numFields = order.getUserDefinedFields().getUserDefinedFieldCount();
        for (int i = 0; i < numFields; i++) {
            UserDefinedField udf = order.getUserDefinedFields().getUserDefinedField(i);
            int n = fieldDefinitions.getIndexOf(udf.getNumber());
            // A field number missing from the definitions gives -1 and is skipped, so no widget is
            // updated for it.
            if(n == -1) {
                System.out.println("GOT A - 1 INDEX FOR " + udf.getNumber());
                continue;
            }
            // The border is reset first, so a field whose value is now accepted loses an earlier
            // red error border.
            udfFields[n].setBorder(PLAIN_BORDER);
            if (udfFields[n] instanceof CmsTextField) {
                try {
                    ((CmsTextField) udfFields[n]).setText(udf.getValue());
                } catch(NumberFormatException e) {
                    // A value the text field rejects with NumberFormatException is not shown; the
                    // red border marks the field instead.
                    udfFields[n].setBorder(ERROR_BORDER);
                }
            } else if (udfFields[n] instanceof CmsComboBox) {
                ((CmsComboBox) udfFields[n]).setSelectedItem(udf.getValue());
            }
        }
    }
}
