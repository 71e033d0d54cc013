/*
 * Opens a PDF by building an http URL from the host stored in ClientResourceManager plus a
 * relative path, then passing it to rundll32's URL handler on the Windows versions listed. The
 * launched process's stderr is logged at debug level, and exceptions and errors are logged rather
 * than thrown.
 */
package com.cms.plugin.jgo2.util;

import com.cms.common.ClientResourceManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DisplayPDF
{
	// specify the logger
	static Logger logger = LogManager.getLogger(DisplayPDF.class);
	
	/**
	 * Displays a pdf
	 * @param url Path of the document to display, relative to the host.
	 */
	public void displayPDF(String url)
	{
		String host = (String) ClientResourceManager.getResource("KEY_HOST");
		String pdfURL = "http://"+host+url;
		try
		{
			String [] cmd = new String[3];
			String os = System.getProperty("os.name");           
			// Only these exact os.name values fill cmd; exec receives the three entries as
			// separate arguments, so the URL needs no quoting.
			if(os.equals("Windows NT") || os.equals("Windows XP")  || os.equals("Windows 2000")) 
			{               
				cmd[0] = "rundll32" ;               
				cmd[1] = "url.dll,FileProtocolHandler";               
				cmd[2] = pdfURL;           
			}
			else if(os.equals("Windows 95")) 
			{               
				cmd[0] = "rundll32" ;               
				cmd[1] = "url.dll,FileProtocolHandler" ;               
				cmd[2] = pdfURL;           
			}

			Runtime rt = Runtime.getRuntime();
			logger.debug( "Execing " + cmd[0] + " " + cmd[1] + " " + cmd[2]);
			Process proc = rt.exec(cmd);



			// log any output on stderr
			InputStreamReader isr1 = new InputStreamReader(proc.getErrorStream());
			BufferedReader br1 = new BufferedReader(isr1);
			String line=null;
			// Blocks until the launched process closes its error stream.
			while ( (line = br1.readLine()) != null)
			logger.debug(line + '\n');     
		}
		
		catch (Exception e)
		{             
			logger.error(e);
		}
		catch (Throwable e)
		{            
			logger.error(e);
		}
	}
}
