package com.cms.plugin.oe.ui.partselector;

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
 * Panel to display table of item numbers and descriptions. 
 */

public class PartTablePanel extends JPanel
{
        private CmsTable table;
        /**
         * Default viewport of 480 by 200 pixels; the two column minimums add up to 440, so both
         * fit inside 480 without scrolling.
         */
        private static Dimension DIM_PREFERRED_VIEWPORT_SIZE = new Dimension(480, 200);
        private SimplePartSelectionTableModel model;

        /**
         * Constructor. Create a JPanel containing a table of parts
         */

        public PartTablePanel()
        {
                init();
        }
        
        /**
         * Initialize the component.
         *
         */

        private void init()
        {
                this.setLayout(new BorderLayout());

                // Create table of items
                model = new SimplePartSelectionTableModel();
                // The model is handed to the request, which fills it through setDataModel; until
                // then the table has no rows.
                RequestResponseDispatcher.dispatchRequest(
                   new Request(OERequestResponseDescriptorFactory.getItemListDescriptor(),
                      model));
                table = new CmsTable(model);

                table.setPreferredScrollableViewportSize(DIM_PREFERRED_VIEWPORT_SIZE);

                // Turn off autoResizeMode so the columns keep their widths
                // instead of being shrunk to fit the viewport.
                table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

                // Columns are sized after the table is created, since the column model exists only
                // once the model is attached.
                setColumnSizes(table);
                add(new JScrollPane(table, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED), BorderLayout.CENTER);
        }
        
        /**
         * Apply a filter to the table by delegating to the table model.
         *
         * @param column the index of the column to filter on 
         * @param text the text to filter on
         */

        public void applyFilter(int column, String text) {
                model.applyFilter(column, text);
        }

        /** 
         * @return the <CODE>JTable</CODE> control for this panel
         */
        
        public CmsTable getTable()
        {
                return table;
        }

        /**
         * Set the sizes for the table columns.
         *
         * @param table the table to size the columns on
         */

        private static void setColumnSizes(JTable table)
        {
                TableColumnModel columnModel = table.getColumnModel();
                // Minimum widths of 200 and 240 apply to the part number and description columns.
                columnModel.getColumn(0).setMinWidth(200);
                columnModel.getColumn(1).setMinWidth(240);
        }

        /**
         * @return the selected item code
         */

        public String getSelection()
        {
                int row = table.getSelectedRow();
                // A row of -1 means nothing is selected, and an empty string is returned instead
                // of a code.
                if (row == -1)
                        return "";
                else
                        return (String)table.getModel().getValueAt(row, 0);
        }
}
