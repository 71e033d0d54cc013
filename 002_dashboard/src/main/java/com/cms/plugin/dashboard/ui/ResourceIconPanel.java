package com.cms.plugin.dashboard.ui;

import com.cms.common.dates.ComplexDate;
import com.cms.common.ui.CmsUIDefaults;
import com.cms.common.ui.component.CmsPanel;
import com.cms.plugin.dashboard.core.CurrentActivity;
import com.cms.plugin.dashboard.core.DashboardResource;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.JFrame;

/**
 * Stacks a histogram above a downtime clock for one resource. All setters forward to these two
 * child panels.
 */
public class ResourceIconPanel extends CmsPanel { 
	
	private Histogram histogram;
	private DownTimeClockPanel downTimeClockPanel;
	
	/**
	 * Constructor with the backing resource.
	 * @param resource the backing resource
	 */
	public ResourceIconPanel(DashboardResource resource) {
		super();
		setBackground(CmsUIDefaults.getColorWhite());
		// Both child panels are given the same resource. The histogram's copy is the one
		// getResource returns.
		histogram = new Histogram(resource);
		downTimeClockPanel =  new DownTimeClockPanel(resource);

		buildPanel();
	}
 
	/**
	 * Build the JPanel
	 */ 
	private void buildPanel() {
		// One column of three rows: the histogram, a 10px gap, then the clock.
		FormLayout layout = new FormLayout("fill:pref:none","bottom:pref:none,bottom:10px:none,bottom:pref:none");
		PanelBuilder builder = new PanelBuilder(this, layout);
		CellConstraints cc = new CellConstraints();
		builder.add(histogram, cc.xy(1,1));
		builder.add(downTimeClockPanel, cc.xy(1,3));
	}
	
	/**
	 * Set the selected property
	 * @param selected
	 */
	public void setSelected(boolean selected) {
		histogram.setSelected(selected);
		downTimeClockPanel.setSelected(selected);
	}
	
	/**
	 * convenience method for setting the max operational threshhold
	 * @param max max operational threshold
	 */
	public void setMaxOperationalThreshold(float max) {
		histogram.setMaxOperationalThreshold(max);
	}
	
	/**
	 * convenience method for setting the min operational threshhold
	 * @param min min operational threshold
	 */
	public void setMinOperationalThreshold(float min) {
		histogram.setMinOperationalThreshold(min);
	}

	/**
	 * convenience method for setting the max material threshhold
	 * @param max max material threshold
	 */
	public void setMaxMaterialThreshold(float max) {
		histogram.setMaxMaterialThreshold(max);
	}
	
	/**
	 * convenience method for setting the min material threshhold
	 * @param min min material threshold
	 */
	public void setMinMaterialThreshold(float min) {
		histogram.setMinMaterialThreshold(min);
	}

	/**
	 * convenience method for setting the max labour threshhold
	 * @param max max labour threshold
	 */
	public void setMaxLabourThreshold(float max) {
		histogram.setMaxLabourThreshold(max);
	}
	
	/**
	 * convenience method for setting the min labour threshhold
	 * @param min min labour threshold
	 */
	public void setMinLabourThreshold(float min) {
		histogram.setMinLabourThreshold(min);
	}
	
	/**
	 * convenience method for setting the max throughput threshhold
	 * @param max max throughput threshold
	 */
	public void setMaxThroughputThreshold(float max) {
		histogram.setMaxThroughputThreshold(max);
	}
	
	/**
	 * convenience method for setting the min throughput threshhold
	 * @param min min throughput threshold
	 */
	public void setMinThroughputThreshold(float min) {
		histogram.setMinThroughputThreshold(min);
	}
	
	/**
	 * convenience method for setting the max downTime threshold
	 * @param max max downTime threshold
	 */
	public void setMaxDownThreshold(int max) {
		histogram.setMaxDownThreshold(max);
	}
	
	/**
	 * get the backing resource
	 * @return the backing resource
	 */
	public DashboardResource getResource() {
		return histogram.getResource();
	}

	/**
	 * update the backing resource
	 * @param resource updated resource
	 */
	public void updateResource(DashboardResource resource) {
		// Both children must be updated together, or the histogram and the clock would show
		// different resources.
		histogram.updateResource(resource);
		downTimeClockPanel.updateResource(resource);
	}
	
	/**
	 * Standalone preview with a sample resource whose current activity went down at hour 14.
	 */
	public static void main(String[] args) {
		JFrame frame = new JFrame();
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		DashboardResource resource = new DashboardResource("rc", "rn", "___dc", "dn"); 
		CurrentActivity activity = new CurrentActivity();
		ComplexDate date = new ComplexDate();
		date.setHour(14);
		activity.setDownStartDate(date);
		resource.getActiveBatch().setCurrentActivity(activity); 
		frame.setContentPane(new ResourceIconPanel(resource));
		frame.pack();
		frame.setVisible(true);
	}
}
