/*
 * Supplies help locations for the repetitive scheduler. HTML help resolves to one fixed group
 * whatever topic id is passed, and PDF help is marked available and built from the base help URL.
 */
package com.cms.plugin.repetitive.util;

import com.cms.plugin.help.HelpSystem;
import com.cms.plugin.help.HelpURLGroup;

import java.net.MalformedURLException;
import java.net.URL;

public class RepetitiveSchedulerHelpSystem extends HelpSystem {

    private static final String PDF_HELP_NAME = "Repetitive Scheduler";
    public static final String HTML_HELP_NAME = "PD%20Repetitive%20Scheduler";

    public RepetitiveSchedulerHelpSystem() {
        super();
        isPDFHelpAvailable = true;
    }

    public HelpURLGroup createHTMLURL (String id)
            throws MalformedURLException {
        return getHTMLURL ("", HTML_HELP_NAME);
    }

    public URL createPDFURL()
            throws MalformedURLException {
        return createPDFURL (PDF_HELP_NAME);
    }

    // docName = Repetitive Scheduler
    public URL createPDFURL (String docName)
            throws MalformedURLException,
            UnsupportedOperationException {
        // Joins the base URL, Documentation/PDF/, the lowercased name and .pdf. For example, the
        // default name gives a path ending in Documentation/PDF/repetitive scheduler.pdf.
        StringBuffer urlBuffer = new StringBuffer (250);
        urlBuffer.append (getBaseHelpURL()).
                append ("Documentation/PDF/").
                append (docName.toLowerCase()).
                append (".pdf");
        return new URL (urlBuffer.toString());
    }

}
