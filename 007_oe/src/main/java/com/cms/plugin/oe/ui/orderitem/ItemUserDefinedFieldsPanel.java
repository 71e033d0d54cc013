/*
 * Binds an order item's user-defined fields to the editor components held in the inherited
 * udfFields array. Loading runs through updateView, which maps each item field's number to an
 * editor slot through fieldDefinitions and copies the value in. init adds a focus listener to each
 * editor that writes the edited text, or the selected combo item, back to the matching item field
 * when focus leaves. setOrderItem must supply an item before either path runs, since both read it.
 */
package com.cms.plugin.oe.ui.orderitem;

import com.cms.common.ui.component.CmsComboBox;
import com.cms.common.ui.component.CmsTextField;
import com.cms.plugin.oe.model.udf.UserDefinedFieldDefinitions;
import com.cms.plugin.oe.order.UserDefinedField;
import com.cms.plugin.oe.order.orderitem.OrderItem;
import com.cms.plugin.oe.ui.UserDefinedFieldsPanel;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JComponent;

public class ItemUserDefinedFieldsPanel extends UserDefinedFieldsPanel
{
    private OrderItem item;
    
    public ItemUserDefinedFieldsPanel(UserDefinedFieldDefinitions fieldDefinitions)
    {
        super();
        setFieldDefinitions(fieldDefinitions);
    }
    
    public void setOrderItem(OrderItem item)
    {
        this.item = item;
        updateView();
    }
    
    public void init()
    {
        // The parent's init runs first so the loop below sees the editor components in udfFields.
        super.init();
        
        // Set up the handler for updating the user-defined field
        for (int i = 0; i < udfFields.length; i++)
        {
            // Final copies let the listener capture this field and its position; index i is the
            // editor slot, mapped to the item's field through fieldDefinitions.
            final int index = i;
            final JComponent tempField = udfFields[i];
            
            tempField.addFocusListener(
                    new FocusAdapter()
                    {
                        public void focusLost(FocusEvent e)
                        {
                            // The field is looked up on each focus loss rather than cached, so the
                            // write goes to whichever item is current at that moment. Editors of
                            // any other component type are not written back.
                            UserDefinedField udf = findItemField(index);
                            if (udf == null)
                                return;
                            if (tempField instanceof CmsTextField)
                                udf.setValue(((CmsTextField) tempField).getText());
                            else if (tempField instanceof CmsComboBox)
                            {
                                udf.setValue(((CmsComboBox) tempField).getSelectedItem().toString());
                            }
                        }
                    }
            );
        }
    }
    
    /**
     * Scans the item's fields in order and returns the first one whose definition index equals the
     * slot, or null if none maps there. For example, if field number 12 sits at definition index
     * 2, slot 2 returns that field.
     */
    private UserDefinedField findItemField(int slot)
    {
        int udfCount = item.getUserDefinedFields().getUserDefinedFieldCount();
        for (int j = 0; j < udfCount; j++)
        {
            UserDefinedField udf = item.getUserDefinedFields().getUserDefinedField(j);
            if (fieldDefinitions.getIndexOf(udf.getNumber()) == slot)
                return udf;
        }
        return null;
    }
    
    protected void updateView()
    {
        super.updateView();
        int udfCount = item.getUserDefinedFields().getUserDefinedFieldCount();
        
        int index;
        for (int i = 0; i < udfCount; i++)
        {
            UserDefinedField udf = item.getUserDefinedFields().getUserDefinedField(i);
            // An index of -1 means the definitions do not contain this field number, so the field
            // is reported and skipped instead of being used to index udfFields.
            index = fieldDefinitions.getIndexOf(udf.getNumber());
            if (index == -1)
            {
                System.out.println("GOT A - 1 INDEX FOR " + udf.getNumber());
                continue;
            }

            // Text fields take the value as text and combo boxes select it; editors of other types
            // are left as they are.
            if (udfFields[index] instanceof CmsTextField)
            {
                ((CmsTextField) udfFields[index]).setText(udf.getValue());
            }
            else if (udfFields[index] instanceof CmsComboBox)
            {
                ((CmsComboBox) udfFields[index]).setSelectedItem(udf.getValue());
            }
        }
    }
}
