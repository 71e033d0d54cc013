/*
 * A callback interface that receives the new validity state as a boolean.
 */
package com.cms.plugin.oe.ui.configurator.generic;

import java.util.EventListener;

public interface ValidityChangedListener extends EventListener {
	
	public void validityChanged(boolean valid);

}
