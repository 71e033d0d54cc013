/*
 * Wraps the list of InputData entries for onSelect; the list stays null until it is set.
 */
package com.cms.plugin.dynamicTable.model.model;

import java.util.List;

public class InputDetail {
	private List<InputData> onSelect;

	public List<InputData> getOnSelect() {
		return onSelect;
	}

	public void setOnSelect(List<InputData> onSelect) {
		this.onSelect = onSelect;
	}
	
}
