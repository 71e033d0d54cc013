/*
 * Shows one MPS item as a header: its id, its description and a grid of quantities, run rate,
 * minimum run and default resource, all as read-only labels. The constructor stores the item and
 * builds every label at once, so the labels show the item's values at construction time.
 */
package com.cms.plugin.repetitive.mps.ui;

import com.cms.common.ui.BigDecimalDocument;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsPanel;
import com.cms.plugin.repetitive.mps.models.item.MPSItem;
import com.cms.plugin.repetitive.mps.models.item.Routing;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.math.BigDecimal;

public class ItemPanel extends SectionInfoPanel {

	private MPSItem item;
	
	/**
	 * The item must be assigned before init(), because init() and getDetailsPanel() read it to
	 * fill the labels.
	 */
	public ItemPanel(MPSItem item) {
		this.item = item;
		init();
	}

	@Override
	protected String getRowSpecs() {
		return "p, 3dlu, p, , 3dlu , p";
	}
	
	private void init() {
		// The id sits in column 3 beside its caption, while the description and the details grid
		// below it each span columns 1 to 3.
		builder.add(new CmsLabel(UI_TEXT.getString("mps.item") + ":"), cc.xy(1, 1));
		builder.add(new CmsLabel(item.getItemSummary().getId()), cc.xy(3, 1));
		builder.add(new CmsLabel(item.getItemSummary().getDescription()), cc.xyw(1, 3, 3));
		builder.add(getDetailsPanel(), cc.xyw(1, 5, 3));
	}	
	
	/**
	 * Builds a two-column grid of label/value pairs; values use quantityDocument (10 digits, 5 decimals)
	 * except the run rate.
	 */
	private CmsPanel getDetailsPanel() {
		// Both documents are used here only to format values for display, and the run rate gets
		// its own smaller size (6, 4).
		BigDecimalDocument quantityDocument = new BigDecimalDocument(10, 5, true, true);
		BigDecimalDocument runRateDocument = new BigDecimalDocument(6, 4, true, true);
		FormLayout layout = new FormLayout("30dlu, 3dlu,, right:50dlu, 3dlu, 30dlu, 3dlu, right:50dlu", 
				"top:p, 3dlu, top:p, 3dlu, top:p, 3dlu, top:p");
		CellConstraints cc = new CellConstraints();
		CmsPanel panel = new CmsPanel();
		PanelBuilder builder = new PanelBuilder(panel, layout);
		
		MPSItem.MPSItemSummary summary = item.getItemSummary();
		builder.add(new CmsLabel(UI_TEXT.getString("mps.qoh") + ":"), cc.xy(1, 1));
		builder.add(new CmsLabel(quantityDocument.formatValue(summary.getQuantityOnHand())), cc.xy(3, 1));
		builder.add(new CmsLabel(UI_TEXT.getString("mps.stdPack") + ":"), cc.xy(5, 1));
		builder.add(new CmsLabel(quantityDocument.formatValue(summary.getStandardPack())), cc.xy(7, 1));
		
		builder.add(new CmsLabel(UI_TEXT.getString("mps.safety") + ":"), cc.xy(1, 3));
		builder.add(new CmsLabel(quantityDocument.formatValue(summary.getSafetyStock())), cc.xy(3, 3));
		builder.add(new CmsLabel(UI_TEXT.getString("mps.mstPack") + ":"), cc.xy(5, 3));
		builder.add(new CmsLabel(quantityDocument.formatValue(summary.getMasterPack())), cc.xy(7, 3));
		
		builder.add(new CmsLabel(UI_TEXT.getString("mps.stdRate") + ":"), cc.xy(1, 5));
		// The run rate comes from the default routing. When none is set, the first alternate
		// routing is used, and when that is also null the value cell shows "/hour" alone.
		BigDecimal runRate = null;
		// routing stays null on the fallback path. An item without a default routing therefore
		// shows an empty resource cell, even when an alternate routing supplied the run rate.
		Routing routing = null;
		try {
			routing = item.getDefaultRouting();
			runRate = routing.getRunRate();
		} catch (MPSItem.DefaultRoutingNotSetException e) {
			Routing r = item.getFirstAlternateRouting();
			if (r != null)
				runRate = r.getRunRate();
		}
		builder.add(new CmsLabel(runRate != null? runRateDocument.formatValue(runRate) : "/hour"), cc.xy(3, 5));
		builder.add(new CmsLabel(UI_TEXT.getString("mps.minRun") + ":"), cc.xy(5, 5));
		// Minimum run is shown with plain String.valueOf, without the quantity formatting.
		builder.add(new CmsLabel(String.valueOf(summary.getMinimumRun())), cc.xy(7, 5));
		
		builder.add(new CmsLabel(UI_TEXT.getString("mps.dftResc") + ":"), cc.xy(1, 7));
		// The resource label spans columns 3 to 5 because resource names can be wider than a
		// single value column.
		builder.add(new CmsLabel(routing != null ? routing.getResource().toString() : ""), cc.xyw(3, 7, 3));
		return panel;
	}		
	
	public MPSItem getItem() {
		return item;
	}
	
}
