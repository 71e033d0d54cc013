package com.cms.common.ser.obj;

import com.cms.common.ser.factory.CMS_GenericScreen;

/**
 * A menu of the application; its title is the menu name. Message waiting is 1 when the user has
 * messages waiting.
 */
public class CMS_MenuScreen extends CMS_GenericScreen {
    /**
     * 0 until set, meaning no messages waiting; 1 when there are.
     */
    private int msgWaiting;

    public int getMsgWaiting() {
        return msgWaiting;
    }

    public void setMsgWaiting(int msgWaiting) {
        this.msgWaiting = msgWaiting;
    }
}
