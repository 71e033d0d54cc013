/*
 * Callback for resource production view options; each of its three methods receives one boolean
 * setting.
 */
package com.cms.plugin.repetitive.ui.preferences;

import java.util.EventListener;

public interface ResourceProductionViewOptionsListener extends EventListener {
	public void autoSelectPrimaryResourceChanged(boolean autoSelect);
	public void autoLoadFromWhiteBoardTemplates(boolean auto);
	public void includeAvailabilityDetailsChanged(boolean auto);
}
