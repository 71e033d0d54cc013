package com.cms.common.ser.factory;

/**
 * A screen the host sends.
 */
public interface GenericScreen {
    /** 1 when the screen is shown in a monospaced font, anything else for proportional. */
    int getMonoSpc();
}
