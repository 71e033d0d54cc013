/*
 * Adapts a RequiredSkillsList to a three-column Swing table showing skill code, first description
 * line and required level. setDataModel swaps in a list and subscribes this model as its listener,
 * and dataModelUpdated turns each notice into a full table refresh on the Swing event thread. Rows
 * are read straight from the list on every call, so nothing is cached here.
 */
package com.cms.plugin.servicetickets.models;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.ui.component.table.CmsTableModel;
import com.cms.plugin.servicetickets.ServiceTicketsTaskController;

import java.util.ResourceBundle;

import javax.swing.SwingUtilities;

public class RequiredSkillsListTableModel extends CmsTableModel implements CmsDataModelWrapper{
    
    private RequiredSkillsList list = new RequiredSkillsList();
    
    private static ResourceBundle uiText;
    /**
     * Static, so all instances share one header array, and each new instance rebuilds it from the
     * bundle.
     */
    private static String[] columnNames;
        
    /** Creates a new instance of RequiredSkillsListTableModel */
    public RequiredSkillsListTableModel() {
        uiText = ServiceTicketsTaskController.getBundle();        
        columnNames = new String[] { uiText.getString("skill"), uiText.getString("description"), uiText.getString("levelRequired") };
    }
    
    public RequiredSkill getEntry(int row){
        return list.getRequiredSkill(row);
    }

    @Override
    public int getRowCount() {
        return list.getDataCount();
    }
    
    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public Object getValueAt(int row, int col) {
        RequiredSkill requiredSkill = list.getRequiredSkill(row);
        if (requiredSkill != null){
            switch(col){
                case 0:
                    return requiredSkill.getSkillCode();
                case 1:
                    return requiredSkill.getDescLine1();
                case 2:
                    // Returned as an int autoboxed to Integer, which is the class getColumnClass
                    // then reports for this column.
                    return requiredSkill.getLevelRequired();
            }
        }
        return null;
    }
    
    @Override
    public Class getColumnClass(int column) {
        // The class is taken from the value in row 0, so it reflects whatever type that row's
        // getter returns.
        return getValueAt(0, column).getClass();
    }

    @Override
    public void setDataModel(CmsDataModel dataModel) {
        if (dataModel instanceof RequiredSkillsList){
            if (list != null){
                // Detaching first stops the previous list from still driving refreshes of this
                // table.
                list.removeDataModelListener(this);
            }            
            list = (RequiredSkillsList) dataModel;
            list.addDataModelListener(this);
            dataModelUpdated();
        }
    }
    
    @Override
    public String getColumnName(int col) {
        return columnNames[col];
    }
    
    @Override
    public void dataModelUpdated() {
        SwingUtilities.invokeLater(new Runnable() { public void run(){fireTableDataChanged();} });
    }
    
}
