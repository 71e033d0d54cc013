/*
 * Combines the customer result table and the search-criteria form as two tabs of one panel, with
 * the tabs placed at the bottom. It opens on the criteria tab. Refresh listeners and criteria come
 * from the form, while the selection and data wrapper come from the table. A caller registers a
 * refresh listener, reads the criteria when it fires, and delivers the results through the
 * wrapper. The table model then redraws on its own.
 */
package com.cms.common.oe_refactored.ui.customerselector;

import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.ui.component.CmsTabbedPane;
import com.cms.common.ui.component.CmsTable;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class DetailCustomerSelectorUtility extends JPanel  {

    /** Default constructor. */
    public DetailCustomerSelectorUtility() {
        init();
    }

	/**
	 * Returns the table model, so results passed to its setDataModel show up in the Customer List
	 * tab.
	 */
	public CmsDataModelWrapper getDetailedCustomerSearchWrapper() {
		return listPanel.getDetailedCustomerSearchWrapper();
	}

    private void init() {
        tabbedPane = new CmsTabbedPane();
        tabbedPane.setTabPlacement(SwingConstants.BOTTOM);

        listPanel = new DetailCustomerTablePanel();
        filterPanel = new DetailCustomerFilterPanel();

        tabbedPane.addTab("Customer List", listPanel);
        tabbedPane.addTab("Selection Criteria", filterPanel);
        // Index 1 is the "Selection Criteria" tab, so the user starts on the search form.
        tabbedPane.setSelectedIndex(1);

        this.setLayout(new BorderLayout());
        this.add(tabbedPane, BorderLayout.CENTER);
    }

    public CmsTable getTable() {
        return listPanel.getTable();
    }

    /**
     * Returns the customer code of the selected row, or "" when nothing is selected.
     */
    public String getSelection() {
        return listPanel.getSelection();
    }

    public void setCustomerType(String customerType) {
        filterPanel.setCustomerType(customerType);
    }

    public void addRefreshListener(ActionListener actionListener) {
        filterPanel.addRefreshListener(actionListener);
    }

    public void removeRefreshListener(ActionListener actionListener) {
        filterPanel.removeRefreshListener(actionListener);
    }

    public DetailedCustomerSelectionCriteria getCustomerSelectionCriteria() {
        return filterPanel.getCustomerSelectionCriteria();
    }



    
    
    private CmsTabbedPane tabbedPane;
    private DetailCustomerFilterPanel filterPanel;
    private DetailCustomerTablePanel listPanel;
}
