/*
 * Reads typed values out of a map of string entries, such as fields pulled from an XML message.
 * When a key is missing or malformed, each reader falls back to a default and logs the error
 * against the caller's class. Every typed reader goes through parseString, which resets
 * completionCode and sets it to ERROR_ELEMENT_NOT_FOUND on a missing key. The reader then checks
 * that code at once to choose between converting the string and returning its own default.
 * completionCode therefore describes only the most recent call, and a numeric reader may overwrite
 * it with ERROR_NUMBER_FORMAT_EXCEPTION.
 */
package com.cms.plugin.handlers;

import com.cms.common.dates.ComplexDate;
import com.cms.common.dates.ComplexTime;
import com.cms.common.dates.DateUtility;
import com.cms.common.scheduler_refactored.util.DateTimeConverter;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class XMLHandlerHashMapHelper {
	/**
	 * Values held in completionCode: zero for success and a negative number for each of the two
	 * failure kinds.
	 */
	public static final int OK = 0;
	public static final int ERROR_ELEMENT_NOT_FOUND = -1;
	public static final int ERROR_NUMBER_FORMAT_EXCEPTION = -2;

	private static Logger logger = LogManager.getLogger(XMLHandlerHashMapHelper.class);

	/**
	 * Keys are looked up as strings and values are cast to String, so a value that is not a String
	 * makes the cast throw ClassCastException.
	 */
	private Map<?, ?> hm;
	/**
	 * Used only in log messages, to name who asked for the value.
	 */
	private Class callingClass;
	private int completionCode = OK;

	public XMLHandlerHashMapHelper(Class callingClass, Map<?, ?> hm) {
		this.callingClass = callingClass;
		this.hm = hm;
	}

	/**
	 * Swapping the map lets one helper be reused for another message; completionCode keeps its
	 * last value until the next parse call.
	 */
	public void setHm(Map<String, Object> hm) {
		this.hm = hm;
	}

	/**
	 * A key that is present with a null value counts as found and returns null, since only
	 * containsKey decides.
	 */
	public String parseString(String key, String defaultValue) {
		// Reset first so a failure from an earlier call does not leak into this one.
		completionCode = OK;
		if (hm.containsKey(key))
			return (String) hm.get(key);
		else {
			logger.error(MessageFormat.format("Calling Class: {0} Parsing error: {1} not found.", callingClass, key));
			completionCode = ERROR_ELEMENT_NOT_FOUND;
			return defaultValue;
		}
	}

	public String parseString(String key) {
		return parseString(key, "");
	}

	public int parseInt(String key, int defaultValue) {
		int result;
		// The default is passed as a string only to satisfy parseString; on a missing key the
		// branch below returns defaultValue without parsing it.
		String strResult = parseString(key, Integer.toString(defaultValue));
		if (completionCode == OK)
			try {
				// Trimming lets padded text such as " 42 " parse to 42; "abc" throws and falls
				// back to the default with code ERROR_NUMBER_FORMAT_EXCEPTION.
				result = Integer.parseInt(strResult.trim());
			} catch (NumberFormatException e) {
				logger.error(MessageFormat.format("Calling Class: {0}: {1} occurred while parsing an Integer for: {2}", callingClass, e.getMessage(), key));
				completionCode = ERROR_NUMBER_FORMAT_EXCEPTION;
				result = defaultValue;
			}
		else
			result = defaultValue;
		return result;
	}

	public int parseInt(String key) {
		return parseInt(key, 0);
	}

	public double parseDouble(String key, double defaultValue) {
		double result;
		String strResult = parseString(key, Double.toString(defaultValue));
		if (completionCode == OK)
			try {
				result = Double.parseDouble(strResult.trim());
			} catch (NumberFormatException e) {
				logger.error(MessageFormat.format("Calling Class: {0}: {1} occurred while parsing a Double for: {2}", callingClass, e.getMessage(), key));
				completionCode = ERROR_NUMBER_FORMAT_EXCEPTION;
				result = defaultValue;
			}
		else
			result = defaultValue;
		return result;
	}

	public double parseDouble(String key) {
		return parseDouble(key, 0D);
	}

	public boolean parseBoolean12(String key, boolean defaultValue) {
		boolean result;
		String strResult = parseString(key, defaultValue ? "1" : "2");
		if (completionCode == OK)
			result = strResult.equals("1") ? true : false;
		else {
			// Reached only on a missing key, so the miss is logged twice, once here and once in
			// parseString.
			logger.error(MessageFormat.format("Calling Class: {0}: Error occurred while parsing a boolean (1/2) for: {1}", callingClass, key));
			result = defaultValue;
		}
		return result;
	}

	public boolean parseBoolean12(String key) {
		return parseBoolean12(key, false);
	}

	public boolean parseBooleanYN(String key, boolean defaultValue) {
		boolean result;
		String strResult = parseString(key, defaultValue ? "Y" : "N");
		if (completionCode == OK)
			result = strResult.equals("Y") ? true : false;
		else {
			logger.error(MessageFormat.format("Calling Class: {0}: Error occurred while parsing a boolean (Y/N) for: {1}", callingClass, key));
			result = defaultValue;
		}
		return result;
	}

	public boolean parseBooleanYN(String key) {
		return parseBooleanYN(key, false);
	}

	public boolean parseBoolean10(String key, boolean defaultValue) {
		boolean result;
		String strResult = parseString(key, (defaultValue ? "1" : "0"));
		if (completionCode == OK)
			result = strResult.equals("1") ? true : false;
		else {
			logger.error(MessageFormat.format("Calling Class: {0}: Error occurred while parsing a boolean (1/0) for: {1}", callingClass, key));
			result = defaultValue;
		}
		return result;
	}

	public boolean parseBoolean10(String key) {
		return parseBoolean10(key, false);
	}

	/**
	 * A missing key hands the empty string to DateUtility.getDate; completionCode is set but not
	 * checked here.
	 */
	public java.util.Date parseDate(String key) {
		String strResult = parseString(key);
		java.util.Date result = null;

		result = DateUtility.getDate(strResult);

		return result;
	}

	public long parseLong(String key, long defaultValue) {
		long result;
		String strResult = parseString(key, Long.toString(defaultValue));
		if (completionCode == OK)
			try {
				result = Long.parseLong(strResult.trim());
			} catch (NumberFormatException e) {
				logger.error(MessageFormat.format("Calling Class: {0}: {1} occurred while parsing a Long for: {2}", callingClass, e.getMessage(), key));
				completionCode = ERROR_NUMBER_FORMAT_EXCEPTION;
				result = defaultValue;
			}
		else
			result = defaultValue;
		return result;
	}

	public long parseLong(String key) {
		return parseLong(key, 0L);
	}

	/**
	 * defaultValue is a decimal string or null. A non-null default must itself be valid BigDecimal
	 * text, or building the fallback throws NumberFormatException.
	 */
	public BigDecimal parseBigDecimal(String key, String defaultValue) {
		BigDecimal result;
		String strResult = parseString(key, defaultValue);
		if (completionCode == OK)
			try {
				result = new BigDecimal(strResult.trim());
			} catch (NumberFormatException e) {
				logger.error(MessageFormat.format("Calling Class: {0}: {1} occurred while parsing a BigDecimal for: {2}", callingClass, e.getMessage(), key));
				completionCode = ERROR_NUMBER_FORMAT_EXCEPTION;
				// Example: value "12.x" with default "0" logs, sets ERROR_NUMBER_FORMAT_EXCEPTION
				// and returns BigDecimal 0; with default null it returns null.
				if (defaultValue == null)
					result = null;
				else
					result = new BigDecimal(defaultValue);
			}
		else if (defaultValue == null)
			result = null;
		else
			result = new BigDecimal(defaultValue);
		return result;
	}

	public BigDecimal parseBigDecimal(String key) {
		return parseBigDecimal(key, "0");
	}

	/**
	 * A found string goes straight to DateTimeConverter.getDate. On a missing key, a null default
	 * gives null; otherwise the default is converted the same way.
	 */
	public ComplexDate parseComplexDate(String key, String defaultValue) {
		ComplexDate result;
		String strResult = parseString(key, defaultValue);
		if (completionCode == OK)
			result = DateTimeConverter.getDate(strResult);
		else {
			if (defaultValue == null)
				result = null;
			else
				result = DateTimeConverter.getDate(defaultValue);
		}
		return result;
	}

	public ComplexDate parseComplexDate(String key) {
		return parseComplexDate(key, null);
	}

	/**
	 * Times are converted with getTime(..., false), the same way the default is converted.
	 */
	public ComplexTime parseComplexTime(String key, String defaultValue) {
		ComplexTime result;
		String strResult = parseString(key, defaultValue);
		if (completionCode == OK)
			result = DateTimeConverter.getTime(strResult, false);
		else {
			if (defaultValue == null)
				result = null;
			else
				result = DateTimeConverter.getTime(defaultValue, false);
		}
		return result;
	}

	public ComplexTime parseComplexTime(String key) {
		return parseComplexTime(key, null);
	}

	/**
	 * Merges year, month and day from one key with hour, minute and second from another. If either
	 * key is missing, that parser defaults to null and the whole result is null. Afterwards,
	 * completionCode reflects only the time lookup.
	 */
	public ComplexDate parseComplexDateTime(String dateKey, String timeKey) {
		ComplexDate date = parseComplexDate(dateKey);
		ComplexTime time = parseComplexTime(timeKey);
		if (date == null || time == null)
			return null;
		else
			return new ComplexDate(date.getYear(), date.getMonth(), date.getDay(), time.getHour(), time.getMinute(), time.getSecond());
	}
}
