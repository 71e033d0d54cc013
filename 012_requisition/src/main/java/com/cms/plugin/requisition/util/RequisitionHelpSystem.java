/*
 * Builds help locations for requisitions, pointing HTML help at a fixed topic and PDF help at a
 * lowercased file under the base help URL.
 */
package com.cms.plugin.requisition.util;

import com.cms.plugin.help.HelpSystem;
import com.cms.plugin.help.HelpURLGroup;

import java.net.MalformedURLException;
import java.net.URL;

public class RequisitionHelpSystem extends HelpSystem
{

	public RequisitionHelpSystem()
	{
		// Marks PDF help as available to the inherited help system.
		isPDFHelpAvailable = true;
	}

	public HelpURLGroup createHTMLURL(String topic) throws MalformedURLException
	{
		// The topic argument is ignored, so every call yields the same group.
		return getHTMLURL("", "Requisition");
	}

	public URL createPDFURL() throws MalformedURLException
	{
		return createPDFURL("Requisition_jGO");
	}

	public URL createPDFURL(String helpName) throws MalformedURLException, UnsupportedOperationException
	{
		// For example, "Requisition_jGO" gives the base URL followed by
		// "Documentation/PDF/requisition_jgo.pdf"; a null name throws.
		return new URL((new StringBuffer(250)).append(getBaseHelpURL()).append("Documentation/PDF/").append(helpName.toLowerCase()).append(".pdf").toString());
	}

	public static final String PDF_HELP_NAME = "Requisition_jGO";
	public static final String HTML_HELP_NAME = "Requisition";
}
