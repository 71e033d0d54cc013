/*
 * Scrollable table of customer search results backed by a DetailCustomerSelectionTableModel. The
 * model is also exposed as a CmsDataModelWrapper so results can be pushed into it. Auto-resize is
 * off, so the fixed minimum column widths hold and a horizontal scrollbar appears when the columns
 * exceed the 670-pixel viewport. getSelection reads the customer code from column 0 of the
 * selected row.
 */
package com.cms.common.oe_refactored.ui.customerselector;

import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.ui.component.CmsTable;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.table.TableColumnModel;

public class DetailCustomerTablePanel extends JPanel {
	public CmsDataModelWrapper getDetailedCustomerSearchWrapper() {
		return tableModel;
	}

    /** Default constructor. */
    public DetailCustomerTablePanel() {
        init();
    }

    private void init() {
        setLayout(new BorderLayout());


        tableModel = new DetailCustomerSelectionTableModel();
        table = new CmsTable(tableModel);
        table.setPreferredScrollableViewportSize(DIM_PREFERRED_VIEWPORT_SIZE);
        // With resizing off, the columns keep their widths instead of shrinking to fit. The scroll
        // pane's horizontal scrollbar shows what does not fit.
        table.setAutoResizeMode(CmsTable.AUTO_RESIZE_OFF);
        
        // Must run after the table is created, since the column model is built from the table
        // model's nine columns. Fewer columns would make getColumn throw.
        setColumnSizes(table);
        
        JScrollPane scrollPane = new JScrollPane(table,
                ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        
        this.add(scrollPane, BorderLayout.CENTER);
    }
    
    public CmsTable getTable() {
        return table;
    }
    
	/**
	 * Indices must follow DetailCustomerSelectionTableModel's column order; Customer Name gets 180
	 * pixels and every other column 80.
	 */
	private static void setColumnSizes(JTable table) {
		
		TableColumnModel ColModel = table.getColumnModel();
		ColModel.getColumn(0).setMinWidth(80);   //Customer Code
		ColModel.getColumn(1).setMinWidth(180);   //Customer Name
		ColModel.getColumn(2).setMinWidth(80);   //Address
		ColModel.getColumn(3).setMinWidth(80);   //City
		ColModel.getColumn(4).setMinWidth(80);   //ProvinceState
		ColModel.getColumn(5).setMinWidth(80);   //Country
		ColModel.getColumn(6).setMinWidth(80);   //Postal/ZipCode
		ColModel.getColumn(7).setMinWidth(80);   //PrimaryContact
		ColModel.getColumn(8).setMinWidth(80);   //PhoneNumber
		
	}

    /**
     * A row of -1 means no selection and returns "". Otherwise it returns the column 0 value, the
     * customer code, cast to String.
     */
    public String getSelection() {
        int selectedRow = table.getSelectedRow();

        if (selectedRow == -1) {
            return "";
        }

        return (String) table.getModel().getValueAt(selectedRow, 0);
    }



    private CmsTable table;
    /**
     * Preferred viewport of 670 by 50 pixels.
     */
    private static Dimension DIM_PREFERRED_VIEWPORT_SIZE = new Dimension(670,
            50);
	private DetailCustomerSelectionTableModel tableModel;
}
