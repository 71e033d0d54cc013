/*
 * Shows help pages in a Swing panel holding two embedded browsers in tabs, one for standard help
 * and one for custom help. showHelp takes a HelpURLGroup and checks which help kinds are switched
 * on in ClientResourceManager at that moment. For each one, it starts a SwingWorker that probes
 * the URL off the event thread, then loads it, or a blank page when the URL is null or
 * unreachable. A listener on ClientResourceManager adds a tab when one of the two help settings is
 * switched on at runtime. If the browser engine fails to load, browserInstantiated stays false and
 * page loading does nothing.
 */
package com.cms.plugin.help;

import com.cms.common.ClientResourceManager;
import com.cms.common.ui.CMSBrowserFactory;
import com.cms.common.ui.util.EDTRunner;
import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.view.swing.BrowserView;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.ResourceBundle;
import java.util.concurrent.ExecutionException;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class HelpBrowser extends JPanel implements HelpManager {
	private static final Logger logger = LogManager.getLogger(HelpBrowser.class);

	private Browser standardHelpWebBrowser;
	private Browser userHelpWebBrowser;
	private JTabbedPane tabbedPane;
	private ResourceBundle helpText;

	private ClientResourceManager.PropertyChangeListener propertyChangeListener;

	/**
	 * Set only by the constructor; setPage and blankPage return immediately while it is false.
	 */
	boolean browserInstantiated = false;

	public HelpBrowser() {
		this.helpText = ResourceBundle.getBundle("com.cms.plugin.PluginText");
		try {
			standardHelpWebBrowser = CMSBrowserFactory.newBrowser();
			userHelpWebBrowser = CMSBrowserFactory.newBrowser();
			browserInstantiated = true;
		}
		catch (UnsatisfiedLinkError e) {
			logger.error("Error embedding browser", e);
			browserInstantiated = false;
		}
		setLayout(new BorderLayout());

		// The panels are final so the listener below can add fresh views to them and add them
		// again as tabs.
		final JPanel standardHelpPanel = new JPanel(new BorderLayout());
		BrowserView standardHelpBrowserView = BrowserView.newInstance(standardHelpWebBrowser);
		standardHelpPanel.add(standardHelpBrowserView, BorderLayout.CENTER);
		logger.info("StandardHelpWebBrowser Added");

		final JPanel userHelpPanel = new JPanel(new BorderLayout());
		BrowserView userHelpBrowserView = BrowserView.newInstance(userHelpWebBrowser);
		userHelpPanel.add(userHelpBrowserView, BorderLayout.CENTER);
		logger.info("userHelpWebBrowser Added");

		tabbedPane = new JTabbedPane();
		add(tabbedPane, BorderLayout.CENTER);

		// Reacts to only two property keys and ignores any other; switching a setting off removes
		// nothing.
		propertyChangeListener = new ClientResourceManager.PropertyChangeListener() {
			@Override
			public void propertyChanged(final String propKey, Object oldValue, Object newValue) {
				new EDTRunner() {
					@Override
					public void action() {
						// Compares with propKey.equals, so propKey must be non-null.
						if (propKey.equals("cms.UseActiveHelp")) {
							if (ClientResourceManager.useActiveHelp()) {
								BrowserView engineBrowserView = BrowserView.newInstance(standardHelpWebBrowser);
								standardHelpPanel.add(engineBrowserView, BorderLayout.CENTER);
								tabbedPane.addTab(helpText.getString("Help.iVPHelp"), standardHelpPanel);
							}
						}
						else {
							if (propKey.equals("cms.UseCustomActiveHelp")) {
								if (ClientResourceManager.useCustomActiveHelp()) {
									BrowserView engineBrowserView = BrowserView.newInstance(userHelpWebBrowser);
									userHelpPanel.add(engineBrowserView, BorderLayout.CENTER);
									tabbedPane.addTab(helpText.getString("Help.customHelp"), userHelpPanel);
								}
							}
						}
					}
				}.doAction();
			}
		};
		// Tabs and the listener exist only when both browsers were created; otherwise the panel
		// shows an empty tabbed pane.
		if (browserInstantiated) {
			tabbedPane.addTab(helpText.getString("Help.iVPHelp"), standardHelpPanel);
			tabbedPane.addTab(helpText.getString("Help.customHelp"), userHelpPanel);
			// listen for help setting changes so that tabs are added when they are switched on at runtime
			ClientResourceManager.addPropertyChangeListener(propertyChangeListener);
		}
		setMinimumSize(new Dimension(100, 100));
		setPreferredSize(new Dimension(100, 100));
	}

	@Override
	public void showHelp(HelpURLGroup helpUrlGroup) throws NoHelpFoundException {
		// send the message to the browser.
		setPage(helpUrlGroup);
	}

	private void setPage(HelpURLGroup helpUrlGroup) {
		if (!browserInstantiated)
			return;

		// A null group means there is no help for the current page, so each enabled browser is
		// cleared instead of navigated.
		if (helpUrlGroup == null) {
			try {
				if (ClientResourceManager.useActiveHelp())
					blankPage(standardHelpWebBrowser);
				if (ClientResourceManager.useCustomActiveHelp())
					blankPage(userHelpWebBrowser);
			}
			catch (Exception ex) {
				logger.error("Caught Exception setting help browser to blank page", ex);
				logger.error("Browser document = " + standardHelpWebBrowser.toString());
			}

			return;
		}

		// Each enabled browser gets its own worker, so the two URLs are probed and loaded
		// independently.
		if (ClientResourceManager.useActiveHelp())
			new SetURLWorker(standardHelpWebBrowser, helpUrlGroup.getStandardHelpUrl()).execute();
		if (ClientResourceManager.useCustomActiveHelp())
			new SetURLWorker(userHelpWebBrowser, helpUrlGroup.getUserHelpUrl()).execute();
	}

	/**
	 * Runs the reachability check in doInBackground, away from the event thread, then in done()
	 * chooses between loading the URL and showing a blank page.
	 */
	private class SetURLWorker extends SwingWorker<Boolean, Void> {
		private Browser browser;
		private URL url;

		protected SetURLWorker(Browser browser, URL url) {
			this.browser = browser;
			this.url = url;
		}

		@Override
		protected Boolean doInBackground() {
			// check to see if the URL is accessible...
			logger.info("Check url " + url + "in background.");
			// exists returns false for a null URL, so a missing user URL leads to the blank-page
			// branch.
			return new Boolean(exists(url));
		}

		@Override
		protected void done() {
			try {
				// actually go to the URL if it exists.
				if (get()) {
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							try {
								if (url != null) {
									browser.navigation().loadUrl(url.toString());
								}
								else {
									blankPage(browser);
								}
							}
							catch (Exception ex) {
								logger.error("Caught Exception setting help browser to " + (url == null ? "[empty string]" : url.toString()), ex);
							}
						}
					});
				}
				else {
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							try {
								blankPage(browser);
							}
							catch (Exception ex) {
								logger.error("Caught Exception setting help browser to blank page", ex);
							}
						}
					});
				}
			}
			catch (InterruptedException e) {
				System.err.println(e);
			}
			catch (ExecutionException e) {
				System.err.println(e);
			}
			return;
		}
	}

	/**
	 * Loads an empty HTML document as a base64 data: URL, so clearing the browser needs no server
	 * or file.
	 */
	private void blankPage(Browser browser) {
		if (!browserInstantiated)
			return;

		String html_to_embed = "<!DOCTYPE html PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\"><html><head><title></title></head><body></body></html>";
		String base64 = Base64.getEncoder().encodeToString(html_to_embed.getBytes(StandardCharsets.UTF_8));
		String urlString = "data:text/html;base64," + base64;
		browser.navigation().loadUrl(urlString);
	}

	/**
	 * A URL counts as reachable when opening a connection and reading its content throws no
	 * IOException. For http this performs a full request, which is why it runs inside the worker's
	 * background step.
	 */
	public static boolean exists(URL url) {
		if (url == null)
			return false;

		try {
			url.openConnection().getContent();
			return true;
		}
		catch (IOException e) {
			logger.warn("IOException: When checking if '" + url + "' exists.");
			return false;
		}
	}
}
