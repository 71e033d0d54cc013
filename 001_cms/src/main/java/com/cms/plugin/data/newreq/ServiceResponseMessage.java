/*
 * One server message holds an id, its text, a one-letter type, and ordered lists of element
 * strings and key/value pairs; index access throws on an out-of-range index.
 */
package com.cms.plugin.data.newreq;

import com.cms.plugin.handlers.KeyValue;

import java.util.ArrayList;

public class ServiceResponseMessage
{
	/**
	 * Type codes that ServiceResponseMessageList compares against when looking for errors and
	 * warnings.
	 */
	public static final String ERROR_TYPE = "E";
	public static final String WARNING_TYPE = "W";
	public static final String INFO_TYPE = "I";
	public static final String LOAD_TYPE = "L";
	
	private String id;
	private String message;
	private ArrayList<String>elements = new ArrayList<String>();
	private ArrayList<KeyValue> keys = new ArrayList<KeyValue>();
	private String type;

	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}

	/**
	 * @param type the type to set
	 */
	public void setType(String type) {
		this.type = type;
	}

	public String getElement(int val) {
		return elements.get(val);
	}
	
	public void addElement(String element) {
		elements.add(element);
	}
	
	public void setElement(int arrayVal, String value) {
		elements.set(arrayVal, value);
	}
	
	public int getElementCount() {
		return elements.size();
	}

	public KeyValue getKey(int val) {
		return keys.get(val);
	}
	
	public void addKey(KeyValue key) {
		keys.add(key);
	}
	
	public void setKey(int arrayVal, KeyValue value) {
		keys.set(arrayVal, value);
	}
	
	public int getKeyCount() {
		return keys.size();
	}
	
	public String getId() {
		return id;
	}
	
	public void setId(String val) {
		id = val;
	}
	
	public String getMessage() {
		return message;
	}
	
	public void setMessage(String val) {
		message = val;
	}
	
	/**
	 * For id "7", elements "A" and "B" and message "Bad" this gives "7: A, B - Bad"; with no
	 * elements it gives "7:  - Bad", and null fields print as "null".
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(id).append(": ");
		for (int i = 0; i < getElementCount(); i++) {
			sb.append(getElement(i));
			// Don't add a comma after the last element
			if (i != getElementCount() - 1) {
				sb.append(", ");
			}
		}
		sb.append(" - ").append(message);
		return sb.toString();
	}
}
