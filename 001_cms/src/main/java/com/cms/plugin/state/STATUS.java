package com.cms.plugin.state;

/**
 * The life-cycle state of a plug-in controller.
 */
public enum STATUS {
    /**
     * The declaration order sets ordinal() and compareTo; reordering the constants changes both.
     */
    CLOSED,
    STARTED,
    LOADED,
    BUSY,
    IDLE
}
