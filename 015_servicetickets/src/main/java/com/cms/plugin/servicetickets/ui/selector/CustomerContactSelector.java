/*
 * Builds a selector for choosing a customer contact by wiring a CustomerContactSelectorModel into
 * the inherited table. It sizes the columns from the model's default widths and then loads stored
 * table preferences. The chosen contact is read back through the model, and a contact's name
 * serves as its selected code.
 */
package com.cms.plugin.servicetickets.ui.selector;

import com.cms.common.ui.component.selector.CmsSelector;
import com.cms.common.ui.preferences.TablePreferences;
import com.cms.common.ui.preferences.UIPreferencesManager;

import java.awt.Dimension;

import javax.swing.table.TableColumnModel;

public class CustomerContactSelector extends CmsSelector {
	private CustomerContactSelectorModel selectorModel;
	
	/**
	 * Constructor
	 */
	public CustomerContactSelector(String prompt) {
		super(prompt);
		
		// The model starts with an empty prompt and is kept in a field so the getters can return
		// it with its specific type.
		selectorModel = new CustomerContactSelectorModel("");
		setModel(selectorModel);
		forceUpperCase(false);
		addPromptListener(this);
		setAllowAnyValue(true);
		
		
		/* Customize the column widths */
        TableColumnModel columnModel = table.getColumnModel();
       
        table.setPreferredScrollableViewportSize(new Dimension(555, 200));
        // The loop relies on the model giving one default width per column; it has three here, at
        // 200, 200 and 150.
        for (int i = 0; i < selectorModel.getColumnCount(); i++) {
            columnModel.getColumn(i).setWidth(selectorModel.getDefaultColumnWidth(i));
            columnModel.getColumn(i).setPreferredWidth(selectorModel.getDefaultColumnWidth(i));
        }
        
        // The cast assumes the table's preferences object is a TablePreferences. The width, order
        // and filter keys and the owning class are all set before load() runs, so the load runs
        // with them in place.
        TablePreferences uiPreferences = (TablePreferences) table.getUIPreferences();
        uiPreferences.setWidthPreferenceKey("customerContactSelectorTable_width");
        uiPreferences.setOrderPreferenceKey("customerContactSelectorTable_order");
        uiPreferences.setFilterPreferenceKey("customerContactSelectorTable_filter");
        uiPreferences.setClassForPreferences(getClass());
        uiPreferences.load();
        UIPreferencesManager.addComponent("SERVICE_TICKETS", table);	
	}
	
	
	/**
	 * Returns the currently selected CustomerContact from this selector.
	 */
	public CustomerContact getSelectedCustomerContact() {
		// This is null until the model has mapped a selected code value to a contact.
		return selectorModel.getSelectedContact();
	}

	/**
	 * Returns the contact name of the given customer contact.
	 */
	public String getSelectedObjectCode (Object o) {
		// Any argument that is not a CustomerContact gives null.
		String value = null;
		
		if (o instanceof CustomerContact) {
			value = ((CustomerContact) o).getContact();
		}
		
		return value;
	}


	/**
	 * Simply return the model, casted to the more specific CustomerContactSelectorModel type
	 */
	public CustomerContactSelectorModel getModel() {
		return selectorModel;
	}
}
