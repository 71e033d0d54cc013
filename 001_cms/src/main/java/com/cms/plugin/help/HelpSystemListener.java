package com.cms.plugin.help;

/**
 * Receives help requests fired by HelpSystem, which leaves choosing windows and display to the
 * listener.
 */
public interface HelpSystemListener {
	/**
	 * Invoked when active help is called for. The event's helpId is the (HTML) help id applicable for this page. A null helpId means no help is
	 * available for the current page.
	 */
	public void onActiveHelpRequested(HelpEvent e);

	/**
	 * Invoked when PDF help is called for. The event's helpId is the (PDF) help id applicable for this page.
	 */
	public void onPDFHelpRequested(HelpEvent e);

}
