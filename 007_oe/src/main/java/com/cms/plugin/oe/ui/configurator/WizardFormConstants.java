/*
 * Width strings with a dlu suffix for wizard forms. TOTAL_WIDTH is STEP_WIDTH plus
 * MAIN_DISPLAY_WIDTH (30 + 250 = 280), and the half values are 250/2 = 125 and 280/2 = 140.
 */
package com.cms.plugin.oe.ui.configurator;

public class WizardFormConstants {
	
	public static final String STEP_WIDTH = "30dlu";
	public static final String MAIN_DISPLAY_WIDTH = "250dlu";
	public static final String TOTAL_WIDTH = "280dlu";
	
	public static final String HALF_MAIN_DISPLAY_WIDTH = "125dlu";
	public static final String HALF_WIDTH = "140dlu";
	
	public static final String COMPRESSED_LABEL_WIDTH = "40dlu";
	public static final String COMPRESSED_VALUE_WIDTH = "50dlu";
	public static final String COMPRESSED_HALF_VALUE_WIDTH = "35dlu";
	
	
	
	
	
}
