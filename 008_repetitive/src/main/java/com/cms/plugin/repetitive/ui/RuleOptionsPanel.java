/*
 * Combines the five rule option panels into one form and copies a Rule's options into them and
 * back out. setRule pushes each of the five option values into its sub-panel. fillRule writes each
 * sub-panel's current choice to the matching setter of the caller's Rule.
 */
package com.cms.plugin.repetitive.ui;

import com.cms.common.ui.component.CmsPanel;
import com.cms.plugin.repetitive.RepetitiveTaskController;
import com.cms.plugin.repetitive.core.Rule;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.util.ResourceBundle;

public class RuleOptionsPanel extends CmsPanel {	
	/**
	 * The sub-panels are created as field initializers, which run before the constructor body, so
	 * buildPanel can place them.
	 */
	private RuleOptionsSchedulingTypePanel schPanel = new RuleOptionsSchedulingTypePanel();	
	private RuleOptionsConditionsPanel condPanel = new RuleOptionsConditionsPanel();	
	private RuleOptionsDurationPanel durPanel = new RuleOptionsDurationPanel();
	private RuleOptionsSetupPanel setupPanel = new RuleOptionsSetupPanel();
	private RuleOptionsAlternatesPanel altPanel = new RuleOptionsAlternatesPanel();
		
	public RuleOptionsPanel() {
		buildPanel();
	}
	
	private void buildPanel() {
		// Content goes in columns 2 and 4, between gap columns. Each section has a separator row
		// and a content row two rows below it. 10dlu rows separate the three bands, and the last
		// row and column grow to take up extra space.
		FormLayout layout = new FormLayout(
				
				"left:5dlu:none,fill:pref:none,left:10dlu:none,fill:pref:none,left:5dlu:grow", 
				
				"top:5dlu:none,top:pref:none,top:3dlu:none,top:pref:none,bottom:10dlu:none," + 
				"bottom:pref:none,bottom:3dlu:none,bottom:pref:none,bottom:10dlu:none,bottom:pref:none, " +
				"bottom:3dlu:none,bottom:pref:none,bottom:5dlu:grow");
		
    	PanelBuilder builder = new PanelBuilder(this, layout);
    	
		CellConstraints cc = new CellConstraints();
		ResourceBundle uiText = RepetitiveTaskController.getBundle();
		
		builder.addSeparator(uiText.getString("schedulingType"), cc.xy(2,2));
		builder.add(schPanel,cc.xy(2,4));
		
		builder.addSeparator(uiText.getString("conditions"), cc.xy(4,2));
		builder.add(condPanel,cc.xy(4,4));
		
		// Duration spans columns 2 through 4, the full width taken by the two sections above it.
		builder.addSeparator(uiText.getString("duration"),cc.xyw(2,6,3));
		builder.add(durPanel,cc.xyw(2,8,3));
		
		builder.addSeparator(uiText.getString("setup"), cc.xy(2,10));
		builder.add(setupPanel,cc.xy(2,12));
		
		builder.addSeparator(uiText.getString("alternates"), cc.xy(4,10));
		builder.add(altPanel,cc.xy(4,12));
	}

	public void setRule(Rule r) {
		if (r == null) {
			// A null rule is replaced by a new Rule, so the panels show whatever defaults that
			// constructor sets.
			setRule(new Rule());
		} else {
			schPanel.setSelection(r.getSchedulingType());
			condPanel.setSelection( r.getConditionOption());
			durPanel.setSelection( r.getDurationOption());  
			setupPanel.setSelection (r.getSetupOption());
			altPanel.setSelection(r.getAlternatesOption());
		}		
	}
	
	public void fillRule(Rule r) {
		// r must not be null. Each panel's current choice overwrites the matching option on it.
		r.setSchedulingType (schPanel.getSelection());			
		r.setConditionOption( condPanel.getSelection());
		r.setDurationOption( durPanel.getSelection());
		r.setSetupOption (setupPanel.getSelection());
		r.setAlternatesOption(altPanel.getSelection());
	}
}
