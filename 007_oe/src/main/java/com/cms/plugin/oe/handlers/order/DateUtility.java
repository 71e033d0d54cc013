/*
 * Passes date parsing and formatting straight to com.cms.common.dates.DateUtility so the order
 * handlers can call it within their own package.
 */
package com.cms.plugin.oe.handlers.order;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtility {

	 public static final SimpleDateFormat CMS_FORMAT = new SimpleDateFormat("yyyy-MM-dd");

	 /**
	  * The private constructor leaves only the static methods usable.
	  */
	 private DateUtility() {
	 }
	 
	 public static Date getDate(String dateString) {
		 return com.cms.common.dates.DateUtility.getDate(dateString);
	 }
	 
	 public static String getString(Date date) {
		return com.cms.common.dates.DateUtility.getString(date);
	 }
}
