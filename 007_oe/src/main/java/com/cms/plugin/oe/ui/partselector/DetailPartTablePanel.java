/*
 * Shows parts from a PartSelectionTableModel in a scrolling table under a title label, and reports
 * the part number of the selected row. The table model is also the CmsDataModelWrapper that this
 * class hands out, so new data set on it appears here directly.
 */
package com.cms.plugin.oe.ui.partselector;

import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsTable;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

public class DetailPartTablePanel extends JPanel {

    private CmsTable table;
    private CmsLabel lblTitle;
    private String title = "Manufactured Parts";
    /**
     * One size is shared by every instance; its 775 width is close to the column minimums, which
     * add up to 770.
     */
    private static Dimension DIM_PREFERRED_VIEWPORT_SIZE = new Dimension(775,50);
    private PartSelectionTableModel tableModel;
    
    public DetailPartTablePanel() {
        init();
    }
    
    public CmsDataModelWrapper getDetailedPartSearchWrapper() {
        return tableModel;
    }
    
    private void init() {
        setLayout(new BorderLayout());
        tableModel = new PartSelectionTableModel();
        table = new CmsTable(tableModel);  
        table.setPreferredScrollableViewportSize(DIM_PREFERRED_VIEWPORT_SIZE);
        // With auto-resize off, columns keep at least their minimum widths, and a horizontal
        // scrollbar appears when the viewport is narrower.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        setColumnSizes(table);
        JScrollPane scrollPane = new JScrollPane(table, 
                        JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                        JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);        
        lblTitle = new CmsLabel(title);
        add(lblTitle, BorderLayout.NORTH);
        add(scrollPane, BorderLayout.CENTER);
    }
       
    public CmsTable getTable() {
        return table;
    }
    
    /**
     * Column indexes 0 to 6 are used, matching the seven columns PartSelectionTableModel provides.
     */
    private static void setColumnSizes(JTable table) {
        TableColumnModel tcm = table.getColumnModel();
        tcm.getColumn(0).setMinWidth(80);
        tcm.getColumn(1).setMinWidth(200);
        tcm.getColumn(2).setMinWidth(100);
        tcm.getColumn(3).setMinWidth(100);
        tcm.getColumn(4).setMinWidth(100);
        tcm.getColumn(5).setMinWidth(70);
        tcm.getColumn(6).setMinWidth(120);
    }
    /**
     * Set a title to appear above the table
     * @param v title to appear above the list of parts
     *          The string "" will remove an existing title.
     */
    public void setTitle(String v) {
        lblTitle.setText(v);
    }
    
    public String getSelection() {
        // The view's selected row index is passed straight to the model as the model row.
        int selectedRow = this.table.getSelectedRow();
        // column 0 holds the part number
        return (String) tableModel.getValueAt(
                selectedRow, 0);
    }

}
