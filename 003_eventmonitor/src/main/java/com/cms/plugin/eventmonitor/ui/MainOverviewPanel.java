/*
 * Stacks three provider panels in one column, each under a titled border whose text comes from the
 * task controller's resource bundle. The order from top to bottom is monitor overview, event
 * overview, then monitored results. The constructor stores the panels and then calls build, so all
 * three must be non-null when passed in.
 */
package com.cms.plugin.eventmonitor.ui;

import com.cms.common.ui.CmsUIDefaults;
import com.cms.common.ui.ProviderPanel;
import com.cms.common.ui.component.CmsPanel;
import com.cms.plugin.eventmonitor.EventMonitorTaskController;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;

public class MainOverviewPanel extends CmsPanel {
    private ProviderPanel ppEvent;
    private ProviderPanel ppMonitor;
    private ProviderPanel ppResults;
    public MainOverviewPanel(ProviderPanel ppEvent, ProviderPanel ppMonitor, ProviderPanel ppResults){
    	this.ppEvent = ppEvent;
    	this.ppMonitor = ppMonitor;
    	this.ppResults = ppResults;
    	setName("MainOverViewPanel");
    	build();
    }
    
    private void build(){
    	ResourceBundle bundle = EventMonitorTaskController.getBundle();
    	ppEvent.setBorder(BorderFactory.createTitledBorder(
    			CmsUIDefaults.getViewBorder(), bundle.getString("eventOverview")));
    	ppMonitor.setBorder(BorderFactory.createTitledBorder(
    			CmsUIDefaults.getViewBorder(), bundle.getString("monitorOverview")));
    	ppResults.setBorder(BorderFactory.createTitledBorder(
    			CmsUIDefaults.getViewBorder(), bundle.getString("monitoredResults")));
    	setLayout(new GridBagLayout());
    	// All three cells have weight 1.0 on both axes, so they share extra space equally. The
    	// insets give 10 pixels at the outer top and bottom edges and 20 + 20 = 40 pixels between
    	// neighbouring panels.
    	add(ppMonitor, new GridBagConstraints(0, 0, 1, 1, 
        		1.0, 1.0, GridBagConstraints.CENTER, 
        		GridBagConstraints.BOTH, new Insets(10, 0, 20, 0), 0, 0));
    	add(ppEvent, new GridBagConstraints(0, 1, 1, 1, 
        		1.0, 1.0, GridBagConstraints.CENTER, 
        		GridBagConstraints.BOTH, new Insets(20, 0, 20, 0), 0, 0));
       	add(ppResults, new GridBagConstraints(0, 2, 1, 1, 
        		1.0, 1.0, GridBagConstraints.CENTER, 
        		GridBagConstraints.BOTH, new Insets(20, 0, 10, 0), 0, 0));
    }
}
