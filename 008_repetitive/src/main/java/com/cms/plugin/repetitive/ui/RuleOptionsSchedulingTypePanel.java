/*
 * Offers forward or backward scheduling as two grouped radio buttons and maps the choice to the
 * integers 1 and 2, with backward selected by default.
 */
package com.cms.plugin.repetitive.ui;

import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsRadioButton;
import com.cms.plugin.repetitive.RepetitiveTaskController;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.util.ResourceBundle;

import javax.swing.ButtonGroup;

public class RuleOptionsSchedulingTypePanel extends CmsPanel {
	private CmsRadioButton schTypeFwd = null;
	private CmsRadioButton schTypeBwd = null;
	
	public RuleOptionsSchedulingTypePanel() {
		init();
		buildPanel();
	} 
	
	private void init() {
		ButtonGroup buttonGroup = new ButtonGroup();
		ResourceBundle uiText = RepetitiveTaskController.getBundle();		
		schTypeFwd = new CmsRadioButton(uiText.getString("useForwardScheduling"));
		schTypeBwd = new CmsRadioButton(uiText.getString("useBackwardScheduling"));
		buttonGroup.add(schTypeFwd);
		buttonGroup.add(schTypeBwd);
		buttonGroup.setSelected(schTypeBwd.getModel(), true);
	}
	
	private void buildPanel() {
		// The two buttons sit in rows 1 and 3 of a single column, with a 3dlu spacer row between
		// them.
		FormLayout layout = new FormLayout(
				"left:pref:none", 
				"bottom:pref:none, bottom:3dlu:none,bottom:pref:none");
		
    	PanelBuilder builder = new PanelBuilder(this, layout);    	 		
		CellConstraints cc = new CellConstraints();
		
		builder.add(schTypeFwd,cc.xy(1,1));
		builder.add(schTypeBwd,cc.xy(1,3));
	}
	
	// Scheduling types: 1 = forward, 2 = backward
	public void setSelection(int schedulingType) {
		// Only 1 selects forward. Any other value, including 0 or a negative number, selects
		// backward.
		if (schedulingType == 1) {
			schTypeFwd.setSelected(true);
		} else {
			schTypeBwd.setSelected(true);
		}		
	}
	
	public int getSelection() {		
		// Exactly one button is on, so "not forward" means backward, and the result is always 1 or
		// 2.
		if (schTypeFwd.isSelected()) {
			return 1;
		}
		return 2;
	}
}
