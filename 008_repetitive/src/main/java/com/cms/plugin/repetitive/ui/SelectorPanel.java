package com.cms.plugin.repetitive.ui;

import com.cms.common.scheduler_refactored.models.SelectorListener;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsTabbedPane;

import java.awt.BorderLayout;
import java.util.ArrayList;

/**
 * The SelectorPanel class is a container class for
 * the PartSelectorPanel and DepartmentTreePanel.
 */
public class SelectorPanel extends  CmsPanel {
	private PartSelectorPanel partPanel;
	private DepartmentTreePanel resourcePanel;
	private CmsTabbedPane tabbedPane;
	private ArrayList<PartPropertiesPanelListener> partPropertiesPanelListeners =
		new  ArrayList<PartPropertiesPanelListener>();
	
	public SelectorPanel() {
		init();
	}
	
	/**
	 * The init() method performs various actions and
	 * initializations.
	 */
	private void init() {
		partPanel = new PartSelectorPanel();
		// The part panel is added first and the resource panel second, so listeners are registered
		// in that order.
		partPropertiesPanelListeners.add(partPanel);
		resourcePanel = RepetitiveComponentFactory.getDepartmentTreePanel();
		partPropertiesPanelListeners.add(resourcePanel);
		
		this.setLayout(new BorderLayout());
    	tabbedPane = new CmsTabbedPane();
		// These tab titles are literal text and are not read from the resource bundle.
		tabbedPane.addTab("Find a Part", partPanel);
		tabbedPane.addTab("Find a Resource", resourcePanel);
		
		this.add(tabbedPane,BorderLayout.CENTER);
	}
	
	/**
	 * Add the specified view request listener to the
	 * partPanel and resourcePanel control listeners.
	 * 
	 * @param l		the view request listener to be added
	 */
	public void addViewRequestListener(ViewRequestListener l) {
		partPanel.addViewRequestListener(l);
		resourcePanel.addViewRequestListener(l);
	}
	
	/**
	 * Remove the specified view request listener from the
	 * partPanel and resourcePanel control listeners.
	 * 
	 * @param l		the view request listener to be removed
	 */
	public void removeViewRequestListener(ViewRequestListener l) {
		partPanel.removeViewRequestListener(l);
		resourcePanel.removeViewRequestListener(l);
	}
	
	/**
	 * This method returns the partPanel instance variable that
	 * was used for part selection.
	 * 
	 * @return	the partPanel instance variable
	 */
	PartSelectorPanel getPartSelectorPanel() {
		return partPanel;
	}
	
	/**
	 * This method adds the specified selector listener to the
	 * resourcePanel.
	 * 
	 * @param l	the selector listener to be added
	 */
	public void addSelectorListener(SelectorListener l) {
		resourcePanel.addSelectorListener(l);
	}
	
	/**
	 * This method removes the specified selector listener from the
	 * resourcePanel.
	 * 
	 * @param l	the selector listener to be removed
	 */
	public void removeSelectorListener(SelectorListener l) {
		resourcePanel.removeSelectorListener(l);
	}

	/**
	 * This method returns the partPropertiesPanelListeners instance
	 * variable.
	 * 
	 * @return 	the partPropertiesPanelListeners instance variable
	 */
	public ArrayList<PartPropertiesPanelListener> getPartPropertiesPanelListeners() {
		// Returns the live list rather than a copy, so callers see and make changes to the same
		// list.
		return partPropertiesPanelListeners;
	}
}
