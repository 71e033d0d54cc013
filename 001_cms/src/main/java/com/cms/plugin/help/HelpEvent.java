/*
 * Event passed from HelpSystem to its listeners, pairing a help id with the URL group built for
 * it; both are null when the current page has no help.
 */
package com.cms.plugin.help;

import java.util.EventObject;

public class HelpEvent extends EventObject {
	private HelpURLGroup helpUrlGroup;
	private String helpId;

	public HelpEvent(Object source, String helpId, HelpURLGroup helpUrlGroup) {
		super(source);
		setHelpId(helpId);
		setHelpURLGroup(helpUrlGroup);
	}

	private void setHelpURLGroup(HelpURLGroup helpUrlGroup) {
		this.helpUrlGroup = helpUrlGroup;
	}

	/**
	 * Returns the whole HelpURLGroup, not a single URL.
	 */
	public HelpURLGroup getURL() {
		return helpUrlGroup;
	}

	public String getHelpId() {
		return helpId;
	}

	public void setHelpId(String helpId) {
		this.helpId = helpId;
	}
}
