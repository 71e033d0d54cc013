package com.cms.plugin.eventmonitor.util;

import com.cms.plugin.help.HelpSystem;
import com.cms.plugin.help.HelpURLGroup;

import java.net.MalformedURLException;
import java.net.URL;

/**
 *
 * This class assists the Monitored Events Plugin to display the correct HTML and PDF help documents.
 */
public class EventMonitorHelpSystem extends HelpSystem {

    public static final String PDF_HELP_NAME = "EventMonitor_jGO";
    public static final String HTML_HELP_NAME = "Eventmonitor";

    /**
     * Constructor for Monitored Events Plug-in HelpDialog.
     * Enables the ability to view the PDF documentation.
     */
    public EventMonitorHelpSystem() {
        // The flag is inherited from HelpSystem and turns on the PDF help option.
        isPDFHelpAvailable = true;
    }

    /**
     * Create the name of the HTML help file. The given help name is ignored;
     * the Event Monitor HTML help is always used.
     *
     * @param helpName String - name of help artifact.
     * @exception MalformedURLException
     * @return HelpURLGroup
     */
    public HelpURLGroup createHTMLURL(String helpName) throws MalformedURLException {

        // The helpName argument is ignored, so every request opens the same HTML help.
        return getHTMLURL("", HTML_HELP_NAME);
    }

    /**
     * Create the URL for the Event Monitor PDF help file.
     *
     * @exception MalformedURLException
     * @return URL
     */
    public URL createPDFURL() throws java.net.MalformedURLException {

        return createPDFURL(PDF_HELP_NAME);
    }

    /**
     * Create the URL for the given PDF help file. The file is looked up in the
     * "Documentation/PDF/" folder under the base help URL, with its name in lower case.
     *
     * @param helpName String
     * @exception MalformedURLException
     * @exception UnsupportedOperationException
     * @return URL
     */
    public URL createPDFURL(String helpName) throws MalformedURLException, UnsupportedOperationException {

        // The name is lower-cased, so "EventMonitor_jGO" resolves to "eventmonitor_jgo.pdf"; the
        // base help URL must end with a slash, since the folder is appended directly to it.
        return new URL(new StringBuffer(250)
                        .append(getBaseHelpURL())
                        .append("Documentation/PDF/")
                        .append(helpName.toLowerCase())
                        .append(".pdf")
                        .toString());
    }
}
