package com.cms.common.ser.obj;

/**
 * The EDI workbench.
 */
public class EDIWorkbenchScreen extends WorkbenchScreen {
}
