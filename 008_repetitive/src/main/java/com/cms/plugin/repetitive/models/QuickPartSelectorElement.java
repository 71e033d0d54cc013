package com.cms.plugin.repetitive.models;

import com.cms.common.ui.generic_selector.core.ComplexSelectorElement;
import com.cms.plugin.repetitive.models.PartsByCodeDataModel.QuickPart;

/**
 * Selector element wrapping a QuickPart, exposing part number, sequence and description as the
 * displayed attributes.
 */
public class QuickPartSelectorElement extends ComplexSelectorElement {

	private QuickPart quickPart = null;
	/**
	 * Constructs this selector element to represent the quickPart as complex element
	 * @param quickPart The quick part to represent
	 */
	public QuickPartSelectorElement(QuickPart quickPart){
		this.quickPart = quickPart;
		addAttribute("Part", quickPart.getPartNumber());
		// The sequence is converted to text so every attribute is stored as a String.
		addAttribute("Sequence",Integer.toString(quickPart.getSequence()));
		addAttribute("Description",quickPart.getDescription());
	}
	
	/**
	 * @return The quick part represented by this selector element
	 */
	public QuickPart getQuickPart(){
		return quickPart;
	}
}
