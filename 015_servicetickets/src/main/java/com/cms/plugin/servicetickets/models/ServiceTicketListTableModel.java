/*
 * Exposes a ServiceTicketList as a seven-column Swing table: ticket number, technician, status
 * description, date opened, customer id, customer name and subject. It subscribes to the list
 * given to setDataModel and turns each update notice into a full refresh on the Swing event
 * thread. Every column is reported as String, whatever the row contents.
 */
package com.cms.plugin.servicetickets.models;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.dates.DateUtility;
import com.cms.common.ui.component.table.CmsTableModel;
import com.cms.plugin.servicetickets.ServiceTicketsTaskController;

import java.util.ResourceBundle;

import javax.swing.SwingUtilities;

public class ServiceTicketListTableModel extends CmsTableModel implements CmsDataModelWrapper{
    
    private ServiceTicketList list = new ServiceTicketList();
    
    private static ResourceBundle uiText;
    private static String[] columnNames;
        
    /** Creates a new instance of ServiceTicketListTableModel */
    public ServiceTicketListTableModel() {
        uiText = ServiceTicketsTaskController.getBundle();
        columnNames = new String[] { 
            uiText.getString("ticketNumber"),
            uiText.getString("technician"),
            uiText.getString("status"),
            uiText.getString("dateOpened"),
            uiText.getString("customer"),
            uiText.getString("customerName"),
            uiText.getString("subject")
        };
    }
    
    @Override
    public int getRowCount() {
        return list.getDataCount();
    }
    
    @Override
    public int getColumnCount() {
        return columnNames.length;
    }
    
    /**
     * Returns the summary behind a model row, or null when the row is outside the list.
     */
    public ServiceTicketListEntry getEntry(int row){
        return list.getServiceTicketListEntry(row);
    }
    
    @Override
    public Object getValueAt(int row, int col) {
        ServiceTicketListEntry stle = list.getServiceTicketListEntry(row);
        if (stle != null){
            switch(col){
                case 0:
                    return stle.getTicketNumber();
                case 1:
                    return stle.getTechnician();
                case 2:
                    return stle.getStatusDescription();
                case 3:
                    // The open date is passed through DateUtility.getString, so the cell value is
                    // what that call returns, not the raw date.
                    return DateUtility.getString(stle.getOpenDate());
                case 4:
                    return stle.getCustomerId();
                case 5:
                    return stle.getCustomerName();
                case 6:
                    return stle.getSubject();
            }
        }
        return null;
    }
    
    @Override
    public Class getColumnClass(int column) {
        // Fixed to String for every column instead of being read from row 0, as the other table
        // models do.
        return String.class;
    }

    @Override
    public void setDataModel(CmsDataModel dataModel) {
        if (dataModel instanceof ServiceTicketList){
            if (list != null){
                list.removeDataModelListener(this);
            }            
            list = (ServiceTicketList) dataModel;
            list.addDataModelListener(this);
            // Refreshes right after switching so the table drops the rows of the previous list.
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
