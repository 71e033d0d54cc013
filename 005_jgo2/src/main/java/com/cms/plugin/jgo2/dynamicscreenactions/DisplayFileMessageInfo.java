package com.cms.plugin.jgo2.dynamicscreenactions;

import com.cms.common.data.CmsDataModel;

/**
 * Message information for a particular message in a particular file. 
 * 
 */
public class DisplayFileMessageInfo extends CmsDataModel {
	// data
	private String displayFile;
	/**
	 * Defaults set by clearData(); the constructor calls it, so no field is null on a new
	 * instance.
	 */
	private String msgId;
	private String text;
	private int numberOfMatches;
	private int maxLength;
	
	public static final String XML_ELEMENT_MESSAGE_INFO		= "MessageInfo";
	public static final String XML_ELEMENT_DISPLAY_FILE		= "DisplayFile";
	public static final String XML_ELEMENT_MESSAGE_ID		= "MessageID";
	public static final String XML_ELEMENT_MESSAGE_TEXT		= "MessageText";
	public static final String XML_ELEMENT_MAX_LENGTH		= "MaxLength";
	public static final String XML_ELEMENT_NUMBER_OF_MATCHES = "NumberOfMatches";
	
	public DisplayFileMessageInfo() {
		clearData();
	}
	
	/* (non-Javadoc)
	 * @see com.cms.common.data.CmsDataModel#getDataCount()
	 */
	public int getDataCount() {
		// Each instance holds exactly one message, so the count is always 1 whatever the fields
		// contain.
		return 1;
	}

	/* (non-Javadoc)
	 * @see com.cms.common.data.CmsDataModel#clearData()
	 */
	public void clearData() {
		// Strings reset to empty rather than null and counts to zero; callers reading a freshly
		// built object see "" and 0.
		displayFile = "";
		msgId = "";
		text = "";
		numberOfMatches = 0;
		maxLength = 0;
	}

	/**
	 * @return Returns the displayFile.
	 */
	public String getDisplayFile() {
		return displayFile;
	}
	/**
	 * @param displayFile The displayFile to set.
	 */
	public void setDisplayFile(String displayFile) {
		this.displayFile = displayFile;
	}
	/**
	 * @return Returns the msgId.
	 */
	public String getMsgId() {
		return msgId;
	}
	/**
	 * @param msgId The msgId to set.
	 */
	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}
	/**
	 * @return Returns the text.
	 */
	public String getText() {
		return text;
	}
	/**
	 * @param text The text to set.
	 */
	public void setText(String text) {
		this.text = text;
	}
	/**
	 * @return Returns the numberOfMatches.
	 */
	public int getNumberOfMatches() {
		return numberOfMatches;
	}
	/**
	 * @param numberOfMatches The numberOfMatches to set.
	 */
	public void setNumberOfMatches(int numberOfMatches) {
		this.numberOfMatches = numberOfMatches;
	}
	/**
	 * @return Returns the maxLength.
	 */
	public int getMaxLength() {
		return maxLength;
	}
	/**
	 * @param maxLength The maxLength to set.
	 */
	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

}
