package com.cms.common.ser.obj;

/**
 * The buyer workbench.
 */
public class BuyerWorkbenchScreen extends WorkbenchScreen {
}
