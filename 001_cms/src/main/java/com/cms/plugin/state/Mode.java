package com.cms.plugin.state;

/**
 * The mode indicator a controller shows: whether it is visible and enabled, and its text.
 */
public class Mode {
    /**
     * A new Mode is hidden and disabled and has null text until set.
     */
    private boolean visible;
    private boolean enabled;
    private String text;

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
