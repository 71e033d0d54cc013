package com.cms.plugin.servicetickets.util;

/**
 * The numbers of the part's entry fields: a field that is empty or does not hold a number counts
 * as 0.
 */
public class FieldNumbers {

	public static double parseDouble(String text) {
		try {
			return Double.parseDouble(text);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static long parseLong(String text) {
		try {
			return Long.parseLong(text);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
