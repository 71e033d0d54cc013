/*
 * Shows one Resource in the grid set up by SectionInfoPanel: a label and the resource's text on
 * row 1, and its description spanning all three columns on row 3.
 */
package com.cms.plugin.repetitive.mps.ui;

import com.cms.common.ui.component.CmsLabel;
import com.cms.plugin.repetitive.mps.models.Resource;

public class ResourcePanel extends SectionInfoPanel {
	private Resource resource;
	
	public ResourcePanel(Resource resource) {
		super();
		this.resource = resource;
		init();
	}
	
	private void init() {
		builder.add(new CmsLabel(UI_TEXT.getString("mps.resource") + ":"), cc.xy(1, 1));
		builder.add(new CmsLabel(resource.toString()), cc.xy(3, 1));
		
		//Add the label to display the description text
		builder.add(new CmsLabel(resource.getDescription()), cc.xyw(1, 3, 3));	
	}
}
