package com.cms.plugin.servicetickets.ui.selector;

import com.cms.common.ui.component.selector.CmsSelector;

public class PreviousTicketSelector extends CmsSelector {
	private PreviousTicketSelectorModel selectorModel;
	
	/**
	 * Constructor
	 */
	public PreviousTicketSelector(String prompt) {
		super(prompt);
		
		// The model is built with an empty prompt; the visible prompt is the one passed to super.
		selectorModel = new PreviousTicketSelectorModel("");
		setModel(selectorModel);
		forceUpperCase(false);
		// Unlike the contact selector, no free entry and no saved column preferences are set up
		// here.
		addPromptListener(this);

	}
	
	
	/**
	 * Returns the currently selected PreviousTicket from this selector.
	 */
	public PreviousTicket getSelectedPreviousTicket() {
		return selectorModel.getSelectedTicket();
	}

	/**
	 * Simply return the model, casted to the more specific PreviousTicketSelectorModel type
	 */
	public PreviousTicketSelectorModel getDataModel() {
		return selectorModel;
	}
}
