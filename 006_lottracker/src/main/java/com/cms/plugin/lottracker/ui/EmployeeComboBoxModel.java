/*
 * A combo box model that orders and prints itself by its selected item, using an empty string when
 * nothing is selected.
 */
package com.cms.plugin.lottracker.ui;

import javax.swing.DefaultComboBoxModel;

public class EmployeeComboBoxModel extends DefaultComboBoxModel implements Comparable {

	public EmployeeComboBoxModel(Object[] items) {
		super(items);
	}

	/**
	 * An object that is not an EmployeeComboBoxModel is compared by its toString. For example, a
	 * selection "Adams" against "Baker" gives a negative result.
	 */
	public int compareTo(Object obj) {
		String thisSelection = "";
		String otherSelection = "";
		if (this.getSelectedItem() != null) {
			thisSelection = (String) this.getSelectedItem();
		}
		if (obj instanceof EmployeeComboBoxModel) {
			if (((EmployeeComboBoxModel)obj).getSelectedItem() != null) {
				otherSelection = ((EmployeeComboBoxModel)obj).getSelectedItem().toString();	
			}
		}
		else {
			otherSelection = obj.toString();
		}
		return thisSelection.compareTo(otherSelection);
	}

	public String toString() {
		String result = "";
		if (this.getSelectedItem() != null) {
			result = (String) this.getSelectedItem();
		}
		return result;
	}
	
}
