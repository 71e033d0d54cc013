package com.cms.common.ser.obj;

/**
 * A dynamic link defined for a field of the screen: the link, whether it is a web address, and
 * the position of the field it belongs to.
 */
public class ScreenLink {
    private String link;
    private boolean url;
    private CursorLocation cursorLocation;

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public boolean isURL() {
        return url;
    }

    public void setURL(boolean url) {
        this.url = url;
    }

    public CursorLocation getCursorLocation() {
        return cursorLocation;
    }

    public void setCursorLocation(CursorLocation cursorLocation) {
        this.cursorLocation = cursorLocation;
    }
}
