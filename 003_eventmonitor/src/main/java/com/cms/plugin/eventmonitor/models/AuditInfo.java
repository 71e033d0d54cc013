/*
 * Holds who created and who last updated a record, each as a user, date and time string, through
 * flat create and update accessors that delegate to two Details instances. The date and time
 * setters turn the placeholder values "0001-01-01" and "00.00.00" into empty strings. Callers
 * therefore see "" instead of the placeholder when no real value was recorded.
 */
package com.cms.plugin.eventmonitor.models;

public class AuditInfo {

	private Details crtInfo;
	private Details updInfo;

	private static final String NO_DATE = "0001-01-01";
	private static final String NO_TIME = "00.00.00";

	public static final String XML_ELEMENT_CREATED_BY_USER = "CreatedByUser";
	public static final String XML_ELEMENT_CREATED_DATE = "CreatedDate";
	public static final String XML_ELEMENT_CREATED_TIME = "CreatedTime";
	public static final String XML_ELEMENT_UPDATED_BY_USER = "UpdatedByUser";
	public static final String XML_ELEMENT_UPDATED_DATE = "UpdatedDate";
	public static final String XML_ELEMENT_UPDATED_TIME = "UpdatedTime";

	/**
	 * Both halves start out filled with empty strings, so every getter returns "" rather than null
	 * until a setter runs.
	 */
	public AuditInfo() {
		crtInfo = new Details();
		updInfo = new Details();
	}

	public String getCreateUser() {
		return crtInfo.getUser();
	}

	public void setCreateUser(String createUser) {
		crtInfo.setUser(createUser);
	}

	public String getCreateDate() {
		return crtInfo.getDate();
	}

	public void setCreateDate(String createDate) {
		crtInfo.setDate(createDate);
	}

	public String getCreateTime() {
		return crtInfo.getTime();
	}

	public void setCreateTime(String createTime) {
		crtInfo.setTime(createTime);
	}

	public String getUpdateUser() {
		return updInfo.getUser();
	}

	public void setUpdateUser(String updateUser) {
		updInfo.setUser(updateUser);
	}

	public String getUpdateDate() {
		return updInfo.getDate();
	}

	public void setUpdateDate(String updateDate) {
		updInfo.setDate(updateDate);
	}

	public String getUpdateTime() {
		return updInfo.getTime();
	}

	public void setUpdateTime(String updateTime) {
		updInfo.setTime(updateTime);
	}

	/**
	 * Audit class for either created or updated components of AuditInfo.
	 */
	private class Details {
		String user;
		String date;
		String time;

		public Details() {
			user = "";
			date = "";
			time = "";
		}

		public String getUser() {
			return user;
		}

		public void setUser(String newUser) {
			user = newUser;
		}

		public String getDate() {
			return date;
		}

		public void setDate(String newDate) {
			// The argument must not be null, since equals is called on it. "0001-01-01" is stored
			// as "", and any other text is stored unchanged.
			if (!newDate.equals(NO_DATE)) {
				date = newDate;
			} else {
				date = "";
			}
		}

		public String getTime() {
			return time;
		}

		public void setTime(String newTime) {
			// Same mapping as for dates: "00.00.00" becomes "", other values are kept, and a null
			// argument throws.
			if (!newTime.equals(NO_TIME)) {
				time = newTime;
			} else {
				time = "";
			}
		}
	}
}
