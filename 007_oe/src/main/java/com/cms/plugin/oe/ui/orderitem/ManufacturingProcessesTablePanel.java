/*
 * Shows the manufacturing processes table model in a scrolling table whose columns keep fixed
 * minimum widths. The constructor builds everything, so the panel is ready as soon as it is
 * created.
 */
package com.cms.plugin.oe.ui.orderitem;

import com.cms.common.ui.component.CmsTable;
import com.cms.plugin.oe.model.ManufacturingProcessesTableModel;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class ManufacturingProcessesTablePanel extends JPanel
{
    private CmsTable table;
    
    private static Dimension DIM_PREFERRED_VIEWPORT_SIZE = new Dimension(625, 300);
    
    public ManufacturingProcessesTablePanel()
    {
        super();
        init();
    }
    
    private void init()
    {
        setLayout(new BorderLayout());
        
        table = new CmsTable(new ManufacturingProcessesTableModel());
        // With auto-resize off, columns keep their widths, and a horizontal scroll bar appears
        // when they exceed the viewport instead of the columns being squeezed.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        setColumnSizes(table);
        add(new JScrollPane(table, 
                JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, 
                JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED), 
            BorderLayout.CENTER
        );
    }
    
    /**
     * Set the columns' sizes.
     * @param table the table whose columns' sizes should be set
     */
    private static void setColumnSizes(JTable table)
    {
        // Assumes the model has at least seven columns, since getColumn throws for a missing
        // index. The minimums add up to 560 pixels, which is the narrowest the table can become.
        TableColumnModel columnModel = table.getColumnModel(); 

        TableColumn col = columnModel.getColumn(0);
        col.setMinWidth(60);
        
        col = columnModel.getColumn(1);
        col.setMinWidth(60);
        
        col = columnModel.getColumn(2);
        col.setMinWidth(80);

        col = columnModel.getColumn(3);
        col.setMinWidth(80);

        col = columnModel.getColumn(4);
        col.setMinWidth(180);

        col = columnModel.getColumn(5);
        col.setMinWidth(60);

        col = columnModel.getColumn(6);
        col.setMinWidth(40);
    }
}
