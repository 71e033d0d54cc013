/*
 * Builds a read-only balance summary inside the titled CRM panel. Each call to
 * setAccountsReceivable discards the previous grid and lays out six bold captions, colon
 * separators, an underline rule above the outstanding balance and, when a record is given, its six
 * amounts. The sequence setter only stores an option number in a field inherited from the parent
 * panel.
 */
package com.cms.plugin.jgo2.crm.ui;

import com.cms.common.ui.preferences.UIPrefs;
import com.cms.plugin.jgo2.JGo2TaskController;
import com.cms.plugin.jgo2.crm.model.AccountsReceivable;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class AccountsReceivablePanel extends CRMTitledPanel {
	/**
	 * Four columns: right-aligned captions, a 1dlu gap, centred colons and right-aligned amounts.
	 * Odd rows hold content with 3dlu gaps between them, except row 10, which is 0dlu so the rule
	 * in row 11 sits directly under the deduction amount.
	 */
	private FormLayout formLayout  = new FormLayout("right:pref, 1dlu, center:pref, right:pref","pref, 3dlu, pref, 3dlu, pref, 3dlu, pref, 3dlu, pref, 0dlu, pref, 3dlu, pref");
	private JPanel mainPanel = null;

	public AccountsReceivablePanel(JGo2TaskController controller) {
		super(controller, "Customer Balance Summary");
	}

	public void setAccountsReceivable(AccountsReceivable ar){
		// Removing the old grid first keeps repeated calls from stacking one summary panel on top
		// of another in the CENTER region.
		if (mainPanel != null) this.remove(mainPanel);

		PanelBuilder builder = new PanelBuilder(formLayout);
		CellConstraints cc   = new CellConstraints();
		
		builder.addLabel("<html><b>Current Charges</b></html>", cc.xy(1, 1));
		builder.addLabel("<html><b>Payments</b></html>", cc.xy(1, 3));
		builder.addLabel("<html><b>Adjustments</b></html>", cc.xy(1, 5));
		builder.addLabel("<html><b>Discount Taken</b></html>", cc.xy(1, 7));
		builder.addLabel("<html><b>Deduction Taken</b></html>", cc.xy(1, 9));
		builder.addLabel("<html><b>Outstanding Balance</b></html>", cc.xy(1, 13));
		
		builder.addLabel(":", cc.xy(3, 1));
		builder.addLabel(":", cc.xy(3, 3));
		builder.addLabel(":", cc.xy(3, 5));
		builder.addLabel(":", cc.xy(3, 7));
		builder.addLabel(":", cc.xy(3, 9));
		builder.addLabel(":", cc.xy(3, 13));
		
		builder.addLabel("____________________", cc.xy(4, 11));
		
		// With a null record the captions, colons and rule still show, but every amount cell stays
		// empty.
		if (ar != null){
			builder.addLabel(ar.getCharges(), cc.xy(4, 1));
			builder.addLabel(ar.getPayments(), cc.xy(4, 3));
			builder.addLabel(ar.getAdjustments(), cc.xy(4, 5));
			builder.addLabel(ar.getDiscountTaken(), cc.xy(4, 7));
			builder.addLabel(ar.getDeductionTaken(), cc.xy(4, 9));
			builder.addLabel(ar.getOutstandingBalance(), cc.xy(4, 13));
		}
		
        mainPanel = builder.getPanel();
        mainPanel.setBackground(UIPrefs.getBackgroundColor());
        mainPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        
		add(mainPanel, BorderLayout.CENTER);
	}

	public void setAccountsReceivableSequence(int optionNumber){ this.optionNumber = optionNumber; }
}
