package com.cms.common.ui;

import java.awt.Cursor;

/**
 * A component that can be put on hold and brought back: life 2 means alive, 1 means held
 * (busy), 0 means disabled.
 */
public interface Life {

    void setLife(int life);

    /**
     * Passes one cursor with the life, so a whole component tree can share it.
     */
    void setLife(Cursor cursor, int life);

    boolean isAlive();
}
