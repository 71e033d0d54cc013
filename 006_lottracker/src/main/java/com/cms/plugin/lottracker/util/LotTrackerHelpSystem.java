package com.cms.plugin.lottracker.util;

import com.cms.plugin.help.HelpSystem;
import com.cms.plugin.help.HelpURLGroup;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * @class: LotTrackerHelpSystem
 * <p/>
 * Sets up the help system for the lot tracker.
 * <p/>
 * CMS Java
 */
public class LotTrackerHelpSystem extends HelpSystem {

    /*////////////////////////////////////////////////////////////////////////
    //////                      Private Constants                           ///
    ////////////////////////////////////////////////////////////////////////*/

    /**
     * Name for pdf help document.
     */
    private static final String PDF_HELP_NAME = "LotTracker";

    /**
     * Name for html help document. Differs from pdf name.
     */
    private static final String HTML_HELP_NAME = "PD%20LotTracker";

    /*////////////////////////////////////////////////////////////////////////
    //////                      Public Constructor                          ///
    ////////////////////////////////////////////////////////////////////////*/

    /**
     * Constructor for help system. Marks pdf help as available.
     */
    public LotTrackerHelpSystem() {
        // This sets a flag inherited from HelpSystem, so the PDF help is marked as available as
        // soon as the help system is constructed.
        this.isPDFHelpAvailable = true;
    }    // public LotTrackerHelpSystem() {

    /*////////////////////////////////////////////////////////////////////////
    //////                      Public Methods                              ///
    ////////////////////////////////////////////////////////////////////////*/

    /**
     * Creates the html help url group for the lot tracker help document.
     * <p/>
     * The passed in key is not used; the whole help document is returned.
     *
     * @param key index key where help is stored (ignored)
     * @return url group for which page to display.
     */
    public HelpURLGroup createHTMLURL(String key) throws MalformedURLException {
        // The key is ignored, so every help request opens the same HTML document. The name is
        // already URL-escaped (%20 stands for a space) because it goes into a URL unchanged.
        return getHTMLURL("", HTML_HELP_NAME);
    }        // public HelpURLGroup createHTMLURL(String key) throws MalformedURLException {


    /**
     * Creates a url with the base url and document name.
     * <p/>
     * Returns a url containing the base url, path to document, and
     * lower-cased document name.
     *
     * @return URL which points to help document
     * @throws MalformedURLException when url can not be formed properly.
     */
    public URL createPDFURL() throws MalformedURLException {
        // The PDF name is separate from the HTML name and has no escaping. With this name, the
        // path ends in "Documentation/PDF/lottracker.pdf" after the base help URL.
        return createPDFURL(PDF_HELP_NAME);
    }    // public URL createPDFURL() throws MalformedURLException {


    /**
     * Creates a url with the base url and document name.
     * <p/>
     * Returns a url containing the base url, path to document, and
     * lower-cased document name.
     *
     * @param name name of document
     * @return url which points to help document
     * @throws MalformedURLException when url can not be formed properly.
     */
    public URL createPDFURL(String name) throws MalformedURLException, UnsupportedOperationException {

        // The name is lower-cased before use, so "LotTracker" becomes "lottracker.pdf". A null
        // name throws NullPointerException here, and the base URL must end with a separator for
        // the path to join correctly.
        return new URL(new StringBuffer(250).append(getBaseHelpURL()).
                append("Documentation/PDF/").append(name.toLowerCase()).
                append(".pdf").toString());
    }    // public URL createPDFURL(String name) throws MalformedURLException {
} // public class LotTrackerHelpSystem extends HelpSystem {
