/*
 * Keeps one ScheduledProductionPanel tab per selected whiteboard resource. Each tab is titled with
 * the department code minus its first three characters, a hyphen, and the resource code.
 * selectedResources records which resources have tabs, and every lookup by title assumes it
 * matches the open tabs. whiteBoardResources mirrors the full list passed to refresh. Production
 * selection and BOM analyzer events are ignored, and color coding changes are passed to each open
 * tab.
 */
package com.cms.plugin.scheduler52.ui;

import com.cms.common.resource.BasicResource;
import com.cms.common.resource.BasicResourceList;
import com.cms.common.scheduler_refactored.models.ResourceTableModel;
import com.cms.common.ui.component.SplittableTabbedPane;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.production.core.PlannedProduction;
import com.cms.production.core.WhiteBoardResource;
import com.cms.production.core.WorkOrderBOMProblemList;
import com.cms.production.models.ColorCodingModeListener;
import com.cms.production.models.WhiteBoardListener;
import com.cms.production.ui.ScheduledProductionPanel;
import com.cms.production.ui.WhiteBoardPanel;

import java.awt.Dimension;

public class ResourceProductionSplittableTabbedPane extends SplittableTabbedPane
		implements WhiteBoardListener, ColorCodingModeListener {

	private BasicResourceList selectedResources = new BasicResourceList();
	private BasicResourceList whiteBoardResources = new BasicResourceList();
	private boolean isInquiryMode;
	private int colorCodingMode;

	public ResourceProductionSplittableTabbedPane() {
		setPreferredSize(new Dimension(800, 190));
	}

	/**
	 * removeTab also drops the resource from selectedResources. After that, the first entry in
	 * whiteBoardResources equal to the resource is removed.
	 */
	public void removeResource(BasicResource resource) {
		if (selectedResources.contains(resource)) {
			removeTab(resource.getDepartmentCode().substring(3) + "-"
					+ resource.getResourceCode());

		}
		boolean found = false;
		for (int i = 0; i < whiteBoardResources.getDataCount() && !found; i++) {
			if (whiteBoardResources.getBasicResource(i).equals(resource)) {
				whiteBoardResources.removeResource(i);
				found = true;
			}
		}
	}

	public void productionSelected(PlannedProduction production) {
	}

	/**
	 * Previously selected resources are looked up by department and resource code in the new list.
	 * Those that are found get their existing tab refreshed in place and are re-added. The
	 * requested selection then goes through resourceSelected, which skips any resource already
	 * kept.
	 */
	public void refresh(BasicResourceList resources, BasicResourceList selected) {
		whiteBoardResources.clearData();
		whiteBoardResources.addAll(resources);
		BasicResourceList previousSelection = selectedResources.copy();
		selectedResources.clearData();
		for (int i = 0; i < previousSelection.getDataCount(); i++) {
			WhiteBoardResource r = (WhiteBoardResource) previousSelection.getBasicResource(i);
			WhiteBoardResource newResource = (WhiteBoardResource) resources.getResource(r
					.getDepartmentCode(), r.getResourceCode());
			if (newResource != null) {
				ScheduledProductionPanel p = (ScheduledProductionPanel) getTabFor(r
						.getDepartmentCode().substring(3)
						+ "-" + r.getResourceCode());
				p.refreshResource(newResource);
				selectedResources.addResource(newResource);
			}
		}
		for (int i = 0; i < selected.getDataCount(); i++) {
			resourceSelected((WhiteBoardResource) selected.getBasicResource(i));
		}
	}

	/**
	 * A resource equal to one already selected is ignored. A new tab is built from the resource
	 * list stored under the WhiteBoardPanel property for the scheduler, using the current inquiry
	 * mode.
	 */
	public void resourceSelected(WhiteBoardResource resource) {
		boolean found = false;
		for (int i = 0; i < selectedResources.getDataCount() && !found; i++) {
			WhiteBoardResource r = (WhiteBoardResource) selectedResources
					.getBasicResource(i);
			if (r.equals(resource))
				found = true;
		}
		if (!found) {
			selectedResources.addResource(resource);
			ScheduledProductionPanel p = new ScheduledProductionPanel(
					((ResourceTableModel) WhiteBoardPanel
							.getProperty("ResourceListModel_"
									+ SelectorFactory.SCHEDULER)).getResources(),
					isInquiryMode());
			p.refreshResource(resource);
			addTab(resource.getDepartmentCode().substring(3) + "-"
					+ resource.getResourceCode(), p);
		}
	}

	public void refreshBOMAnalyzerData(WorkOrderBOMProblemList problems) {
	}

	/**
	 * split drops trailing empty strings. For example, a department code of "XYZ12" with an empty
	 * resource code gives the title "12-", which splits to ["12"]; the length-1 case therefore
	 * matches an empty resource code. Only the first match is removed, and its panel is cleaned up
	 * before the tab goes.
	 */
	@Override
	public void removeTab(String title) {
		String[] ss = title.split("-");
		for (int i = 0; i < selectedResources.getDataCount(); i++) {
			BasicResource r = selectedResources.getBasicResource(i);
			if (r.getDepartmentCode().substring(3).equals(ss[0])) {
				if ((ss.length == 1 && r.getResourceCode().equals(""))
						|| (ss.length > 1 && r.getResourceCode().equals(ss[1]))) {
					selectedResources.removeResource(i);
					((ScheduledProductionPanel) getTabFor(title)).cleanup();
					super.removeTab(title);
					break;
				}
			}
		}
	}

	/**
	 * Starts at 0 and does nothing when the mode is unchanged, so tabs are only updated on a real
	 * change.
	 */
	public void colorCodingModeUpdate(int newColorCodingMode) {
		int oldColorCodingMode = colorCodingMode;
		colorCodingMode = newColorCodingMode;
		if (oldColorCodingMode == colorCodingMode)
			return;

		for (int i = 0; i < selectedResources.getDataCount(); i++) {
			WhiteBoardResource r = (WhiteBoardResource) selectedResources
					.getBasicResource(i);
			ScheduledProductionPanel tab = (ScheduledProductionPanel) getTabFor(r
					.getDepartmentCode().substring(3)
					+ "-" + r.getResourceCode());
			tab.updateColorCodingMode(newColorCodingMode);
		}
	}

	/**
	 * Read only when a new tab is created; changing the mode later does not affect tabs that are
	 * already open.
	 */
	public boolean isInquiryMode() {
		return isInquiryMode;
	}

	public void setInquiryMode(boolean isInquiryMode) {
		this.isInquiryMode = isInquiryMode;
	}
}
