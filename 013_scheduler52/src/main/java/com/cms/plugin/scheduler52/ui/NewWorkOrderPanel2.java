/*
 * Builds a one-column form that shows the selected part above four labelled selector drop-downs:
 * stock location, project, alternate method and order item, each obtained from SelectorFactory for
 * the scheduler. The constructor creates the selectors first and then lays them out. Callers read
 * the user's choices through the component getters and set the part shown at the top with
 * setSelectedPart.
 */
package com.cms.plugin.scheduler52.ui;

import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.common.ui.generic_selector.client_filtering_selector.LocalComboBoxSelector;
import com.cms.plugin.scheduler52.NewSchedulerTaskController;
import com.cms.plugin.scheduler52.core.SimplePart;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import java.awt.Dimension;
import java.util.ResourceBundle;

public class NewWorkOrderPanel2 extends CmsPanel {
	private CmsLabel partLabel = new CmsLabel();

	private LocalComboBoxSelector projectSelector;

	private LocalComboBoxSelector alternateMethodSelector;

	private LocalComboBoxSelector orderItemSelector;

	private LocalComboBoxSelector stockLocationSelector;

	/**
	 * Lower bound in pixels for the part label's preferred width, so a short part number still
	 * leaves the form column at least this wide.
	 */
	private static final int MIN_WIDTH = 250;

	public NewWorkOrderPanel2() {
		init();
		buildPanel();
	}

	/**
	 * Must run before buildPanel, because buildPanel adds these selector fields to the form and
	 * would otherwise receive nulls.
	 */
	private void init() {
		projectSelector = SelectorFactory.getProjectSelector(SelectorFactory.SCHEDULER);
		alternateMethodSelector = SelectorFactory.getAlternativeProductionMethodSelector(SelectorFactory.SCHEDULER);
		orderItemSelector = SelectorFactory.getOrderItemSelector(SelectorFactory.SCHEDULER);
		stockLocationSelector = SelectorFactory.getStockLocationSelector(SelectorFactory.SCHEDULER);
	}

	private void buildPanel() {
		// All content sits in column 2; columns 1 and 3 are fixed 6dlu side margins.
		FormLayout layout = new FormLayout("left:6dlu:none,fill:pref:none,left:6dlu:none");
		RowSpec contentRow = new RowSpec(RowSpec.BOTTOM, Sizes.DEFAULT, 0.0);
		RowSpec groupGapRow = new RowSpec(RowSpec.BOTTOM, Sizes.dluY(10), 0.0);
		RowSpec marginRow = new RowSpec(RowSpec.BOTTOM, Sizes.dluY(6), 0.0);
		PanelBuilder builder = new PanelBuilder(this, layout);
		CellConstraints cc = new CellConstraints();
		ResourceBundle uiText = NewSchedulerTaskController.getBundle();

		// Rows are appended one at a time, so each cc.xy row index must match the number of rows
		// appended so far. The margin is row 1 and the part label row 2. Each later group adds a
		// gap row and two content rows, putting its label and selector at rows 4/5, 7/8, 10/11 and
		// 13/14.
		builder.appendRow(marginRow);
		builder.appendRow(contentRow);
		builder.add(partLabel, cc.xy(2, 2));

		builder.appendRow(groupGapRow);
		builder.appendRow(contentRow);
		builder.appendRow(contentRow);
		builder.addLabel(uiText.getString("stockLocation") + ":", cc.xy(2, 4));
		builder.add(stockLocationSelector, cc.xy(2, 5));

		builder.appendRow(groupGapRow);
		builder.appendRow(contentRow);
		builder.appendRow(contentRow);
		builder.addLabel(uiText.getString("project") + ":", cc.xy(2, 7));
		builder.add(projectSelector, cc.xy(2, 8));

		builder.appendRow(groupGapRow);
		builder.appendRow(contentRow);
		builder.appendRow(contentRow);
		builder.addLabel(uiText.getString("alternateMethod") + ":", cc.xy(2, 10));
		builder.add(alternateMethodSelector, cc.xy(2, 11));

		builder.appendRow(groupGapRow);
		builder.appendRow(contentRow);
		builder.appendRow(contentRow);
		builder.addLabel(uiText.getString("orderItem") + ":", cc.xy(2, 13));
		builder.add(orderItemSelector, cc.xy(2, 14));

		builder.appendRow(marginRow);

	}

	/**
	 * Only enables or disables the stock location selector; its current value is left unchanged.
	 */
	public void setStockLocationFieldEditable(boolean b) {
		stockLocationSelector.setEnabled(b);
	}

	public LocalComboBoxSelector getStockLocationSelectorComponent() {
		return stockLocationSelector;
	}

	public LocalComboBoxSelector getProjectSelectorComponent() {
		return projectSelector;
	}

	public LocalComboBoxSelector getAlternateMethodSelectorComponent() {
		return alternateMethodSelector;
	}

	public LocalComboBoxSelector getOrderItemSelectorComponent() {
		return orderItemSelector;
	}

	/**
	 * part must be non-null. For example, part number "A1" with description "Bolt" shows "A1
	 * [Bolt]". If the label's natural width is 120, its preferred width becomes 250; if it is 300,
	 * it stays 300. The height is kept as computed.
	 */
	public void setSelectedPart(SimplePart part) {
		partLabel.setText(part.getPartNumber() + "    [" + part.getDescription() + "]");
		Dimension d = partLabel.getPreferredSize();
		partLabel
				.setPreferredSize(new Dimension(Math.max(MIN_WIDTH, d.width), d.height));
	}

}
