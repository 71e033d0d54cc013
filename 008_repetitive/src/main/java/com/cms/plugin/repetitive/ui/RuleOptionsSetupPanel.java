/*
 * Presents the three setup-scheduling choices for a rule as grouped radio buttons and converts
 * between them and the Rule setup constants. First run is preselected, so the group always has one
 * button on.
 */
package com.cms.plugin.repetitive.ui;

import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsRadioButton;
import com.cms.plugin.repetitive.RepetitiveTaskController;
import com.cms.plugin.repetitive.core.Rule;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.util.ResourceBundle;

import javax.swing.ButtonGroup;

public class RuleOptionsSetupPanel extends CmsPanel {
	private CmsRadioButton setupFirstRun = null;
	private CmsRadioButton setupDayShift = null;
	private CmsRadioButton setupIgnore = null;
	
	public RuleOptionsSetupPanel() {
		init();
		buildPanel();
	}
	
	private void init() {
		ButtonGroup buttonGroup = new ButtonGroup();
		ResourceBundle uiText = RepetitiveTaskController.getBundle();		
		setupFirstRun = new CmsRadioButton(uiText.getString("scheduleSetupForTheFirstRun"));
		setupDayShift = new CmsRadioButton(uiText.getString("scheduleSetupEveryDayShift"));
		setupIgnore = new CmsRadioButton(uiText.getString("dontScheduleSetup"));
		buttonGroup.add(setupFirstRun);
		buttonGroup.add(setupDayShift);
		buttonGroup.add(setupIgnore);		
		buttonGroup.setSelected(setupFirstRun.getModel(), true);
	}
	
	private void buildPanel() {
		// The buttons go in rows 1, 3 and 5 of a single column, and the even rows are 3dlu
		// spacers.
		FormLayout layout = new FormLayout(
				"left:pref:none", 
				"bottom:pref:none, bottom:3dlu:none," +
				"bottom:pref:none,bottom:3dlu:none, bottom:pref:none");
		
    	PanelBuilder builder = new PanelBuilder(this, layout);    	 		
		CellConstraints cc = new CellConstraints();
		
		builder.add(setupFirstRun,cc.xy(1,1));
		builder.add(setupDayShift,cc.xy(1,3));
		builder.add(setupIgnore,cc.xy(1,5));
	}
	
	// Setup options: 2 = first run only, 1 = every day shift, 3 = not scheduled
	public void setSelection(int setupOption) {
		// An unmatched value is not ignored here: anything other than first-time or every-time,
		// including SETUP_NEVER, selects the ignore button.
		if (setupOption == Rule.SETUP_FIRST_TIME) {
			setupFirstRun.setSelected( true);
		} else if  (setupOption == Rule.SETUP_EVERY_TIME) {
			setupDayShift.setSelected(true);
		} else {
			setupIgnore.setSelected(true);
		}
	}
	
	public int getSelection() {
		// Because one button is always on, falling past both checks means the ignore button is
		// selected, and that is reported as SETUP_NEVER.
		if (setupFirstRun.isSelected()) {
			return Rule.SETUP_FIRST_TIME;
		} else if (setupDayShift.isSelected()) {
			return Rule.SETUP_EVERY_TIME;
		}
		return Rule.SETUP_NEVER;
	}
}
