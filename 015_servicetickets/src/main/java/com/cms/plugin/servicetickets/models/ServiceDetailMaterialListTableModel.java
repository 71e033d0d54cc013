/*
 * Shows a ServiceDetailMaterialList as a seven-column Swing table: line number, part, part
 * description, quantity required, its unit of measure, probability and quantity used. It also
 * offers a default width for each column. It subscribes to the list set through setDataModel and
 * refreshes the whole table on the Swing event thread when told the data changed.
 */
package com.cms.plugin.servicetickets.models;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.ui.component.table.CmsTableModel;
import com.cms.plugin.servicetickets.ServiceTicketsTaskController;

import java.util.ResourceBundle;

import javax.swing.SwingUtilities;

public class ServiceDetailMaterialListTableModel extends CmsTableModel implements CmsDataModelWrapper {
    
    private ServiceDetailMaterialList list = new ServiceDetailMaterialList();
    
    private static ResourceBundle uiText;
    private static String[] columnNames;
    
    /**
     * Holds one width per column, in the same order as columnNames. Both arrays must keep the same
     * seven entries if a column is added or removed.
     */
    private static int[] defaultColumnWidths;
    
    public ServiceDetailMaterialListTableModel() {
        uiText = ServiceTicketsTaskController.getBundle();        
        columnNames = new String[] 
        { 
            uiText.getString("lineNumber"), 
            uiText.getString("partNumber"), 
            uiText.getString("partDescription"),
            uiText.getString("quantityRequired"),
            uiText.getString("unitOfMeasure"),
            uiText.getString("probability"),
            uiText.getString("used")
        };
        
        // For example, the part description column gets 200 and the probability column gets 80.
        defaultColumnWidths = new int[] { 80,150,200,120,100,80,80 };
    }
    
    public ServiceDetailMaterial getServiceDetailMaterial(int row){
        return list.getServiceTicketTaskMaterial(row);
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
        ServiceDetailMaterial std = list.getServiceTicketTaskMaterial(row);
        if (std != null){
            switch(col){
                case 0:
                    return std.getLineNumber();
                case 1:
                    return std.getPart();
                case 2:
                    return std.getPartDescription();
                case 3:
                    return std.getQuantityRequired();
                case 4:
                    return std.getQuantityRequiredUOM();
                case 5:
                    return std.getProbability();
                case 6:
                    return std.getQuantityUsed();
            }
        }
        return null;
    }
    
    @Override
    public Class getColumnClass(int column) {
        // The column class comes from row 0's value, so it follows whatever type each getter
        // returns for that row.
        return getValueAt(0, column).getClass();
    }

    @Override
    public void setDataModel(CmsDataModel dataModel) {
        if (dataModel instanceof ServiceDetailMaterialList){
            if (list != null){
                list.removeDataModelListener(this);
            }            
            list = (ServiceDetailMaterialList)dataModel;
            list.addDataModelListener(this);
            dataModelUpdated();
        }
    }
    
    @Override
    public String getColumnName(int col) {
        return columnNames[col];
    }
    
    public int getDefaultColumnWidth(int column){
        // Valid only for columns 0 to 6; any other index throws ArrayIndexOutOfBoundsException.
        return defaultColumnWidths[column];
    }
    
    @Override
    public void dataModelUpdated() {
        SwingUtilities.invokeLater(new Runnable() { public void run(){fireTableDataChanged();} });
    }
}
