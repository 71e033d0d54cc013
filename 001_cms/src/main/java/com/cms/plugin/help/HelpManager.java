/*
 * Single entry point for displaying help, implemented by HelpBrowser.
 */
package com.cms.plugin.help;

public interface HelpManager {
	public void showHelp(HelpURLGroup helpUrlGroup) throws NoHelpFoundException;
}
