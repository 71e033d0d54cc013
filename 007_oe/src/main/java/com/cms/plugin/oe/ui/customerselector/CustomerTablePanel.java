package com.cms.plugin.oe.ui.customerselector;

import com.cms.common.ui.component.CmsTable;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.oe.requests.OERequestResponseDescriptorFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

/**
 * Panel with a scrolling table in it
 */
public class CustomerTablePanel extends JPanel {
    /**
     * Both models are loaded once up front, so switching customer type only swaps models and sends
     * no new request.
     */
    private CmsTable table;
    private static Dimension DIM_PREFERRED_VIEWPORT_SIZE = new Dimension(480, 200);
	private SimpleCustomerSelectionTableModel billToModel;
	private SimpleCustomerSelectionTableModel shipToModel;
	/**
	 * Starts as bill to, matching the model the table is built with.
	 */
	private int type = CustomerSelectorUtility.BILL_TO;
	
    public CustomerTablePanel(){
        init();
    }
    private void init() {
    	this.setLayout(new BorderLayout());

        billToModel = new SimpleCustomerSelectionTableModel();
        // The request fills billToModel later through setDataModel, so the table can show no rows
        // until the response arrives.
        RequestResponseDispatcher.dispatchRequest(new Request(OERequestResponseDescriptorFactory.getBillToListDescriptor(), billToModel));

        shipToModel = new SimpleCustomerSelectionTableModel();
        RequestResponseDispatcher.dispatchRequest(new Request(OERequestResponseDescriptorFactory.getShipToListDescriptor(), shipToModel));

        table = new CmsTable(billToModel);
        table.setPreferredScrollableViewportSize(DIM_PREFERRED_VIEWPORT_SIZE);
        /**
         * Change the resize mode so that i only tries to resize the
         * column we are resizing when it is being resized, natural order
         * the default is to try and keep all the columns fitting exactly
         * within the width of the viewport.  We want to scroll instead.
         */
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        setColumnSizes(table);
     
        JScrollPane scrollPane = new JScrollPane(table,JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        this.add(scrollPane, BorderLayout.CENTER);
        
    }
    
    /**
     * Any type other than BILL_TO shows the ship to model, but applyFilter only acts on BILL_TO or
     * SHIP_TO.
     */
    public void setModelType(int type) {
    	this.type = type;
    	if (type == CustomerSelectorUtility.BILL_TO) {
    		table.setModel(billToModel);
    	} else {
    		table.setModel(shipToModel);
    	}
        // Setting a new model rebuilds the table columns, so the minimum widths must be applied
        // again.
        setColumnSizes(table);
    }
    public void applyFilter(int column, String text) {
    	if (type == CustomerSelectorUtility.BILL_TO) {
    		billToModel.applyFilter(column, text);
    	} else if (type == CustomerSelectorUtility.SHIP_TO) {
    		shipToModel.applyFilter(column, text);
    	}
    }
    
    public CmsTable getTable(){
    	return table;
    }
    
    
    /**
     * set the columns displayed larger
     * 
     * @param table
     */
    private static void setColumnSizes(JTable table) {
        //Set the columns bigger
        TableColumnModel columnModel = table.getColumnModel();
        // Assumes at least two columns: both table models always have exactly two.
        columnModel.getColumn(0).setMinWidth(200);
        columnModel.getColumn(1).setMinWidth(240);
    }
    
	/**
	 * Returns the code column of the selected row, or an empty string when nothing is selected.
	 */
	public String getSelection() {
		int row = table.getSelectedRow();
		if (row == -1) return "";
		// The row index is read against the model, which matches the view only while the table has
		// no sorter.
		return (String)table.getModel().getValueAt(row, 0);
	}

}
