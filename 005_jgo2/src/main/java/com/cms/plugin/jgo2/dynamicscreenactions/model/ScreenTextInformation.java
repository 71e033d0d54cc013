/*
 * Holds one piece of screen text with its record name, row and column position, text and maximum
 * lengths, and message id. It acts as a single-record CmsDataModel with plain getters and setters
 * that check no values.
 */
package com.cms.plugin.jgo2.dynamicscreenactions.model;

import com.cms.common.data.CmsDataModel;

public class ScreenTextInformation extends CmsDataModel {

    private String 	recordName ;
    private String 	text ;
    /**
     * Row and column hold the text's position; no range is enforced, so any int is accepted.
     */
    private int 	row ;
    private int 	col ;
    private int 	textLength ; 
    private int 	maxLength ; 
    private String 	msgid ;

    
    /**
     * Element tag names for five of the fields; none of them is used inside this class.
     */
    public final static String XML_ELEMENT_RECORD_NAME = "RecordName" ;
    public final static String XML_ELEMENT_TEXT        = "Text" ;
    public final static String XML_ELEMENT_ROW         = "Row" ;
    public final static String XML_ELEMENT_COLUMN      = "Column" ;
    public final static String XML_ELEMENT_MAX_LENGTH  = "MaxLength" ;

    
    public String getRecordName() {
        return recordName ;
    }

    public void setRecordName(String codeName) {
        this.recordName = codeName ;
    }
    
    public String getText() {
        return text ;
    }

    public void setText(String text) {
        this.text = text ;
    }

    public int getRow() {
        return row ;
    }

    public void setRow(int row) {
        this.row = row ;
    }

    public int getCol() {
        return col ;
    }

    public void setCol(int col) {
        this.col = col ;
    }

    /**
     * @return the textLength
     */
    public int getTextLength() {
        return textLength;
    }

    /**
     * @param textLength the textLength to set
     */
    public void setTextLength(int textLength) {
        this.textLength = textLength;
    }

    /**
     * @return the maxLength
     */
    public int getMaxLength() {
        return maxLength;
    }

    /**
     * @param maxLength the maxLength to set
     */
    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    /**
     * @return the msgid
     */
    public String getMsgid() {
        return msgid;
    }

    /**
     * @param msgid the msgid to set
     */
    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    /* (non-Javadoc)
     * @see com.cms.common.data.CmsDataModel#getDataCount()
     */
    public int getDataCount() {
        // Always reports one record, since the object is itself the single datum rather than a
        // collection.
        return 1;
    }

    /* (non-Javadoc)
     * @see com.cms.common.data.CmsDataModel#clearData()
     */
    public void clearData() {
        // Resets strings to empty rather than null, so getRecordName, getText and getMsgid return
        // non-null values after clearing, while row, column and maximum length return to zero.
        this.recordName = "";
        this.text = "";
        this.row = 0;
        this.col = 0;
        this.maxLength = 0;
        this.msgid = "";
    }


}
