package com.cms.common.ser.obj;

import java.util.ArrayList;
import java.util.List;

/**
 * A request to the 5250 session: the key pressed (screen action, e.g. "[enter]", "[pf3]",
 * "[pageup]", "[attn]"), where the cursor is, the fields the user changed, the screen id and the
 * screen mode (1 for plain screens).
 */
public class CMSClientXML5250Request {
    private String requestName;
    private String screenID;
    private String screenAction;
    /**
     * 0 until set; 1 for plain screens.
     */
    private int screenMode;
    /**
     * XStream leaves null fields out, so an unset cursor is not written.
     */
    private CursorLocation cursorLoc;
    /**
     * Starts empty, so a screen with no changes sends no fields; each entry is keyed by "row:col".
     */
    private List<DataField> changedData = new ArrayList<DataField>();

    public String getRequestName() {
        return requestName;
    }

    public void setRequestName(String requestName) {
        this.requestName = requestName;
    }

    public String getScreenID() {
        return screenID;
    }

    public void setScreenID(String screenID) {
        this.screenID = screenID;
    }

    public String getScreenAction() {
        return screenAction;
    }

    public void setScreenAction(String screenAction) {
        this.screenAction = screenAction;
    }

    public int getScreenMode() {
        return screenMode;
    }

    public void setScreenMode(int screenMode) {
        this.screenMode = screenMode;
    }

    public CursorLocation getCursorLoc() {
        return cursorLoc;
    }

    public void setCursorLoc(CursorLocation cursorLoc) {
        this.cursorLoc = cursorLoc;
    }

    public List<DataField> getChangedData() {
        return changedData;
    }

    /**
     * The given list is kept as it is, not copied.
     */
    public void setChangedData(List<DataField> changedData) {
        this.changedData = changedData;
    }
}
