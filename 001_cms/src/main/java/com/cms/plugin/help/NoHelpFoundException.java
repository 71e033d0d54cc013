/*
 * Checked exception declared by HelpManager.showHelp, with the usual message and cause
 * constructors.
 */
package com.cms.plugin.help;

public class NoHelpFoundException extends Exception {

	public NoHelpFoundException() {
	}

	public NoHelpFoundException(String message) {
		super(message);
	}

	public NoHelpFoundException(Throwable cause) {
		super(cause);
	}

	public NoHelpFoundException(String message, Throwable cause) {
		super(message, cause);
	}
}
