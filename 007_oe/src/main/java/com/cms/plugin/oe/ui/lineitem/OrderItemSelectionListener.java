/*
 * Callback that reports the newly selected line item row index, or -1.
 */
package com.cms.plugin.oe.ui.lineitem;

import java.util.EventListener;

public interface OrderItemSelectionListener extends EventListener
{
	
	public void orderItemSelected(int index);
	
}
