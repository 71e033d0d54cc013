/*
 * Presents a ServiceDetailList as a six-column Swing table: sequence, first description line,
 * manpower, time estimate, warranty flag and status description. setDataModel subscribes this
 * model to the list, and dataModelUpdated schedules a full refresh on the Swing event thread.
 */
package com.cms.plugin.servicetickets.models;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.ui.component.table.CmsTableModel;
import com.cms.plugin.servicetickets.ServiceTicketsTaskController;

import java.util.ResourceBundle;

import javax.swing.SwingUtilities;

public class ServiceDetailListTableModel extends CmsTableModel implements CmsDataModelWrapper {
    
    private ServiceDetailList list = new ServiceDetailList();
    
    private static ResourceBundle uiText;
    /**
     * Static and rebuilt by every constructor, so the last instance built decides the headers for
     * all instances.
     */
    private static String[] columnNames;
        
    /** Creates a new instance of ServiceDetailListTableModel */
    public ServiceDetailListTableModel() {
        uiText = ServiceTicketsTaskController.getBundle();        
        columnNames = new String[] { uiText.getString("sequence"), 
            uiText.getString("description"), 
            uiText.getString("manpower"),
            uiText.getString("timeEstimate(hours)"),
            uiText.getString("warranty"),
            uiText.getString("status")
        };
    }

    public int getRowCount() {
        return list.getDataCount();
    }
    
    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public Object getValueAt(int row, int col) {
        ServiceDetail sd = list.getServiceDetail(row);
        if (sd != null){
            switch(col){
                case 0:
                    return sd.getSequence();
                case 1:
                    return sd.getDescriptionLine1();
                case 2:
                    return sd.getManpower();
                case 3:
                    return sd.getTimeEstimate();
                case 4:
                    // The boolean is autoboxed to Boolean, so getColumnClass reports Boolean for
                    // the warranty column.
                    return sd.isWarrantyTask();
                case 5:
                    return sd.getStatusDescription();
            }
        }
        return null;
    }
    
    /**
     * Takes a model row index and returns null when the index is out of range.
     */
    public ServiceDetail getServiceDetail(int row){
        return list.getServiceDetail(row);
    }
    
    @Override
    public Class getColumnClass(int column) {
        return getValueAt(0, column).getClass();
    }

    @Override
    public void setDataModel(CmsDataModel dataModel) {
        if (dataModel instanceof ServiceDetailList){
            if (list != null){
                list.removeDataModelListener(this);
            }            
            list = (ServiceDetailList)dataModel;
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
        // invokeLater queues the event rather than firing it at once. A notice raised on another
        // thread therefore still reaches table listeners on the event dispatch thread, after any
        // events already pending.
        SwingUtilities.invokeLater(new Runnable() { public void run(){fireTableDataChanged();} });
    }        
}
