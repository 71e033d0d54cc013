package com.cms.plugin.repetitive.ui;

import com.cms.common.ui.component.CmsPanel;
import com.cms.plugin.repetitive.RepetitiveTaskController;
import com.cms.plugin.repetitive.core.Rule;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.util.ResourceBundle;

public class RuleDefinitionPanel extends CmsPanel {
	private RuleDefinitionRuleTypePanel ruleTypePanel = new RuleDefinitionRuleTypePanel();
	private RuleDefinitionSchedulePeriodPanel schedPeriodPanel = new RuleDefinitionSchedulePeriodPanel();

	
	public RuleDefinitionPanel() {
		buildPanel();
	}
	
	private void buildPanel() {
		FormLayout fl = new FormLayout("left:3dlu:none, fill:pref:none, left:3dlu:none", 
				"bottom:3dlu:none,bottom:pref:none,bottom:pref:none,bottom:5dlu:none,bottom:pref:none,bottom:pref:none,bottom:3dlu:none");
		
		PanelBuilder pb = new PanelBuilder(this, fl);
		CellConstraints cc = new CellConstraints();
		
		ResourceBundle bundle = RepetitiveTaskController.getBundle();
		
		// The section titles come from the plugin's resource bundle, so these keys must exist
		// there or getString throws.
		pb.addSeparator(bundle.getString("ruleType"), cc.xy(2, 2));
		// Rows 1, 4 and 7 are spacer rows in the layout; the content sits in column 2, between two
		// 3dlu margin columns.
		pb.add(ruleTypePanel, cc.xy(2,3));
		
		pb.addSeparator(bundle.getString("schedulePeriod"), cc.xy(2, 5));
		pb.add(schedPeriodPanel, cc.xy(2,6));
	}
	
	/**
	 * Fills in the appropriate values of the Rule object
	 * @param rule the object representing the values to persist
	 */
	public void fillRule(Rule rule) {
		// The rule is passed to both sub-panels in turn, so each one fills only its own fields on
		// the same object.
		ruleTypePanel.fillRule(rule);
		schedPeriodPanel.fillRule(rule);
	}
	
	/**
	 * Assigns values to the components of this panel
	 * @param rule the rule object to use for assigning component values
	 */
	public void setRule(Rule rule) {
		ruleTypePanel.setRule(rule);
		schedPeriodPanel.setRule(rule);
	}
}
