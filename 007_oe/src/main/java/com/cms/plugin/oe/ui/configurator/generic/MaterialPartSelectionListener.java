/*
 * An event listener callback that receives the selected part as a string.
 */
package com.cms.plugin.oe.ui.configurator.generic;

import java.util.EventListener;

public interface MaterialPartSelectionListener
   extends EventListener
{
	
	public void materialPartSelected(String selectedPart);
	
}
