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

/**
 * The panel used to display alternate specific policies.
 */
public class RuleOptionsAlternatesPanel extends CmsPanel {

	private CmsRadioButton altSafetyStock = null;
	private CmsRadioButton altNetBalance = null;
	private CmsRadioButton altIgnore = null;

	/**
     * The <code>RuleOptionsAlternatesPanel</code> is the panel used to set the alternate preferences.
     *
     */
	public RuleOptionsAlternatesPanel() {
		super();
		init();
		buildPanel();
	}


	/**
	 * Initialize the panel.
	 */
	private void init() {
		ButtonGroup group = new ButtonGroup();
		ResourceBundle rb = RepetitiveTaskController.getBundle();

		// Labels come from the plugin bundle, so a missing key throws MissingResourceException
		// while the panel is built.
		altSafetyStock = new CmsRadioButton(rb.getString("useAlternatesToMaintainSafetyStock"));
		altNetBalance = new CmsRadioButton(rb.getString("useAlternatesToMaintainPositiveNetBalance"));
		altIgnore = new CmsRadioButton(rb.getString("dontUseAlternates"));

		group.add(altSafetyStock);
		group.add(altNetBalance);
		group.add(altIgnore);

		// Ignoring alternates is the default until setSelection is called.
		group.setSelected(altIgnore.getModel(), true);
	}

	/**
	 * Build the panel.
	 */
	private void buildPanel() {
		FormLayout layout = new FormLayout("left:pref:none",
				"bottom:pref:none, bottom:3dlu:none, bottom:pref:none, bottom:3dlu:none, bottom:pref:none");
		PanelBuilder pb = new PanelBuilder(this, layout);
		CellConstraints cc = new CellConstraints();

		pb.add(altSafetyStock, cc.xy(1, 1));
		pb.add(altNetBalance, cc.xy(1, 3));
		pb.add(altIgnore, cc.xy(1, 5));
	}

	/**
	 * Sets this panel's alternate selection.
	 * @param selection 1 for safety stock, 2 for positive net balance, anything else to ignore alternates
	 */
	public void setSelection(int selection) {
		// Codes are 1 for safety stock and 2 for positive net balance. Any other value, including
		// 0 from getSelection, selects ignore, so a get/set round trip keeps the choice.
		if(selection == Rule.ALTERNATES_SAFETY_STOCK) {
			altSafetyStock.setSelected(true);
		} else if(selection == Rule.ALTERNATES_POSITIVE_NET_BALANCE) {
			altNetBalance.setSelected(true);
		} else {
			altIgnore.setSelected(true);
		}
	}

	/**
	 * Return the integer representation of this panel's alternate selection.
	 * @return 1 for safety stock, 2 for positive net balance, 0 to ignore alternates
	 */
	public int getSelection() {
		// Exactly one button is selected because of the group, so the first match decides the
		// result.
		if(altSafetyStock.isSelected()) {
			return Rule.ALTERNATES_SAFETY_STOCK;
		} else if(altNetBalance.isSelected()) {
			return Rule.ALTERNATES_POSITIVE_NET_BALANCE;
		} else {
			return Rule.ALTERNATES_NEVER;
		}
	}
}
