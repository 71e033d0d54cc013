package com.cms.common.ser.obj;

/**
 * Where a screen comes from: the display file member, the record format and the program name
 * read from the screen.
 */
public class DDSInformation {
    /**
     * Start empty, not null, so toString and record-name comparisons work on screens that never
     * set them.
     */
    private String memberName = "";
    private String recordName = "";
    private String scrapedProgramName = "";

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getRecordName() {
        return recordName;
    }

    public void setRecordName(String recordName) {
        this.recordName = recordName;
    }

    public String getScrapedProgramName() {
        return scrapedProgramName;
    }

    public void setScrapedProgramName(String scrapedProgramName) {
        this.scrapedProgramName = scrapedProgramName;
    }

    public String toString() {
        // Single spaces between the parts; an empty part leaves two spaces together.
        return memberName + ' ' + recordName + ' ' + scrapedProgramName;
    }
}
