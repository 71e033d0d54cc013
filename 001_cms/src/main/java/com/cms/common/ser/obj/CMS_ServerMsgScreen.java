package com.cms.common.ser.obj;

import com.cms.common.ser.factory.CMS_GenericScreen;

/**
 * A message of the host instead of a screen: the answer to a change of database (message
 * "database plant ...") or to a sign-off, or another message; an error message may name the
 * position of the field in error.
 */
public class CMS_ServerMsgScreen extends CMS_GenericScreen {
    /** Message type of other messages. */
    public static final int MESSAGE = 0;
    /** Message type of the answer to a change of database. */
    public static final int CHANGE_DATABASE = 1;
    /** Message type of the answer to a sign-off. */
    public static final int SIGNOFF = 2;

    /**
     * Defaults to MESSAGE; only 0, 1 and 2 have names, though any int is accepted.
     */
    private int msgType = MESSAGE;
    private String serverMessage;
    /**
     * True for an error message; errorLoc may then name the field.
     */
    private boolean errMsg;
    /**
     * Null when the message names no field position.
     */
    private CursorLocation errorLoc;

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getServerMessage() {
        return serverMessage;
    }

    public void setServerMessage(String serverMessage) {
        this.serverMessage = serverMessage;
    }

    public boolean isErrMsg() {
        return errMsg;
    }

    public void setErrMsg(boolean errMsg) {
        this.errMsg = errMsg;
    }

    public CursorLocation getErrorLoc() {
        return errorLoc;
    }

    public void setErrorLoc(CursorLocation errorLoc) {
        this.errorLoc = errorLoc;
    }
}
