package com.cms.common.ser.obj;

import com.cms.common.ser.factory.CMS_GenericScreen;

import java.util.ArrayList;
import java.util.List;

/**
 * A workbench screen: the code/value pairs (com.cms.common.data.CodeValue) that select the
 * workbench data to load.
 */
public class WorkbenchScreen extends CMS_GenericScreen {
    private List dataElements = new ArrayList();

    public List getDataElements() {
        return dataElements;
    }

    public void setDataElements(List dataElements) {
        this.dataElements = dataElements;
    }
}
