/*
 * Builds the dashboard screen. A split pane puts the main dashboard panel above a details area,
 * and the details area holds a selected-resource header and eight tabbed detail panels. A resource
 * selector is offered as a separate docked view. The main panel is the hub: selector events reach
 * it, and it notifies each detail panel and this view through DashboardListener. Most public
 * methods delegate to the main panel, which also serves as the data wrapper and the viewing-mode
 * and threshold listener. getViewDescriptors returns the selector and main descriptors for the
 * host to place.
 */
package com.cms.plugin.dashboard.ui;

import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.resource.BasicResource;
import com.cms.common.resource.BasicResourceList;
import com.cms.common.scheduler_refactored.models.ResourceTableModel;
import com.cms.common.scheduler_refactored.models.ViewUpdateListener;
import com.cms.common.scheduler_refactored.ui.ResourceSelectorPanel;
import com.cms.common.scheduler_refactored.util.TemplateSelectionListener;
import com.cms.common.ui.CmsUIDefaults;
import com.cms.common.ui.PluginScreen;
import com.cms.common.ui.ViewDescriptor;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsSplitPane;
import com.cms.common.ui.component.CmsTabbedPane;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.plugin.dashboard.EfficiencyThresholdListener;
import com.cms.plugin.dashboard.ViewingModeListener;
import com.cms.plugin.dashboard.core.DashboardResource;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ResourceBundle;

/**
 * Main view screen for Dashboard plugin.
 */
@SuppressWarnings("serial")
public class DashboardView extends PluginScreen implements DashboardListener {

	/**
	 * Handles loading/selection of resources in dashboard view.
	 */
	private ViewDescriptor toolWindowWrapperBottomPanelSelector;

	/**
	 * Main dashboard
	 */
	private ViewDescriptor vdMain;

	/**
	 * Filled again on each getViewDescriptors call; the same array instance is returned every
	 * time.
	 */
	private ViewDescriptor views[] = new ViewDescriptor[2];

	/**
	 * Main dashboard panel.
	 */
	private MainDashboardPanel mainPanel;
	private ResourceSelectorPanel resourceSelectorPanel;
	private CurrentLabourPanel currentLabourPanel;
	private ConsumedLabourPanel consumedLabourPanel;
	private ProductionSummaryPanel productionSummaryPanel;
	private ProductionDetailsPanel productionDetailsPanel;
	private CurrentMaterialsPanel currentMaterialsPanel;
	private ConsumedMaterialsPanel consumedMaterialsPanel;
	private ResourceActivityPanel resourceActivityPanel;
	private ScrapPanel scrapPanel;

	private CmsLabel lblSelectedResource;
	private CmsPanel labelPanel;
	private CmsPanel detailsPanel;

	/**
	 * Creates a new Dashboard view with all required components.
	 */
	public DashboardView() {
		// All panels are created before they are wired and tabbed, because initListeners and
		// addTab need them non-null.
		resourceSelectorPanel = SelectorFactory.getResourceSelectorPanel(SelectorFactory.DASHBOARD);
		currentLabourPanel = new CurrentLabourPanel();
		consumedLabourPanel = new ConsumedLabourPanel();
		productionSummaryPanel = new ProductionSummaryPanel();
		productionDetailsPanel = new ProductionDetailsPanel();
		currentMaterialsPanel = new CurrentMaterialsPanel();
		consumedMaterialsPanel = new ConsumedMaterialsPanel();
		resourceActivityPanel = new ResourceActivityPanel();
		scrapPanel = new ScrapPanel();

		setLayout(new BorderLayout());

		// A key missing from this bundle makes getString throw MissingResourceException, stopping
		// construction.
		ResourceBundle bundle = ResourceBundle.getBundle("com.cms.plugin.dashboard.DashboardText");

		mainPanel = new MainDashboardPanel();
		// Two-way wiring: the selector's selections reach the main panel, and the main panel's
		// view updates go back to the selector.
		resourceSelectorPanel.addSelectorListener(mainPanel);
		mainPanel.addViewUpdateListener(resourceSelectorPanel);
		// Runs only after the main panel and every detail panel exist.
		initListeners();

		// View for resource selection
		toolWindowWrapperBottomPanelSelector = new ViewDescriptor("resourceSelector",
				bundle.getString("Dashboard.resourceSelector"), resourceSelectorPanel,
				"SOUTH", "resize=0.15;floatable=true;");

		// Core view for Dashboard
		vdMain = new ViewDescriptor("dashboard", bundle.getString("Plugin.name"), this,
				"MAIN", "resize=0.85;");

		// Tabs appear in the order they are added.
		CmsTabbedPane tabbedPane = new CmsTabbedPane();
		tabbedPane.addTab(bundle.getString("Dashboard.currentLabour"), currentLabourPanel);
		tabbedPane.addTab(bundle.getString("Dashboard.consumedLabour"), consumedLabourPanel);
		tabbedPane.addTab(bundle.getString("Dashboard.productionSummary"), productionSummaryPanel);
		tabbedPane.addTab(bundle.getString("Dashboard.productionDetails"), productionDetailsPanel);
		tabbedPane.addTab(bundle.getString("Dashboard.currentMaterials"), currentMaterialsPanel);
		tabbedPane.addTab(bundle.getString("Dashboard.consumedMaterials"), consumedMaterialsPanel);
		tabbedPane.addTab(bundle.getString("Dashboard.resourceActivity"), resourceActivityPanel);
		tabbedPane.addTab(bundle.getString("Dashboard.scrap"), scrapPanel);

		detailsPanel = new CmsPanel();
		detailsPanel.setLayout(new GridBagLayout());
		labelPanel = new CmsPanel();
		// Shows "None" until the first resourceSelected call replaces it.
		lblSelectedResource = new CmsLabel("None");
		lblSelectedResource.setFont(CmsUIDefaults.getHeaderFont());
		CmsLabel jLabel = new CmsLabel("Selected Resource: ");
		jLabel.setFont(CmsUIDefaults.getHeaderFont());
		labelPanel.add(jLabel);
		labelPanel.add(lblSelectedResource);
		Insets noInsets = new Insets(0, 0, 0, 0);
		// Row 0 has vertical weight 0, so the header takes only its own height; row 1 has weight 1
		// and fills BOTH ways, so the tabs take the rest of the space.
		detailsPanel.add(labelPanel, new GridBagConstraints(0, 0, 1, 1, 1, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				noInsets, 0, 0));
		detailsPanel.add(tabbedPane, new GridBagConstraints(0, 1, 1, 1, 1, 1,
				GridBagConstraints.WEST, GridBagConstraints.BOTH,
				noInsets, 0, 0));

		// combine the two panels via split pane.
		CmsSplitPane splitPane = new CmsSplitPane(CmsSplitPane.VERTICAL_SPLIT);
		splitPane.setTopComponent(mainPanel);
		splitPane.setBottomComponent(detailsPanel);
		// The proportional divider location only takes effect once the split pane has a size, so
		// the resize weight gives the dashboard the same share when the pane is first laid out.
		splitPane.setDividerLocation(0.75);
		splitPane.setResizeWeight(0.75);

		add(splitPane, BorderLayout.CENTER);
	}

	public void clearDashboard() {
		mainPanel.clearDashboard();
	}

	public void addTemplateSelectionListener(TemplateSelectionListener listener) {
		mainPanel.addTemplateSelectionListener(listener);
	}

	public void removeTemplateSelectionListener(TemplateSelectionListener listener) {
		mainPanel.removeTemplateSelectionListener(listener);
	}

	/**
	 * The main panel is returned as is, so callers act on the live dashboard state.
	 */
	public CmsDataModelWrapper getDataWrapper() {
		return mainPanel;
	}

	public void addViewUpdateListener(ViewUpdateListener listener) {
		mainPanel.addViewUpdateListener(listener);
	}

	public void removeViewUpdateListener(ViewUpdateListener listener) {
		mainPanel.removeViewUpdateListener(listener);
	}

	/**
	 * Registers the detail panels and this view as dashboard listeners.
	 */
	private void initListeners() {
		mainPanel.addDashboardListener(currentLabourPanel);
		mainPanel.addDashboardListener(consumedLabourPanel);
		mainPanel.addDashboardListener(productionSummaryPanel);
		mainPanel.addDashboardListener(productionDetailsPanel);
		mainPanel.addDashboardListener(currentMaterialsPanel);
		mainPanel.addDashboardListener(consumedMaterialsPanel);
		mainPanel.addDashboardListener(resourceActivityPanel);
		mainPanel.addDashboardListener(scrapPanel);
		// This view registers too, so the header label follows the selection.
		mainPanel.addDashboardListener(this);
	}

	public ViewingModeListener getViewingModeListener() {
		return mainPanel;
	}

	public EfficiencyThresholdListener getEfficiencyThresholdListener() {
		return mainPanel;
	}

	public ResourceTableModel getResourceTableModel() {
		return resourceSelectorPanel.getResourceTableModel();
	}

	public BasicResourceList getMonitoredResources() {
		// Returns a new empty list instead of null when there is no main panel.
		if (mainPanel == null) {
			return new BasicResourceList();
		}
		return mainPanel.getMonitoredResources();
	}

	public ViewDescriptor[] getViewDescriptors() {
		// Index 0 is the selector, docked south; index 1 is the dashboard view itself.
		views[0] = toolWindowWrapperBottomPanelSelector;
		views[1] = vdMain;
		return views;
	}

	@Override
	public void setCursor(Cursor cursor) {
		// The same cursor is pushed to each child panel and the main panel, so a busy cursor shows
		// over the whole screen and not only this container's own area.
		super.setCursor(cursor);
		resourceSelectorPanel.setCursor(cursor);
		currentLabourPanel.setCursor(cursor);
		consumedLabourPanel.setCursor(cursor);
		productionSummaryPanel.setCursor(cursor);
		productionDetailsPanel.setCursor(cursor);
		currentMaterialsPanel.setCursor(cursor);
		consumedMaterialsPanel.setCursor(cursor);
		resourceActivityPanel.setCursor(cursor);
		scrapPanel.setCursor(cursor);

		// Main Dashboard
		mainPanel.setCursor(cursor);
	}

	@Override
	public void resourceSelected(DashboardResource resource) {
		// The resource must be non-null; code "M12" and name "Lathe" give "M12 - Lathe".
		lblSelectedResource.setText(resource.getResourceCode() + " - " + resource.getResourceName());
	}

	/**
	 * Removal leaves the header label unchanged.
	 */
	@Override
	public void removeResource(BasicResource resource) {
		//not implemented
	}

	/**
	 * A refresh leaves the header label as it is.
	 */
	@Override
	public void refresh(BasicResourceList monitoredResources, BasicResourceList resourceList) {
		//not implemented
	}
}
