package com.cms.common.ser.obj;

import com.cms.common.ser.factory.CMS_GenericScreen;

/**
 * A screen shown as a form (its body is a {@link PrintForm}), with windows shown as pop-ups.
 */
public class CMS_FormScreen extends CMS_GenericScreen {
}
