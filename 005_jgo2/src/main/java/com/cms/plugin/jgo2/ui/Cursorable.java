package com.cms.plugin.jgo2.ui;

import com.cms.common.ser.obj.CursorLocation;

public interface Cursorable
{
    //allows a component to distinguish at least two cursor event types
    public static final int ERROR = 0;
    public static final int FOCUS = 1;
    /**
     * type is either ERROR or FOCUS, as declared above.
     */
    boolean notify(CursorLocation cl, int type);
}
