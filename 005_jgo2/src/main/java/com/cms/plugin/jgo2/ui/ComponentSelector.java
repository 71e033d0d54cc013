/*
 * Contract for making a component the current selection and installing selection tracking on it.
 */
package com.cms.plugin.jgo2.ui;

import java.awt.Component;

public interface ComponentSelector
{
    public void selectThisComponent(Component c);
    public void installSelectionListener(Component c);

}
