/*
 * Supplies the service tickets plugin's help locations to the shared help framework: one HTML help
 * group and a PDF manual URL built from the base help URL.
 */
package com.cms.plugin.servicetickets.util;

import com.cms.plugin.help.HelpSystem;
import com.cms.plugin.help.HelpURLGroup;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * 
 * This class represents the HelpSystem implementation for the service tickets plugin
 * 
 */

public class ServiceTicketsHelpSystem extends HelpSystem
{

	public static final String PDF_HELP_NAME = "FieldServices_jGO";
	public static final String HTML_HELP_NAME = "Servicetickets";

	public ServiceTicketsHelpSystem()
	{
		// Sets the inherited flag that marks PDF help as available.
		isPDFHelpAvailable = true;
	}

	/**
	 * @see com.cms.plugin.help.HelpSystem#createHTMLURL(java.lang.String)
	 */
	public HelpURLGroup createHTMLURL(String pageId) throws MalformedURLException
	{

		// pageId is not passed on, so every call yields the group for HTML_HELP_NAME.
		return getHTMLURL("", HTML_HELP_NAME);
	}

	/**
	 * @see HelpSystem#createPDFURL()
	 */
	public URL createPDFURL() throws MalformedURLException
	{

		return createPDFURL(PDF_HELP_NAME);
	}

	/**
	 * @see HelpSystem#createPDFURL
	 */
	public URL createPDFURL(String name) throws MalformedURLException, UnsupportedOperationException
	{

		// The name is lowercased, so the default gives base +
		// "Documentation/PDF/fieldservices_jgo.pdf"; a null name throws NullPointerException.
		return new URL(new StringBuffer(250).append(getBaseHelpURL()).append("Documentation/PDF/").append(
				name.toLowerCase()).append(".pdf").toString());
	}

}
