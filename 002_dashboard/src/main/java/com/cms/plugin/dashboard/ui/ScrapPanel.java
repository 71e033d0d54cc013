/*
 * Shows scrap data for one selected dashboard resource in a sortable table inside a scroll pane.
 * The constructor creates the scrap model, wraps it in a sort/filter model, builds the table and
 * restores its saved widths and column order. Selection and removal events pass straight to the
 * model. A refresh takes the matching resource from the new list, found by department and resource
 * codes, so the table shows current data.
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
import com.cms.plugin.dashboard.model.ScrapTableModel;

import java.awt.BorderLayout;

import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class ScrapPanel extends CmsPanel implements DashboardListener {
	
	private ScrapTableModel tableModel;
	private CmsTable table;
	private SortFilterTableModel sorter;
	
	public ScrapPanel() {
        super();
        tableModel = new ScrapTableModel();
        setLayout(new BorderLayout());
        // The model must already exist when init wraps it, and init must create the table before
        // the scroll pane receives it.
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
        prefs.setWidthPreferenceKey("scrap_table_width");
        prefs.setOrderPreferenceKey("scrap_table_column_order");
        prefs.setClassForPreferences(this.getClass());
        UIPreferencesManager.addComponent("DASHBOARD", table);
        prefs.load();
        // Uniform default widths are applied only when the user has no stored widths.
        if(!prefs.hasColumnWidthPreference()) {
            setDefaultWidths();
        }
        setRenderer();
    }
    
    private void setRenderer() {
    	TableColumnModel tcm = table.getColumnModel(); 
        for (int i = 0; i < tcm.getColumnCount(); i++) { 
        	TableColumn col = tcm.getColumn(i);
        	// The model index is used, so the numeric check holds even after a saved order
        	// rearranges the visible columns.
        	Class colClass = tableModel.getColumnClass(col.getModelIndex());
 
            //Hide null values in numeric columns
            if (colClass.equals(Integer.class) || colClass.equals(Long.class) || colClass.equals(Double.class)) {
                col.setCellRenderer(new EmptyNumericRenderer());
            }
        }
    }
    
    private void setDefaultWidths() {
        // Every column gets 180 as both its width and preferred width; three columns start at 540
        // pixels.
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
		// With no resource shown, a refresh leaves the table untouched.
		if(resource == null) {
			return;
		}
		// The resource is matched in LAPList by department and resource code, and the match
		// replaces the shown one in the model; resourceList is ignored.
		tableModel.resourceSelected((DashboardResource)LAPList.getResource(resource.getDepartmentCode(), resource.getResourceCode()));
	}
	
	public void resourceSelected(DashboardResource resource) {
		tableModel.resourceSelected(resource);
	}
	
	public void removeResource(BasicResource resource) {
		tableModel.removeResource(resource);
	}
}
