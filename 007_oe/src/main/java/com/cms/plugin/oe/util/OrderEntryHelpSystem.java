package com.cms.plugin.oe.util;

import com.cms.plugin.help.HelpSystem;
import com.cms.plugin.help.HelpURLGroup;

import java.net.MalformedURLException;
import java.net.URL;

public class OrderEntryHelpSystem extends HelpSystem
{
	public static final String PDF_HELP_NAME  = "OrderEntry_jGO"; 
	public static final String HTML_HELP_NAME = "OE%20Order%20Entry";

    public OrderEntryHelpSystem()
    {
	    // This help system always reports that PDF help is available.
	    isPDFHelpAvailable = true;
    }
    
    /**
    * Create HTML Help URL
    * @param helpSystemName not used
    * @return HelpURLGroup
    * @throws MalformedURLException
    */
    
    public HelpURLGroup createHTMLURL(String helpSystemName) throws MalformedURLException
	{
	   // The name is already URL-encoded, with %20 standing for the space, and the helpSystemName
	   // argument is ignored.
	   return getHTMLURL("", HTML_HELP_NAME);
	}
	
   /**
   * Create pdf Help URL using default name
   * @return URL
   * @throws MalformedURLException
   */
  
   public URL createPDFURL() throws MalformedURLException
  {
		return createPDFURL(PDF_HELP_NAME);
  }
  /**
   * Create pdf Help URL 
   * @param pdfName WITHOUT the .pdf
   * @return URL
   * @throws MalformedURLException
   */
   
   public URL createPDFURL(String pdfName) throws MalformedURLException, UnsupportedOperationException
  {
        // The result is the base help URL plus "Documentation/PDF/", the lowercased name and
        // ".pdf"; "OrderEntry_jGO" becomes "orderentry_jgo.pdf".
        StringBuffer URLString = new StringBuffer(250).append(getBaseHelpURL()).append(
        					"Documentation/PDF/").append(pdfName.toLowerCase()).append(".pdf");
        
		return new URL(URLString.toString());
  }
}
