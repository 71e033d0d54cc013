/*
 * Base panel that sets up a JGoodies form grid; subclasses add their content through the protected
 * builder and cc once super() returns.
 */
package com.cms.plugin.repetitive.mps.ui;

import com.cms.common.ui.component.InsetPanel;
import com.cms.plugin.repetitive.RepetitiveTaskController;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.util.ResourceBundle;

public class SectionInfoPanel extends InsetPanel {
	
	///================================
	// members
	//================================
	protected PanelBuilder builder;
	protected CellConstraints cc = new CellConstraints();
	protected static final ResourceBundle UI_TEXT = RepetitiveTaskController.getBundle();
	
	///================================
	// ctors
	//================================	
	public SectionInfoPanel() {
		super();		
		// Called from the constructor, so an override runs before the subclass's own fields are
		// initialised and must not depend on them.
		String rowSpecs = getRowSpecs();
		// Columns are a 30dlu label, a 3dlu gap and a 160dlu value; the default rows are a
		// top-aligned row, a 3dlu gap and a third row, so content rows are 1 and 3.
		FormLayout layout = new FormLayout("30dlu, 3dlu, 160dlu", rowSpecs);
		builder = new PanelBuilder(this, layout);
	}
	
	///================================
	// helper methods
	//================================	
	protected String getRowSpecs() {
		return "top:p,3dlu, p";
	}
}
