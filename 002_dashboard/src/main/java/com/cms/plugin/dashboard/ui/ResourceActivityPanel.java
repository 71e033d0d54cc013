/*
 * Shows the activity of one selected dashboard resource in a sortable table inside a scroll pane.
 * The constructor creates the activity model, wraps it in a sort/filter model, builds the table
 * and restores its saved widths and column order. Selection and removal events go straight to the
 * model. A refresh re-reads the shown resource from the new list by its department and resource
 * codes, so the rows follow fresh data.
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
import com.cms.plugin.dashboard.model.ResourceActivityTableModel;

import java.awt.BorderLayout;

import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class ResourceActivityPanel extends CmsPanel implements DashboardListener {
	
	private ResourceActivityTableModel tableModel;
	private CmsTable table;
	private SortFilterTableModel sorter;
	
	public ResourceActivityPanel() {
        super();
        tableModel = new ResourceActivityTableModel();
        setLayout(new BorderLayout());
        // init wraps the model created just above and creates the table, so it must run before the
        // table is added to the scroll pane.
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
        prefs.setWidthPreferenceKey("activity_table_width");
        prefs.setOrderPreferenceKey("activity_table_column_order");
        prefs.setClassForPreferences(this.getClass());
        UIPreferencesManager.addComponent("DASHBOARD", table);
        prefs.load();
        // Saved widths win; the 180-pixel default is used only when none were stored for this
        // table.
        if(!prefs.hasColumnWidthPreference()) {
            setDefaultWidths();
        }
        setRenderer();
    }
    
    private void setRenderer() {
    	TableColumnModel tcm = table.getColumnModel(); 
        for (int i = 0; i < tcm.getColumnCount(); i++) { 
        	TableColumn col = tcm.getColumn(i);
        	// Model index is used because a restored column order can move columns away from their
        	// model positions.
        	Class colClass = tableModel.getColumnClass(col.getModelIndex());
 
            //Hide null values in numeric columns
            if (colClass.equals(Integer.class) || colClass.equals(Long.class) || colClass.equals(Double.class)) {
                col.setCellRenderer(new EmptyNumericRenderer());
            }
        }
    }
    
    private void setDefaultWidths() {
        // All columns get the same current and preferred width. For example, six columns start at
        // 6 × 180 = 1080 pixels, and the scroll pane handles any overflow.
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
		// No resource has been selected yet, so there is nothing to refresh.
		if(resource == null) {
			return;
		}
		// Looks up the entry in LAPList with the same department and resource code as the shown
		// resource and hands it to the model; resourceList is not read.
		tableModel.resourceSelected((DashboardResource)LAPList.getResource(resource.getDepartmentCode(), resource.getResourceCode()));
	}
	
	public void resourceSelected(DashboardResource resource) {
		tableModel.resourceSelected(resource);
	}
	
	public void removeResource(BasicResource resource) {
		tableModel.removeResource(resource);
	}

}
