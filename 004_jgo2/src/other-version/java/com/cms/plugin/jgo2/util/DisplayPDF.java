/*
 * Opens a document held on the client's configured host. It builds an http URL from the KEY_HOST
 * resource and the given path, then runs the Windows rundll32 URL handler on that URL.
 */
package com.cms.plugin.jgo2.util;

import com.cms.common.ClientResourceManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DisplayPDF {
	static Logger logger = LogManager.getLogger(DisplayPDF.class);
	public void displayPDF(String documentToDisplay) {
		String hostName = (String) ClientResourceManager
				.getResource("KEY_HOST");
		// The path is appended directly after the host name, so it must begin with a slash to
		// separate the two.
		String urlString = "http://" + hostName + documentToDisplay;
	
		try {
			String osName = System.getProperty("os.name");
			String[] cmd = new String[3];
			if ((osName.equals("Windows NT")) || (osName.equals("Windows XP"))
					|| (osName.equals("Windows 2000"))) {
				cmd[0] = "rundll32";
				cmd[1] = "url.dll,FileProtocolHandler";
				cmd[2] = urlString;
			} else if (osName.equals("Windows 95")) {
				cmd[0] = "rundll32";
				cmd[1] = "url.dll,FileProtocolHandler";
				cmd[2] = urlString;
			}
			Runtime rt = Runtime.getRuntime();
			logger.debug("Execing " + cmd[0] + " " + cmd[1] + " " + cmd[2]);
			// The command is passed as an array, so the URL reaches rundll32 as one argument
			// without shell parsing.
			Process proc = rt.exec(cmd);
			InputStream stderr = proc.getErrorStream();
			InputStreamReader isr = new InputStreamReader(stderr);
			BufferedReader br = new BufferedReader(isr);
			String line = null;
			// Reading stderr to its end blocks until the process closes the stream, and it keeps
			// the child from stalling on a full error pipe. Each line goes to the debug log.
			while ((line = br.readLine()) != null) {
				logger.debug(line + '\n');
			}
		} catch (Exception e) {
			logger.error(e);
		} catch (Throwable t) {
			logger.error(t);
		}
	}
}
