package com.cms.plugin.repetitive.util;

import com.cms.common.ui.component.CmsDialog;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsTabbedPane;
import com.cms.plugin.repetitive.RepetitiveTaskController;
import com.cms.plugin.repetitive.core.Rule;
import com.cms.plugin.repetitive.models.RuleOptionListener;
import com.cms.plugin.repetitive.ui.ProductionRuleGeneralPanel;
import com.cms.plugin.repetitive.ui.RuleDefinitionPanel;
import com.cms.plugin.repetitive.ui.RuleOptionsPanel;
import com.cms.plugin.repetitive.ui.VariableSafetyStockPanel;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.util.ResourceBundle;

/**
 * Panel for editing a production rule: general settings on top and
 * the rule definition, variable safety stock and options tabs below
 * 
 */
public class RulePanel extends CmsPanel implements RuleOptionListener {

	private VariableSafetyStockPanel vssPanel;

	private RuleDefinitionPanel rulePanel;

	private RuleOptionsPanel optionsPanel;

	private ProductionRuleGeneralPanel generalPanel;

	private CmsTabbedPane tabbedPane;

	public RulePanel(CmsDialog dialog) {
		vssPanel = new VariableSafetyStockPanel();
		rulePanel = new RuleDefinitionPanel();
		optionsPanel = new RuleOptionsPanel();
		generalPanel = new ProductionRuleGeneralPanel(dialog);
		// RulePanel listens to the general panel so that its option choices enable or disable
		// tabs; cleanup removes this listener again.
		generalPanel.addRuleOptionListener(this);

		// buildPanel is called only after all sub-panels exist, because it adds them to the
		// layout.
		buildPanel();
	} // End Constructor

	public void setMode(int mode) {
		this.generalPanel.setMode(mode);
	}

	public int getMode() {
		return this.generalPanel.getMode();
	}

	private void buildPanel() {
		FormLayout layout = new FormLayout("fill:pref:grow",
				"bottom:pref:none,"
						+ "bottom:pref:grow");

		PanelBuilder builder = new PanelBuilder(this, layout);
		CellConstraints constraints = new CellConstraints();

		// Add the general panel to the builder
		builder.add(generalPanel, constraints.xy(1, 1));

		buildTabbedPane();
		// Disable the variable safety stock tab until it is enabled through the rule options
		tabbedPane.setEnabledAt(1, false);
		builder.add(tabbedPane, constraints.xy(1, 2));

	} // End buildPanel()

	/**
	 * Create the tabbed pane
	 * 
	 */
	private void buildTabbedPane() {
		ResourceBundle bundle = RepetitiveTaskController.getBundle();
		tabbedPane = new CmsTabbedPane();
		tabbedPane.addTab(bundle.getString("ruleDefinition"), rulePanel);
		tabbedPane.addTab(bundle.getString("variableSafetyStock"), vssPanel);
		tabbedPane.addTab(bundle.getString("options"), optionsPanel);
	} // End buildTabbedPane();

	/**
	 * Set the panel's data to match that of the passed rule
	 * 
	 * @param rule
	 *            The production rule whose data will be used to set the panel's
	 *            data
	 */
	public void setRule(Rule rule) {
		rulePanel.setRule(rule);
		vssPanel.setRule(rule);
		optionsPanel.setRule(rule);
		generalPanel.setRule(rule);
	} // End setRule()

	/**
	 * Fill out the passed rule to match the data entered in this panel
	 * 
	 * @param rule
	 *            The rule to be modified
	 * 
	 * @return <code>true</code> if the passed rule was modified, or
	 *         <code>false</code> if the general panel could not fill the rule
	 */
	public boolean fillRule(Rule rule) {
		boolean toReturn;
		// The general panel acts as a gate: when it cannot fill the rule, the other tabs leave the
		// rule untouched and false is returned.
		if ((toReturn = generalPanel.fillRule(rule))) {
			vssPanel.fillRule(rule);
			rulePanel.fillRule(rule);
			optionsPanel.fillRule(rule);
		}
		return toReturn;
	} // End fillRule()

	/**
	 * @see com.cms.plugin.repetitive.models.RuleOptionListener#optionSelected(boolean,
	 *      boolean)
	 */
	public void optionSelected(boolean ruleDefinitionEnabled,
			boolean variableSafetyStockEnabled) {

		// If the rule definition tab is being disabled while selected, move the selection to the
		// variable safety stock tab before disabling it, so a disabled tab is never left showing.
		if (tabbedPane.getSelectedIndex() == 0 && !ruleDefinitionEnabled)
			tabbedPane.setSelectedIndex(1);
		tabbedPane.setEnabledAt(0, ruleDefinitionEnabled);

		// This check runs after the first block, so a selection moved to tab 1 above is moved back
		// to tab 0 when the variable safety stock tab is disabled too.
		if (tabbedPane.getSelectedIndex() == 1 && !variableSafetyStockEnabled)
			tabbedPane.setSelectedIndex(0);
		tabbedPane.setEnabledAt(1, variableSafetyStockEnabled);
	} // End optionSelected()

	/**
	 * Detaches this panel from the general panel; call it when the dialog is closed so no further
	 * option events reach this panel.
	 */
	public void cleanup() {
		generalPanel.cleanup();
		generalPanel.removeRuleOptionListener(this);
	}

} // End class RulePanel
