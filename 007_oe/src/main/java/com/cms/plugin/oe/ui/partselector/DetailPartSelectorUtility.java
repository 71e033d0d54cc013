/*
 * Combines the part list and the filter form into one panel with tabs at the bottom, and forwards
 * the calls outside code uses against them. Refresh listeners and criteria reads go to the filter
 * panel. The data wrapper, the table and the selected part number come from the table panel.
 */
package com.cms.plugin.oe.ui.partselector;

import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.ui.component.CmsTabbedPane;
import com.cms.common.ui.component.CmsTable;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

/** 
 * A utility for users to select a part number from a database of parts.
 * The table is meant to be filtered by user supplied selection criteria stored
 * in the DetailPartFilterPanel.
 */

public class DetailPartSelectorUtility extends JPanel {
    
    private CmsTabbedPane tabbedPane;
    private DetailPartFilterPanel filterPanelDetail;
    private DetailPartTablePanel listPanelDetail;
    
    public DetailPartSelectorUtility() {
        init();
    }

    /**
     * The returned wrapper is the table's own model, so data set on it is redrawn in the Part List
     * tab.
     */
    public CmsDataModelWrapper getDetailedPartSearchWrapper() {
        return listPanelDetail.getDetailedPartSearchWrapper();
    }
    
    private void init() {     
        tabbedPane = new CmsTabbedPane();
        tabbedPane.setTabPlacement(CmsTabbedPane.BOTTOM);  
        listPanelDetail = new DetailPartTablePanel();
        filterPanelDetail = new DetailPartFilterPanel();
        tabbedPane.addTab("Part List", listPanelDetail);
        tabbedPane.addTab("Selection Criteria", filterPanelDetail); 
        // Index 1 is the Selection Criteria tab, so the panel opens on the filter form; the list
        // shows no rows until a data model is set.
        tabbedPane.setSelectedIndex(1);
                
        setLayout(new BorderLayout());
        add(tabbedPane, BorderLayout.CENTER);
    }

    CmsTable getTable() {
        return listPanelDetail.getTable();
    }
  
    public String getSelection() {
        return listPanelDetail.getSelection();
    }
        
    /* Listeners */
    public void addRefreshListener(ActionListener l) {
        filterPanelDetail.addRefreshListener(l);
    }
    
    public void removeRefreshListener(ActionListener l) {
        filterPanelDetail.removeRefreshListener(l);
    }   

    /* Value getters */
    public DetailPartSelectionCriteria getPartSelectionCriteria() {
        return filterPanelDetail.getPartSelectionCriteria();
    }
}
