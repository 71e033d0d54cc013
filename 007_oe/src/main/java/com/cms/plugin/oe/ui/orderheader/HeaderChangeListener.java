/*
 * Callback for a change in an order header component, naming the changed component.
 */
package com.cms.plugin.oe.ui.orderheader;

import javax.swing.JComponent;

public interface HeaderChangeListener {

    public void headerChanged(JComponent component);
}
