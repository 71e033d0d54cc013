/*
 * Supplies the shipping scheduler's help locations to the shared help system. The constructor
 * marks PDF help as available, the no-argument PDF call forwards to the named variant with the
 * fixed PDF name, and PDF addresses are assembled from the inherited base help URL.
 */
package com.cms.plugin.shippingscheduler.util;

import com.cms.plugin.help.HelpSystem;
import com.cms.plugin.help.HelpURLGroup;

import java.net.MalformedURLException;
import java.net.URL;

public class ShippingSchedulerHelpSystem extends HelpSystem
{
    public static final String PDF_HELP_NAME = "ShippingScheduler_jGO";
    public static final String HTML_HELP_NAME = "ShippingScheduler";

    /**
	 * Creates a new ShippingSchedulerHelpSystem object.
	 */
	public ShippingSchedulerHelpSystem()
    {
        isPDFHelpAvailable = true;
    }

    public HelpURLGroup createHTMLURL(String helpName)
        throws MalformedURLException
    {
        return getHTMLURL("", HTML_HELP_NAME);
    }

    public URL createPDFURL()
        throws MalformedURLException
    {
        return createPDFURL(PDF_HELP_NAME);
    }

    public URL createPDFURL(String helpName)
        throws MalformedURLException, UnsupportedOperationException
    {
        // The name is lower-cased and appended after the base URL and Documentation/PDF/, so
        // PDF_HELP_NAME gives a path ending in shippingscheduler_jgo.pdf; a null helpName throws
        // NullPointerException.
        return new URL(
            new StringBuffer(250)
                .append(getBaseHelpURL())
                .append("Documentation/PDF/")
                .append(helpName.toLowerCase())
                .append(".pdf")
                .toString());
    }
}
