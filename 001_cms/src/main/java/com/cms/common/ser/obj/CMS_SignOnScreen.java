package com.cms.common.ser.obj;

import com.cms.common.ser.factory.CMS_GenericScreen;

/**
 * The sign-on screen; its server message is "User has signed off" after a sign-off.
 */
public class CMS_SignOnScreen extends CMS_GenericScreen {
    /**
     * Null before any sign-off; afterwards the host's sign-off message.
     */
    private String serverMessage;

    public String getServerMessage() {
        return serverMessage;
    }

    public void setServerMessage(String serverMessage) {
        this.serverMessage = serverMessage;
    }
}
