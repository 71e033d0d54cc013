package com.cms.plugin.jgo2.model;

public class ServerDataFormatter {

	/**
	 * Type names match after trimming and ignoring case; unknown or null types pass the value
	 * through unchanged.
	 */
	public static String getServerValue(String type, String value) {
		if (null == type) return value;
		String tCode = type.trim();
		if ("date".equalsIgnoreCase(tCode)) {
			return getServerDateValue(value);
		}
		else if ("time".equalsIgnoreCase(tCode)) {
			return getServerTimeValue(value);
		}
		else if ("acct".equalsIgnoreCase(tCode)) {
			return getServerGLAcctValue(value);
		}
		return value;
	}

	public static String getServerDateValue(String dateValue) {
		// For example "12/31/2024" becomes "12312024".
		return removeChar(dateValue, '/');
	}

	/**
	 * @param time This value is input in hh:mm format
	 * @return Sends hhmm format to the host
	 */
	public static String getServerTimeValue(String time) {
		return removeChar(time, ':');
	}

	/**
	 * @param acctNo A GL Account input with '-' separators
	 * @return Sends the account without separators to the host
	 */
	public static String getServerGLAcctValue(String acctNo) {
		return removeChar(acctNo, '-');
	}

	private static String removeChar(String field, char rChar) {
		// replaceAll takes a regex; '/', ':' and '-' have no special meaning on their own there.
		return (field == null) ? null : field.replaceAll(String.valueOf(rChar), "");
	}

}
