/*
 * Callbacks for a chosen resource, with or without a target panel index.
 */
package com.cms.plugin.repetitive.util;

import com.cms.plugin.repetitive.core.RepetitiveResource;

public interface MaterialResourceSelectionUtilityListener {
	public void resourceSelected(RepetitiveResource res);
	public void resourceSelected(RepetitiveResource res, int panel);
}
