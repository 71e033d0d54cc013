/*
 * Stacks the billing lines table of a BillingSummary, five rows high, above its totals panel.
 * Under BorderLayout the north table keeps its preferred height and the totals fill the rest. Both
 * panels are exposed through getters.
 */
package com.cms.plugin.servicetickets.ui.billing;

import com.cms.common.ui.component.CmsPanel;
import com.cms.plugin.servicetickets.models.BillingSummary;

import java.awt.BorderLayout;

public class BillingSummaryPanel extends CmsPanel {

	private BillingDetailsListPanel  listPanel;
	private BillingTotalsPanel totalsPanel;

	public BillingSummaryPanel(BillingSummary model) {
		super(new BorderLayout());

		listPanel = new BillingDetailsListPanel(model.getBillingDetailsList(),5);
        totalsPanel = new BillingTotalsPanel(model.getBillingTotals());


        add(listPanel, BorderLayout.NORTH );
        add(totalsPanel, BorderLayout.CENTER );
	}

	public BillingDetailsListPanel getListPanel() {
		return listPanel;
	}

	public BillingTotalsPanel getTotalsPanel() {
		return totalsPanel;
	}

}
