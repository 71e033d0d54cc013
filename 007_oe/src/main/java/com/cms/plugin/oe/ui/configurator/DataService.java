/*
 * String constants for glass, polish, miter, bevel, grind and seam settings, with no methods or
 * state, so callers refer to these values by constant name.
 */
package com.cms.plugin.oe.ui.configurator;

public class DataService
{
	
	public static final String GLASS_TYPE = "glasstype";
	public static final String GLASS_THICKNESS = "thickness";
	public static final String GLASS_SHAPE = "shapetype";
	public static final String GLASS_PREPARATION = "shapemethod";
	
	public static final String POLISH = "polish";
	public static final String POLISH_TYPE = "polishtype";
	
	public static final String MITER_TYPE = "mitertype";
	public static final String MITER_ANGLE = "miterangle";
	
	public static final String BEVEL_TYPE = "beveltype";
	public static final String BEVEL_SIZE = "bevelsize";
	
	public static final String GRIND_TYPE = "grindtype";
	
	public static final String SEAM_TYPE = "seamtype";
	

}
