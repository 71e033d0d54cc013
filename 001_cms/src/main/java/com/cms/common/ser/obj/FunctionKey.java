package com.cms.common.ser.obj;

/**
 * A key the screen offers: its tag is the command without brackets (e.g. "pf3", "enter"), its
 * label the text shown; a highlighted key is the screen's main action.
 */
public class FunctionKey {
    /**
     * Without brackets; a request's screen action wraps it, so "pf3" is sent as "[pf3]".
     */
    private String tag;
    private String label;
    /**
     * False unless the host marks the key as the screen's main action.
     */
    private boolean highlight;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isHighlight() {
        return highlight;
    }

    public void setHighlight(boolean highlight) {
        this.highlight = highlight;
    }
}
