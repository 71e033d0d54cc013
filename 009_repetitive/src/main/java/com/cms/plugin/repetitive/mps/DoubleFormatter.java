package com.cms.plugin.repetitive.mps;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Format doubles for display.
 * 
 */
public final class DoubleFormatter {
	
	/**
	 * Round the double to at most two decimal places.
	 * 
	 * @param d the double
	 * @return the formatted double
	 */
	public static double format(Double d) {
		// The ROOT locale forces '.' as the decimal separator, so Double.valueOf can parse the
		// result whatever the default locale. The pattern uses DecimalFormat's HALF_EVEN rounding,
		// so 2.345 gives 2.34 and 1.0 gives 1.
		DecimalFormat formatter = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ROOT));
		return Double.valueOf(formatter.format(d));
	}
}
