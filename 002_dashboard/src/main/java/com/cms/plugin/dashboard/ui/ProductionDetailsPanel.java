/*
 * Shows the production details of one selected dashboard resource in a sortable table inside a
 * scroll pane. The constructor creates the table model and wraps it in a sort/filter model. It
 * then restores saved column widths and order before the table is added to the panel. Dashboard
 * notifications go straight to the model: a selection replaces the shown resource and a removal is
 * forwarded. A refresh looks the shown resource up again in the new list by its department and
 * resource codes.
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
import com.cms.plugin.dashboard.model.ProductionDetailsTableModel;

import java.awt.BorderLayout;

import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class ProductionDetailsPanel extends CmsPanel implements DashboardListener{
	
	private ProductionDetailsTableModel tableModel;
	private CmsTable table;
	private SortFilterTableModel sorter;
	
	public ProductionDetailsPanel() {
		super();
		tableModel = new ProductionDetailsTableModel();
		setLayout(new BorderLayout());
		// init must run before the scroll pane is added, because it creates the table that the
		// pane wraps; the model has to exist already so that init can wrap it.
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
        prefs.setWidthPreferenceKey("details_table_width");
        prefs.setOrderPreferenceKey("details_table_column_order");
        prefs.setClassForPreferences(this.getClass());
        UIPreferencesManager.addComponent("DASHBOARD", table);
        prefs.load();
        // Default widths apply only when no saved width exists, so stored widths are not
        // overwritten by the default.
        if(!prefs.hasColumnWidthPreference()) {
            setDefaultWidths();
        }
        setRenderer();
    }
    
    private void setRenderer() {
    	TableColumnModel tcm = table.getColumnModel(); 
    	for (int i = 0; i < tcm.getColumnCount(); i++) { 
    		TableColumn col = tcm.getColumn(i);
    		// The class is looked up by model index rather than view index, so the numeric check
    		// still matches after a saved column order has moved columns.
    		Class colClass = tableModel.getColumnClass(col.getModelIndex());

    		//Hide null values in numeric columns
    		if (colClass.equals(Integer.class) || colClass.equals(Long.class) || colClass.equals(Double.class)) {
    			col.setCellRenderer(new EmptyNumericRenderer());
    		}
    	}
    }
    
    private void setDefaultWidths() {
        // Every column gets the same width. For example, five columns ask for 5 × 180 = 900
        // pixels, and the scroll pane handles any overflow.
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
		// No resource is shown yet, so there is nothing to look up again.
		if(resource == null) {
			return;
		}
		// Replaces the shown resource with the entry in the fresh list that has the same
		// department and resource code; resourceList is not consulted.
		tableModel.resourceSelected((DashboardResource)LAPList.getResource(resource.getDepartmentCode(), resource.getResourceCode()));
	}
	
	public void resourceSelected(DashboardResource resource) {
		tableModel.resourceSelected(resource);
	}
	
	public void removeResource(BasicResource resource) {
		tableModel.removeResource(resource);
	}
}
