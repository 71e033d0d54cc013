package com.cms.plugin.lottracker.ui;

import javax.swing.DefaultComboBoxModel;

/**
 * Combo box model that compares and prints as its selected item, so rows holding one can be sorted
 * by it.
 */
public class EmployeeComboBoxModel extends DefaultComboBoxModel implements Comparable {

	public EmployeeComboBoxModel(Object[] items) {
		super(items);
	}

	/**
	 * A null selection counts as the empty string; a non-model argument is compared by its
	 * toString.
	 */
	public int compareTo(Object obj) {
		String arg1 = "";
		String arg2 = "";
		if (this.getSelectedItem() != null) {
			arg1 = (String) this.getSelectedItem();
		}
		if (obj instanceof EmployeeComboBoxModel) {
			if (((EmployeeComboBoxModel)obj).getSelectedItem() != null) {
				arg2 = ((EmployeeComboBoxModel)obj).getSelectedItem().toString();	
			}
		}
		else {
			arg2 = obj.toString();
		}
		return arg1.compareTo(arg2);
	}

	public String toString() {
		String result = "";
		if (this.getSelectedItem() != null) {
			result = (String) this.getSelectedItem();
		}
		return result;
	}
	
}
