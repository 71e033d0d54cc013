/*
 * Shows three mutually exclusive radio buttons for a rule's run condition and converts between the
 * selected button and the Rule condition constants. The constructor creates the buttons and their
 * group in init before buildPanel lays them out, so that order must hold. Callers push a value in
 * with setSelection and read it back with getSelection.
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

public class RuleOptionsConditionsPanel extends CmsPanel {
	private CmsRadioButton condContinuous = null;
	private CmsRadioButton condSplit = null;
	private CmsRadioButton condContinuousScheduleSingleRun = null;
	
	public RuleOptionsConditionsPanel() {
		init();
		buildPanel();
	} 
	
	private void init() {
		ButtonGroup buttonGroup = new ButtonGroup();
		ResourceBundle uiText = RepetitiveTaskController.getBundle();		
		condSplit = new CmsRadioButton(uiText.getString("thisRunMayBeSplit"));
		condContinuous = new CmsRadioButton(uiText.getString("continuousRunRequired"));
		condContinuousScheduleSingleRun = new CmsRadioButton(uiText.getString("continuousRunRequiredScheduleSingleRun"));
		buttonGroup.add(condSplit);
		buttonGroup.add(condContinuous);
		buttonGroup.add(condContinuousScheduleSingleRun);
		// Preselecting the split option means one button is on from the start, and the group keeps
		// exactly one on after that, which getSelection relies on.
		buttonGroup.setSelected(condSplit.getModel(), true);
	}
	
	private void buildPanel() {
		// One column holds the buttons in rows 1, 3 and 5, and rows 2 and 4 are 3dlu spacers.
		FormLayout layout = new FormLayout(
		
				"left:pref:none", 
				
				"bottom:pref:none, bottom:3dlu:none, " + 	    	    	    
				"bottom:pref:none, bottom:3dlu:none, " +
				"bottom:pref:none");
		
		PanelBuilder builder = new PanelBuilder(this, layout);    	 		
		CellConstraints cc = new CellConstraints();
		
		builder.add(condSplit,cc.xy(1,1));
		builder.add(condContinuous,cc.xy(1,3));
		builder.add(condContinuousScheduleSingleRun,cc.xy(1,5));
	}
	
	// Condition options: 0 = run may be split, 1 = continuous run, 2 = continuous run scheduled as a single run
	public void setSelection(int conditionOption) {
		// A value that matches none of the three constants changes nothing, so the previous choice
		// stays selected; on a fresh panel that is split.
		if (conditionOption == Rule.CONDITION_CONTINUOUS_RUN) {
			condContinuous.setSelected( true);
		} else if  (conditionOption == Rule.CONDITION_MAY_BE_SPLIT) {
			condSplit.setSelected(true);
		}else if  (conditionOption == Rule.CONDITION_CONTINUOUS_RUN_SCHEDULE_SINGLE_RUN) {
			condContinuousScheduleSingleRun.setSelected(true);
		}		
	}

	public int getSelection() {		
		if (condContinuous.isSelected()) {
			return Rule.CONDITION_CONTINUOUS_RUN;
		} else if (condSplit.isSelected()) {
			return Rule.CONDITION_MAY_BE_SPLIT;
		}else {
			// Reached only when neither of the first two buttons is on, which means the single-run
			// button is selected.
			return Rule.CONDITION_CONTINUOUS_RUN_SCHEDULE_SINGLE_RUN;
		}
	}
}
