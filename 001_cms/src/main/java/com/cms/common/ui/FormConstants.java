/*
 * Shared default column widths, gaps and insets for form layouts, written as dialog-unit size
 * strings.
 */
package com.cms.common.ui;

import java.awt.Insets;

public class FormConstants {
	
	// Provide some default column and row sizes.
	public static String LABEL_COLUMN_WIDTH = "80dlu";
	public static String VALUE_COLUMN_WIDTH = "140dlu";
	public static String HALF_VALUE_COLUMN_WIDTH = "70dlu";
	/**
	 * This width is the label and value widths added: 80 + 140 = 220dlu.
	 */
	public static String LABEL_VALUE_COLUMN_WIDTH = "220dlu";
	
	public static String STANDARD_COLUMN_GAP = "20dlu";
	public static String STANDARD_ROW_GAP = "15dlu";
	
	public static Insets FILLER_INSETS = new Insets(0, 0, 0, 0);
	
}
