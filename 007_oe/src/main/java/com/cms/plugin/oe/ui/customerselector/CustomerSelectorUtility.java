/*
 * Puts a customer filter panel above a scrolling customer table and keeps the table in step with
 * the filter. Choosing bill-to ("B") or ship-to ("S") switches which of the table's two models is
 * shown, then runs the current filter again on that model. Changing the search column or editing
 * the search text re-filters whichever model is in use. Callers read back the chosen customer code
 * and the filter criteria through this panel.
 */
package com.cms.plugin.oe.ui.customerselector;

import com.cms.common.ui.component.CmsTable;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CustomerSelectorUtility extends JPanel {

	static Logger logger = LogManager.getLogger(CustomerSelectorUtility.class);
	
	/**
	 * Model-type ids passed to CustomerTablePanel.setModelType and compared there to choose which
	 * model is shown and which one applyFilter works on.
	 */
	static int BILL_TO = 1;
	static int SHIP_TO = 2;
	
	private CustomerFilterPanel filterPanel;
	private CustomerTablePanel listPanel;

	CmsTable getTable() {
		return listPanel.getTable();
	}
	public CustomerSelectorUtility() {
		init();
	}

	private void init() {
		listPanel = new CustomerTablePanel();
		filterPanel = new CustomerFilterPanel();
		
		// create listeners to the filter panels content
		filterPanel.addCustomerTypeListener(new ItemListener() {

			public void itemStateChanged(ItemEvent ie) {
				// Item listeners also fire for the deselected item, so acting only on SELECTED
				// gives one switch per change.
				if (ie.getStateChange() != ItemEvent.SELECTED) return;
				if (ie.getItem().equals("B")) {
					logger.debug("Bill to Selected");
					listPanel.setModelType(BILL_TO);
					// Each model keeps its own filtered row list, so the newly shown model would
					// otherwise keep whatever filter it last had.
					listPanel.applyFilter(filterPanel.getSelectedColumn(), filterPanel.getSearchForText());
				} else if (ie.getItem().equals("S")) {
					logger.debug("Ship to Selected");
					listPanel.setModelType(SHIP_TO);
					listPanel.applyFilter(filterPanel.getSelectedColumn(), filterPanel.getSearchForText());
				} else {
					logger.debug("item state changed to ? " + ie);
				}
					
			}
			
		});
		filterPanel.addSearchFieldChangeListener(new ItemListener() {

			public void itemStateChanged(ItemEvent ice) {
				if (ice.getStateChange() != ItemEvent.SELECTED) return;
				
				listPanel.applyFilter(filterPanel.getSelectedColumn(), filterPanel.getSearchForText());
			}
			
		});
		// Every insert or delete in the search text re-filters, so typing "AB" filters once on "A"
		// and again on "AB".
		filterPanel.addSearchForListener(new DocumentListener() {

			public void changedUpdate(DocumentEvent de) {
				String filterText = filterPanel.getSearchForText();
				listPanel.applyFilter(filterPanel.getSelectedColumn(), filterText);
			}

			public void insertUpdate(DocumentEvent de) {
				String filterText = filterPanel.getSearchForText();
				listPanel.applyFilter(filterPanel.getSelectedColumn(), filterText);
			}

			public void removeUpdate(DocumentEvent de) {
				String filterText = filterPanel.getSearchForText();
				listPanel.applyFilter(filterPanel.getSelectedColumn(), filterText);
			}
			
		});
		
		
		this.setLayout(new BorderLayout());
		this.add(filterPanel, BorderLayout.NORTH);
		this.add(listPanel, BorderLayout.CENTER);
	}


	public String getSelection() {
		return listPanel.getSelection();
	}

	/**
	 * Return an object containing all the selection criteria. 
	 */
	public CustomerSelectionCriteria getCustomerSelectionCriteria() {
		return filterPanel.getCustomerSelectionCriteria();
	}
	public String getRole() {
		return this.filterPanel.getCustomerSelectionCriteria().getCustomerType();
	}

	public void setCustomerType(String role) {
		this.filterPanel.setCustomerType(role);
		// Any role other than "B", "S" included, selects the ship-to model; role must not be null.
		listPanel.setModelType(role.equals("B")?BILL_TO:SHIP_TO);
	}
	
}
