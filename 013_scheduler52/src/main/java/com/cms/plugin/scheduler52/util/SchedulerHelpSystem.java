/*
 * Supplies the scheduler's help locations: the HTML help URL group and a PDF URL built from the
 * base help URL plus a fixed document name.
 */
package com.cms.plugin.scheduler52.util;

import com.cms.plugin.help.HelpSystem;
import com.cms.plugin.help.HelpURLGroup;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * The Help System for Scheduler.
 * 
 */
public class SchedulerHelpSystem extends HelpSystem {

    private static final String PDF_HELP_NAME = "Workorder Scheduler";
    /**
     * The space is already percent-encoded because this name goes into an HTML help URL.
     */
    private static final String HTML_HELP_NAME = "PD%20Workorder%20Scheduler";

    public SchedulerHelpSystem() {
        isPDFHelpAvailable = true;
    }

    public HelpURLGroup createHTMLURL( String name ) throws java.net.MalformedURLException {
        return getHTMLURL( "", HTML_HELP_NAME );
    }

    public URL createPDFURL() throws MalformedURLException {
        return createPDFURL( PDF_HELP_NAME );
    }
    
    /**
     * Lower-cases the name and appends ".pdf", so the no-argument call yields the base URL
     * followed by "Documentation/PDF/workorder scheduler.pdf".
     */
    public URL createPDFURL( String name ) throws MalformedURLException, UnsupportedOperationException {
        StringBuffer fullUrlString = new StringBuffer(250);
        fullUrlString.append(getBaseHelpURL());
        fullUrlString.append("Documentation/PDF/");
        fullUrlString.append(name.toLowerCase());
        fullUrlString.append(".pdf");

        return new URL(fullUrlString.toString());
        
    }

}
