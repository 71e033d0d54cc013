package com.cms.common.ser.obj;

import com.cms.common.ser.factory.CMS_GenericScreen;

/**
 * The production control summary of a part, for a method type and alternate method number.
 */
public class ProductionControlSummaryScreen extends CMS_GenericScreen {
    private String part;
    private String methodType;
    private int alternateMethodNumber;

    public String getPart() {
        return part;
    }

    public void setPart(String part) {
        this.part = part;
    }

    public String getMethodType() {
        return methodType;
    }

    public void setMethodType(String methodType) {
        this.methodType = methodType;
    }

    public int getAlternateMethodNumber() {
        return alternateMethodNumber;
    }

    public void setAlternateMethodNumber(int alternateMethodNumber) {
        this.alternateMethodNumber = alternateMethodNumber;
    }
}
