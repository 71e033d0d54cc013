package com.cms.common.ser.obj;

import com.cms.common.ser.factory.CMS_GenericScreen;

/**
 * A system screen of the host (not one of the application's display files), drawn monospaced.
 */
public class CMS_IBMScreen extends CMS_GenericScreen {
}
