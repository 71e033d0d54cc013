package com.cms.plugin.repetitive.mps.ui;

import com.cms.common.ui.component.CmsLabel;

/**
 * This class is used to display a summary panel for a resource.
 */

public class ResourceSummaryPanel extends SectionInfoPanel {	
	
	public ResourceSummaryPanel() {
		super();
		init();
	}
	
	private void init() {
		// A single caption spanning the label and value columns of the inherited layout.
		builder.add(new CmsLabel(UI_TEXT.getString("mps.viewResourceSummary")), cc.xyw(1, 1, 3));
	}
}
