/*
 * Static helpers that build Column descriptors for EDI workbench tables. Each pairs a data field
 * name with a title read from the EDI workbench resource bundle and a width, and leaves alignment
 * and date or flag formatting to the inherited ColumnFactory helpers. The bundle is loaded once
 * when the class initializes, so a missing bundle makes class initialization fail. A missing key
 * throws MissingResourceException only when that column is requested.
 */
package com.cms.plugin.jgo2.workbench.edi;

import com.cms.plugin.jgo2.workbench.models.Column;
import com.cms.plugin.jgo2.workbench.models.ColumnFactory;

import java.util.ResourceBundle;

public class EDIColumnFactory extends ColumnFactory
{
	/** Bundle containing localized strings displayed in table columns */
	private final static String BUNDLE_NAME = "com.cms.plugin.jgo2.workbench.edi.EDIWorkbenchText";

	/** Bundle containing localized strings displayed in table columns */
	private static final ResourceBundle UI_TEXT = ResourceBundle.getBundle(BUNDLE_NAME);
	
	//Common Column utilities
	/**
	 * Returns a <code>Column</code> representing the customer part number.
	 * @return <code>Column</code>
	 */
	public static final Column getCustomerPartColumn()
	{
		return getColumn("CustomerPartNumber",UI_TEXT.getString("customerPart"),30);
	}
	
	/**
	 * Returns a <code>Column</code> representing the release date.
	 * @return <code>Column</code>
	 */
	public static Column getReleaseDateColumn()
	{
		return getDateColumn("ReleaseDate", UI_TEXT.getString("releaseDate"));
	}
	
	public static Column getHorizonStartDate()
	{
		return getDateColumn("HorizonStartDate",UI_TEXT.getString("horizonStartDate"));
	}

	public static Column getHorizonEndDate()
	{
		return getDateColumn("HorizonEndDate",UI_TEXT.getString("horizonEndDate"));
	}
	
	public static Column getSourceCode()
	{
		return getColumn("SourceCode",UI_TEXT.getString("source"),3);
	}
	/**
	 * The caller supplies both field name and title, so any time field can use this; getShipTime
	 * is one such caller.
	 */
	public static Column getTimeHHMM(String columnName,String columnTitle)
	{
		return getCenteredColumn(columnName,columnTitle,5);
	}
	/**
	 * Same as getTimeHHMM except for width 8 instead of 5.
	 */
	public static Column getTimeHHMMSS(String columnName,String columnTitle)
	{
		return getCenteredColumn(columnName,columnTitle,8);
	}
	
	public static Column getShipDate()
	{
		return getDateColumn("ShipDate",UI_TEXT.getString("shipDate"));
	}

	public static Column getShipTime()
	{
		return getTimeHHMM("ShipTime",UI_TEXT.getString("shipTime"));
	}
	public static Column getShipTo()
	{
		return getColumn("ShipToName",UI_TEXT.getString("shipTo"),30);
	}

	public static Column getBOLNumber()
	{
		return getRightAlignedColumn("BOLNumber",UI_TEXT.getString("bolNumber"),9);
	}

	public static Column getBOLType()
	{
		// BOLType and AdviceType share the "type" bundle key, so both columns show the same title.
		return getFlagColumn("BOLType",UI_TEXT.getString("type"));
	}

	public static Column getOurCum()
	{
		return getRightAlignedColumn("OurCumQuantity",UI_TEXT.getString("ourCum"),10);
	}	
	
	public static Column getCustomerCum()
	{
		return getRightAlignedColumn("CustomerCumQuantity",UI_TEXT.getString("customerCum"),10);
	}	

	public static Column getCumDifference()
	{
		return getRightAlignedColumn("CumDifference",UI_TEXT.getString("difference"),10);
	}
	
	public static Column getReference()
	{
		// Uses a default width of 20; the overload below lets callers pick another width for the
		// same ReferenceNumber field.
		return getReference(20);
	}

	public static Column getReference(int width)
	{
		return getColumn("ReferenceNumber",UI_TEXT.getString("referenceNumber"),width);
	}

	public static Column getRAN()
	{
		return getColumn("RAN",UI_TEXT.getString("RAN"),20);
	}

	public static Column getLogNumber()
	{
		return getRightAlignedColumn("LogNumber",UI_TEXT.getString("logNumber"),8);
	}

	public static Column getLogEntryNumber()
	{
		return getRightAlignedColumn("LogEntryNumber",UI_TEXT.getString("entry"),6);
	}

	public static Column getAdviceDate()
	{
		return getDateColumn("AdviceDate",UI_TEXT.getString("adviceDate"));
	}

	public static Column getAdviceType(int width)
	{
		// The width is left to the caller, as in getReference(int), unlike the fixed widths
		// elsewhere here.
		return getCenteredColumn("AdviceType",UI_TEXT.getString("type"),width);
	}

}
