/*
 * Builds help URLs and passes help requests on to listeners. A subclass supplies createHTMLURL.
 * The helper getHTMLURL joins the base address from getBaseHelpURL with the standard and user HTML
 * folders. requestActiveHelp always records the id, and when active help is enabled it fires an
 * event to every registered listener. Re-enabling active help replays the last recorded id.
 */
package com.cms.plugin.help;

import com.cms.common.ClientResourceManager;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashSet;
import java.util.Iterator;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The HelpSystem is the back end of the client help mechanism. It keeps track of the id of the current help. It does not open the windows that display the help. Instead it fires
 * events with the information, so listeners can decide which windows to use, the message formats, etc.
 */
public abstract class HelpSystem {

	private static Logger logger = LogManager.getLogger(HelpSystem.class);

	protected boolean isPDFHelpAvailable = false;
	protected boolean isActiveHelpEnabled = true;

	public static final String STD_HTML_DIR = "Documentation/HTML/";
	public static final String USER_HTML_DIR = "UserDocumentation/HTML/";
	public static final String PDF_DIR = "Documentation/PDF/";

	/**
	 * Windows-style path under the user's home folder, used only for the file: URL branch of
	 * getHTMLURL.
	 */
	private static final String LOCAL_DIR = System.getProperty("user.home") + "\\help" + "\\html\\";
	private String currentHTMLHelpId = null;
	protected String currentPDFHelpId;
	/**
	 * A set, so registering the same listener twice keeps one entry; notification order is
	 * unspecified.
	 */
	private HashSet<HelpSystemListener> listeners = new HashSet<HelpSystemListener>();

	public String getCurrentPDFHelpId() {
		return currentPDFHelpId;
	}

	public void setCurrentPDFHelpId(String currentPDFHelpId) {
		this.currentPDFHelpId = currentPDFHelpId;
	}

	public boolean isPDFHelpAvailable() {
		return isPDFHelpAvailable;
	}

	public void setPDFHelpAvailable(boolean isPDFHelpAvailable) {
		this.isPDFHelpAvailable = isPDFHelpAvailable;
	}
	
	/**
	 * The base class always refuses; only a subclass that overrides this offers PDF URLs.
	 */
	public URL createPDFURL() throws MalformedURLException, UnsupportedOperationException {
		throw new UnsupportedOperationException("PDF Help not available.");
	}

	public abstract HelpURLGroup createHTMLURL(String helpId) throws MalformedURLException;

	protected HelpURLGroup getHTMLURL(String dir, String helpId) throws MalformedURLException {
		System.out.println("GETTING HELP FOR " + dir + " - " + helpId);
		HelpURLGroup helpUrlGroup = new HelpURLGroup();
		URL standardHelpUrl, userHelpUrl = null;

		String helpurl = getBaseHelpURL();
		String helpurl_user = getBaseHelpURL();

		URL helpURL = null;

		if (helpurl == null) {
			String helpURLString = new StringBuffer(250).append("file:/").append(LOCAL_DIR).append(dir).append("\\").append(helpId).append(".html").toString();
			helpURL = new URL(helpURLString);
			standardHelpUrl = helpURL;

			userHelpUrl = null;
		}
		else {
			StringBuffer urlEnd = new StringBuffer(250);

			urlEnd.append(STD_HTML_DIR);
			urlEnd.append(helpId);
			urlEnd.append(".html");
			String helpURLString = new StringBuffer(250).append(helpurl).append(urlEnd.toString()).toString();
			helpURL = new URL(helpURLString);
			standardHelpUrl = helpURL;

			// Clearing the buffer lets the user URL reuse it without carrying over the standard
			// path.
			urlEnd.delete(0, urlEnd.length());

			urlEnd.append(USER_HTML_DIR);
			urlEnd.append(helpId);
			urlEnd.append(".html");
			helpURLString = new StringBuffer(250).append(helpurl_user).append(urlEnd.toString()).toString();
			helpURL = new URL(helpURLString);
			userHelpUrl = helpURL;
		}
		System.out.println("   standard = " + standardHelpUrl.toString());
		System.out.println("   user     = " + userHelpUrl.toString());
		helpUrlGroup.setStandardHelpUrl(standardHelpUrl);
		helpUrlGroup.setUserHelpUrl(userHelpUrl);
		return helpUrlGroup;
	}

	public static String getBaseHelpURL() {
		StringBuilder returnValue = new StringBuilder();

		if (ClientResourceManager.getResource("KEY_CLIENT_DOWNLOAD_HOST") != null)
			returnValue.append((String) ClientResourceManager.getResource("KEY_CLIENT_DOWNLOAD_HOST"));

		if (returnValue.length() == 0) {
			// The fallback value is appended as it is, with no trailing slash added, so it must
			// already end with one for getHTMLURL's joins to work.
			returnValue.append((String) ClientResourceManager.getResource("KEY_BASE_HELP_URL"));
		}
		else {
			String port = null;
			if (ClientResourceManager.getResource("KEY_CLIENT_DOWNLOAD_PORT") != null)
				port = (String) ClientResourceManager.getResource("KEY_CLIENT_DOWNLOAD_PORT");

			if (port == null || port.equals("80"))
				returnValue.append("/");
			else
				returnValue.append(":").append(port).append("/");

		}
		return "http://" + returnValue.toString();
	}

	/**
	 * The id is stored before the enabled check, so a request made while help is disabled is shown
	 * once setActiveHelpEnabled(true) runs.
	 */
	public void requestActiveHelp(String helpId) {
		this.currentHTMLHelpId = helpId;
		if (isActiveHelpEnabled()) {
			try {
				if (helpId != null) {
					HelpURLGroup group = createHTMLURL(helpId);
					fireActiveHelpRequested(new HelpEvent(this, helpId, group));
				}
				else {
					// A null id fires an event with a null id and a null group, so listeners can
					// clear their display.
					fireActiveHelpRequested(new HelpEvent(this, null, null));
				}
			}
			catch (MalformedURLException e) {
				// the help URL for this help id could not be built
				e.printStackTrace();
			}
		}

	}

	public void addHelpSystemListener(HelpSystemListener listener) {
		listeners.add(listener);
	}

	public void removeHelpSystemListener(HelpSystemListener listener) {
		listeners.remove(listener);
	}

	public void clearHelpSystemListeners() {
		listeners.clear();
	}

	/**
	 * Iterates the live set, so a listener must not add or remove listeners inside its callback,
	 * or the iterator throws ConcurrentModificationException.
	 */
	private void fireActiveHelpRequested(HelpEvent e) {
		HelpSystemListener listener;
		Iterator<HelpSystemListener> it = listeners.iterator();
		while (it.hasNext()) {
			listener = it.next();
			listener.onActiveHelpRequested(e);
		}
	}

	private void firePDFHelpRequested(HelpEvent e) {
		HelpSystemListener listener;
		Iterator<HelpSystemListener> it = listeners.iterator();
		while (it.hasNext()) {
			listener = it.next();
			listener.onPDFHelpRequested(e);
		}
	}

	public boolean isActiveHelpEnabled() {
		return isActiveHelpEnabled;
	}

	public void setActiveHelpEnabled(boolean isActiveHelpEnabled) {
		this.isActiveHelpEnabled = isActiveHelpEnabled;
		// Turning help on replays the current id so displays catch up; turning it off leaves them
		// as they are.
		if (this.isActiveHelpEnabled)
			requestActiveHelp(currentHTMLHelpId);
	}
}
