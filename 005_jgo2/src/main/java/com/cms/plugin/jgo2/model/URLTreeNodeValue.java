package com.cms.plugin.jgo2.model;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class URLTreeNodeValue {

	private static Logger logger = LogManager.getLogger( URLTreeNodeValue.class );
	/**
	 * Node kinds, ordered by depth from root to link.
	 */
	public static final int ROOT_TYPE = -1;
	public static final int GROUP_TYPE = 0;
	public static final int FOLDER_TYPE = 1;
	public static final int LINK_TYPE = 2;
	
	private String label = null;	// This is the group or link name...
	private String basePath = null;	// This is the First part of URL...
	private int type = FOLDER_TYPE;
	private URL url = null;
	
	public URLTreeNodeValue( String text, String basePath, int type ) {
		this.label = text;
		this.basePath = basePath;
		this.type = type;
		// Only link nodes parse their text as a URL; a bad URL is logged and url stays null.
		if (type == LINK_TYPE) {
			try {
				url = new URL(text);
			} catch (MalformedURLException e) {
				logger.warn(e);
			}
		}
	}

	public URLTreeNodeValue( String name, int type ) {
		this( name, null, type );
	}
	/**
	 * This will only work on windows.
	 * 
	 * $ rundll32 url.dll,FileProtocolHandler url
	 * The result is the same as launching your web browser and typing url into the address bar
	 */
	public void launch() {
		if (type == LINK_TYPE) {
			try {
				 // rundll32 is started directly so the label is never parsed by a shell
				 String[] cmdArray = new String[3];
				 cmdArray[0] = "rundll32"; 
				 cmdArray[1] = "url.dll,FileProtocolHandler";
				 // The label is passed as one argument to the URL handler.
				 cmdArray[2] = label;
				 Runtime.getRuntime().exec(cmdArray);
			}
			catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * @return the type
	 */
	public int getType() {
		return type;
	}

	/**
	 * @return the text
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * @return the basePath
	 */
	public String getBasePath() {
		return basePath;
	}

	public String toString() {
		// Link nodes show only the file name, taken from the parsed URL path when available.
		if (LINK_TYPE == type) {
			if (url != null) {
				return extractFileName(url.getFile()); 
			} else {
				return extractFileName(label);
			}
		}
		else
			return label;
	}

	public static String extractFileName(String urlFile) {
		int slash = urlFile.lastIndexOf('/');
		// A trailing '/' skips to the backslash check; e.g. "a/b.pdf" gives "b.pdf", and
		// "\\host\dir\f.pdf" gives "f.pdf".
		if (slash >= 0 && (slash+1) < urlFile.length()) {
			return urlFile.substring(slash+1);
		}
		else {
			// Windows imposed the following special case
			int winSlash = urlFile.lastIndexOf('\\');
			if (winSlash >= 0) {
				return urlFile.substring(winSlash+1);
			}
		}
		return urlFile;
	}

	/**
	 * @return true, if this node MIGHT BE an image, judged by the label's extension
	 */
	public boolean isImage() {
		// Judged only by the ending, so a name like "xjpg" with no dot also matches.
		String label = this.label.toLowerCase();
		return (	label.endsWith("jpg")
				||	label.endsWith("gif")
				||	label.endsWith("png") );
	}

	public URL toURL() {
		return url;
	}

	public static void main(String[] args) {
		 try {
			 // Runs the handler through cmd.exe on a fixed file path, then prints Done.
			 String[] cmdArray = new String[5];
			 cmdArray[0] = "cmd.exe"; 
			 cmdArray[1] = "/C"; 
			 cmdArray[2] = "rundll32"; 
			 cmdArray[3] = "url.dll,FileProtocolHandler";
			 cmdArray[4] = "\\\\docserver.example\\QDLS\\DOCS\\AR\\AR13002.pdf";
			 Runtime.getRuntime().exec(cmdArray);
		 }
		 catch (IOException e) {
			 e.printStackTrace();
		 }
		 System.out.println("Done!");
	}
}
