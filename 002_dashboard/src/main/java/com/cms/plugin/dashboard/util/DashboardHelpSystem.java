package com.cms.plugin.dashboard.util;

import com.cms.plugin.help.HelpSystem;
import com.cms.plugin.help.HelpURLGroup;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Thin layer of the general HelpSystem class support for help in Dashboard.
 *
 */
public class DashboardHelpSystem extends HelpSystem {
  /**
   * base part of html page for Dashboard help.
   */
  public static final String HTML_HELP_NAME = "PD%20Dashboard";

  /** Baseline for pdf Help file name */
  public static final String PDF_HELP_NAME = "Dashboard";

  /**
   * Constructor, sets the superclass isPDFHelpAvailable flag to true.
   *
   */
  public DashboardHelpSystem() {

    super();
    // Set after super() so this value replaces the one the superclass constructor leaves.
    isPDFHelpAvailable = true;

  }
  
  /**
   * Creates a <code>HelpURLGroup</code> which can be added to a menu or button.
   * This implementation does not support a title yet.
   * 
   * @param inTitle  Help section title
   * @return <code>HelpURLGroup</code>
   */
  @Override
  public HelpURLGroup createHTMLURL(String inTitle) throws MalformedURLException {

      // inTitle is ignored; the empty first argument stands where a section title would go.
      return getHTMLURL("", HTML_HELP_NAME);
      
  }

  /**
   * @see com.cms.plugin.help.HelpSystem#createPDFURL()
   */
  @Override
  public URL createPDFURL() throws MalformedURLException {

    return createPDFURL(PDF_HELP_NAME);

  }

  /**
   * The name is lowercased and placed under Documentation/PDF/, so "Dashboard" becomes base URL +
   * "Documentation/PDF/dashboard.pdf". A null inFile throws NullPointerException.
   */
  public URL createPDFURL(String inFile) throws MalformedURLException, UnsupportedOperationException {

    return new URL(new StringBuffer(250).append(getBaseHelpURL()).append("Documentation/PDF/").append(
        inFile.toLowerCase()).append(".pdf").toString());

  }

}
