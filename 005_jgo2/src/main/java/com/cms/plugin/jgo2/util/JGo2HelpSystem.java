package com.cms.plugin.jgo2.util;

import com.cms.plugin.help.HelpSystem;
import com.cms.plugin.help.HelpURLGroup;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * This class overrides HelpSystem class to work under JGo2 Online environment.
 * 
 *
 */

public class JGo2HelpSystem extends HelpSystem
{
    /**
     * Menu ID size.
     */
    private static final int MENU_ID_SIZE = 6;
    
    /**
     * Help ID size.
     */
    private static final int BOOKMARK_SIZE = 7;

	/* ==========================================================================
	 * Constructors
	 * ==========================================================================
	 */
    /**
     * Creates instance of JGo2HelpSystem
     */
    public JGo2HelpSystem()
    {
		super();
        // PDF help is always available
        setPDFHelpAvailable(true);
    }

	/* ==========================================================================
	 * Methods
	 * ==========================================================================
	 */

	/**
	 *	Constructs the PDF help URL for the current module.
	 *
	 *	@return					URL of the PDF file.
	 *	@exception				MalformedURLException
	 *								Thrown if the URL could not be constructed.
	 */
	public URL createPDFURL()
		throws MalformedURLException
	{
		return createPDFURL(currentPDFHelpId);
	}

	/**
	 *	Constructs the PDF help URL.
	 *
	 *	@param helpId			ID associated with the desired section of PDF help.
	 *	@return					URL of the PDF file.
	 *	@exception				MalformedURLException
	 *								Thrown if the URL could not be constructed.
	 */
	public URL createPDFURL(String helpId)
		throws MalformedURLException
	{
		String ref = "";

		if (helpId == null)
		{
			throw new MalformedURLException("URL could not be constructed since Help ID is null.");
		}
		else
		{
			// IDs are upper-cased so that the prefix tests match regardless of the caller's case.
			helpId = helpId.toUpperCase();
		}

		// Construct the URL by appending the directory path (determined from the
		// Help ID and the ".pdf" file extension) to the help base URL.
		if (helpId.startsWith("RA16") ||
			helpId.startsWith("CC") ||
			helpId.startsWith("ES") ||
			helpId.startsWith("OE") ||
			helpId.startsWith("QT") ||
			helpId.startsWith("OI") ||
			helpId.startsWith("OI") ||
			helpId.startsWith("SA") ||
			helpId.startsWith("WT" ))
		{
			ref = "orderent";
		}
		else if (helpId.startsWith("RA") ||
				 helpId.startsWith("SQ")) 
		{
			ref = "relacct";
		}
		else if (helpId.startsWith("CB") ||
				 helpId.startsWith("BM") ||
			     helpId.startsWith("IV10") ||
			     helpId.startsWith("IV09"))
		{
			ref = "billmat";
		}
		else if (helpId.startsWith("PD17") ||
				 helpId.startsWith("PD37") ||
				 helpId.startsWith("PD65") ||
				 helpId.startsWith("PD66") ||
				 helpId.startsWith("PD67") ||
				 helpId.startsWith("PD68") ||
				 helpId.startsWith("PD64"))
		{
			ref = "shopflr";
		}
		else if (helpId.startsWith("PD"))
		{
			ref = "prod";
		}
		else if (helpId.startsWith("TL"))
		{
			ref = "maint";
		}
		else if (helpId.startsWith("CS") ||
				 helpId.startsWith("SE") ||
				 helpId.startsWith("SU"))
		{
			ref = "sysutil";
		}
		else if (helpId.startsWith("FA"))
		{
			ref = "capasset";
		}
		else if (helpId.startsWith("IV"))
		{
			ref = "inv";
		}
		else if (helpId.startsWith("LB"))
		{
			ref = "label";
		}
		else if (helpId.startsWith("PO"))
		{
			ref = "purch";
		}
		else if (helpId.startsWith("SC"))
		{
			ref = "syscodes";
		}
		else if (helpId.startsWith("AP"))
		{
			ref = "acctpay";
		}
		else if (helpId.startsWith("AR"))
		{
			ref = "acctrec";
		}
		else if (helpId.startsWith("GL"))
		{
			ref = "gledger";
		}
		else if (helpId.startsWith("QC"))
		{
			ref = "qualityc";
		}
		else if (helpId.startsWith("RF"))
		{
			ref = "rfscan";
		}
		else if (helpId.startsWith("TA"))
		{
			ref = "timeatt";
		}
		else
		{
			// An ID that matches no prefix gets no file, so no URL is returned for it.
			throw new MalformedURLException("URL could not be constructed since directory for PDF file could not be determined.");
		}

		// Example: helpId "IV0101" gives base + "Documentation/PDF/inv.pdf#iv0101", so the PDF
		// opens at a lower-case named destination.
		return new URL(new StringBuffer(250)
			.append(getBaseHelpURL())
			.append("Documentation/PDF/")
			.append(ref)
			.append(".pdf#")
			.append(helpId.toLowerCase())
			.toString());
	}

	/**
	 *	Constructs the HTML help URL.
	 *
	 *	@param helpId			ID associated with the desired section of HTML help.
	 *	@return					URL group of the HTML help.
	 *	@exception				MalformedURLException
	 *								Thrown if the URL could not be constructed.
	 */
	public HelpURLGroup createHTMLURL(String helpId)
		throws MalformedURLException
	{
		// A null helpId throws NullPointerException here, unlike createPDFURL, which reports null
		// as MalformedURLException.
		return getHTMLURL("", helpId.toUpperCase());
	}

	/**
	 *	Construct a help ID given a menu ID and works in one of two ways--
	 *	giving no sequence will use version "000" as the return ID, while
	 *	passing in a sequence number will replace "000" with the number.
	 *	The sequence number is expected to be of no more than 3 digits.
	 *
	 *	@param	menuId	Menu ID being accessed.
	 *	@param	sequence	The sequence number.
	 *	@return	The help ID constructed. If the constructor was not passed a valid
	 *			menu ID, then null is returned.
	 */
	public static String constructHelpID(String menuId, int sequence)
	{
		// Only six-character menu IDs are accepted because characters 0-1 and 4-5 are taken; any
		// other length returns null.
		if (menuId == null || menuId.length() != MENU_ID_SIZE)
		{
			return null;
		}
		
		// Example: menuId "IVAB01" gives "IV01000" (first two characters, last two characters,
		// then "000"), which is seven characters.
		StringBuffer helpId = new StringBuffer(BOOKMARK_SIZE);
		helpId.append(menuId.substring(0, 2))
				.append(menuId.substring(4, 6))
				.append("000");
		
		// Replace "000" portion with sequence if it is specified
		if (sequence != -1)
		{
			String seqString = String.valueOf(sequence);
			// A sequence longer than three digits also overwrites the menu part: 12345 turns
			// "IV01000" into "IV12345". A negative value other than -1 keeps its minus sign.
			helpId.replace(helpId.length() - seqString.length(), helpId.length(),
							seqString);
		}
		
		return helpId.toString();
	}
}
