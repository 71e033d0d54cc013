/*
 * Pairs the standard and user help URLs for one help id; HelpSystem fills both and HelpBrowser
 * loads each into its own browser.
 */
package com.cms.plugin.help;

import java.net.URL;

public class HelpURLGroup {

	private URL standardHelpUrl;
	/**
	 * May be null; HelpBrowser then shows a blank page in the custom tab.
	 */
	private URL userHelpUrl;

	public HelpURLGroup() {
	}

	public URL getStandardHelpUrl() {
		return standardHelpUrl;
	}

	public void setStandardHelpUrl(URL standardHelpUrl) {
		this.standardHelpUrl = standardHelpUrl;
	}

	public URL getUserHelpUrl() {
		return userHelpUrl;
	}

	public void setUserHelpUrl(URL userHelpUrl) {
		this.userHelpUrl = userHelpUrl;
	}

}
