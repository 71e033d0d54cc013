/*
 * Shared layout sizes for the service ticket forms: column widths and row gaps as JGoodies
 * FormLayout dialog-unit strings, joined into spec strings such as the access hours grid, and a
 * fixed 320 by 180 preferred size for delete dialogs.
 */
package com.cms.plugin.servicetickets.ui;

import java.awt.Dimension;

/**
 * Constants for STMS forms and form panels to keep UI consistent.
 */
public class ServiceTicketsFormConstants {

	public static final String LABEL_COLUMN_WIDTH = "90dlu";
	public static final String VALUE_COLUMN_WIDTH = "50dlu";
	public static final String HALF_VALUE_COLUMN_WIDTH = "25dlu";
	public static final String STANDARD_ROW_GAP = "3dlu";
	public static final String LARGE_ROW_GAP = "10dlu";
	
	public static final String JEFF_LABEL_COLUMN_WIDTH = "100dlu";
	public static final String JEFF_VALUE_COLUMN_WIDTH = "130dlu";
	
	public static final Dimension DELETE_DIALOG_PREFERRED_SIZE = new Dimension(320, 180);
	public ServiceTicketsFormConstants() {}
	
}
