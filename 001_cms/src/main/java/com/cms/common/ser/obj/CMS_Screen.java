package com.cms.common.ser.obj;

import com.cms.common.ser.factory.CMS_GenericScreen;

/**
 * A regular screen of the application.
 */
public class CMS_Screen extends CMS_GenericScreen {
}
