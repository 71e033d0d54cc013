/*
 * Shows the production summary of one selected dashboard resource in a sortable table inside a
 * scroll pane. The constructor creates the summary model, wraps it in a sort/filter model, builds
 * the table and restores its saved widths and column order. Selection and removal events are
 * passed straight to the model. A refresh swaps in the matching resource from the new list so the
 * summary follows fresh data.
 */
package com.cms.plugin.dashboard.ui;

import com.cms.common.resource.BasicResource;
import com.cms.common.resource.BasicResourceList;
import com.cms.common.scheduler_refactored.ui.EmptyNumericRenderer;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsScrollPane;
import com.cms.common.ui.component.CmsTable;
import com.cms.common.ui.component.table.SortFilterTableModel;
import com.cms.common.ui.component.table.SortFilterTableModelFactory;
import com.cms.common.ui.preferences.TablePreferences;
import com.cms.common.ui.preferences.UIPreferencesManager;
import com.cms.plugin.dashboard.core.DashboardResource;
import com.cms.plugin.dashboard.model.ProductionSummaryTableModel;

import java.awt.BorderLayout;

import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class ProductionSummaryPanel extends CmsPanel implements DashboardListener {
	
	private ProductionSummaryTableModel tableModel;
	private CmsTable table;
	private SortFilterTableModel sorter;
	
	public ProductionSummaryPanel() {
        super();
        tableModel = new ProductionSummaryTableModel();
        setLayout(new BorderLayout());
        // The model must exist before init wraps it, and the table must exist before it is placed
        // in the scroll pane, so this order is fixed.
        init();
        add(new CmsScrollPane(table), BorderLayout.CENTER);
    }
	
	private void init() {
		sorter = SortFilterTableModelFactory.create(tableModel);
		table = new CmsTable(sorter);
		loadPreferences();
	}
	
	private void loadPreferences() {
        TablePreferences prefs = (TablePreferences)table.getUIPreferences();
        prefs.setWidthPreferenceKey("summary_table_width");
        prefs.setOrderPreferenceKey("summary_table_column_order");
        prefs.setClassForPreferences(this.getClass());
        UIPreferencesManager.addComponent("DASHBOARD", table);
        prefs.load();
        // Falls back to uniform widths only when the user has no saved widths for this table.
        if(!prefs.hasColumnWidthPreference()) {
            setDefaultWidths();
        }
        setRenderer();
    }
    
    private void setRenderer() {
    	TableColumnModel tcm = table.getColumnModel(); 
        for (int i = 0; i < tcm.getColumnCount(); i++) { 
        	TableColumn col = tcm.getColumn(i);
        	// Uses the column's model index because saved column ordering can make view positions
        	// differ from model positions.
        	Class colClass = tableModel.getColumnClass(col.getModelIndex());
 
            //Hide null values in numeric columns
            if (colClass.equals(Integer.class) || colClass.equals(Long.class) || colClass.equals(Double.class)) {
                col.setCellRenderer(new EmptyNumericRenderer());
            }
        }
    }
    
    private void setDefaultWidths() {
        // Each column is set to 180 as both its current and preferred width; with four columns the
        // table starts 720 pixels wide.
        int width = 180; 
        TableColumnModel tcm = table.getColumnModel();
        for (int i = 0; i < tcm.getColumnCount(); i++) {
            TableColumn col = tcm.getColumn(i);
            col.setResizable(true);
            col.setWidth(width);
            col.setPreferredWidth(width);
        }
    }
    
    public void refresh(BasicResourceList LAPList, BasicResourceList resourceList) {
		DashboardResource resource = tableModel.getResource();
		// Nothing is displayed yet, so a refresh has nothing to update.
		if(resource == null) {
			return;
		}
		// The shown resource is found again in LAPList by department code and resource code, and
		// the result replaces it in the model; resourceList plays no part.
		tableModel.resourceSelected((DashboardResource)LAPList.getResource(resource.getDepartmentCode(), resource.getResourceCode()));
	}
	
	public void resourceSelected(DashboardResource resource) {
		tableModel.resourceSelected(resource);
	}
	
	public void removeResource(BasicResource resource) {
		tableModel.removeResource(resource);
	}
}
