package com.cms.plugin.oe.ui.dropshipselector;

import com.cms.common.data.CmsDataModel;
import com.cms.common.ui.component.CmsTable;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumnModel;

/**
 * A table component that will assume the column identities from the supplied data model and displays a selection table.
 * 
 */

public class DropShipTablePanel extends JPanel {

   private CmsTable table;
   private static Dimension DIM_PREFERRED_VIEWPORT_SIZE = new Dimension(480, 200);

   private DropShipSelectionTableModel model; // the DropShipSelectionTableModel
   private CmsDataModel dataModel; // the data model

   /**
    * Create an instance
    * 
    * @param dataModel the data model to derive selection content from
    */
   public DropShipTablePanel(CmsDataModel dataModel) {
      this.dataModel = dataModel;
      init();
   }

   /**
    * Construct the UI
    */
   private void init() {

      setLayout(new BorderLayout());

      // The data model is handed to the table model before the CmsTable is built, so the table
      // sees its columns from the start.
      model = new DropShipSelectionTableModel();
      model.setDataModel(dataModel);

      table = new CmsTable(model);
      table.setPreferredScrollableViewportSize(DIM_PREFERRED_VIEWPORT_SIZE);
      // With auto-resize off, columns keep at least their minimum widths and the scroll pane shows
      // a horizontal bar instead of squeezing them.
      table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

      // Column sizing must follow table construction, because the column model only exists once
      // the table has its model.
      setColumnSizes(table);

      add(new JScrollPane(table, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED),
            BorderLayout.CENTER);
   }

   /**
    * Apply a filter to the table content, if need be
    * 
    * @param searchColumn the column to search in
    * @param searchText the text to search for
    */
   public void applyFilter(int searchColumn, String searchText) {
      model.applyFilter(searchColumn, searchText);
   }

   /**
    * Get the table that is embedded in this table control
    * 
    * @return the table
    */
   public CmsTable getTable() {
      return table;
   }

   /**
    * Set the sizes of one or more columns in the passed table.
    * 
    * @param tbl the table to apply column widths to
    */
   private static void setColumnSizes(JTable tbl) {
      TableColumnModel tcm = tbl.getColumnModel();

      // Assumes the model has at least two columns; getColumn throws for an index that does not
      // exist.
      tcm.getColumn(0).setMinWidth(200);
      tcm.getColumn(1).setMinWidth(240);
   }

   /**
    * Get the current selection, if present. If none then return an empty string
    * 
    * @return current selection
    */
   public String getSelection() {
      int row = table.getSelectedRow();
      // -1 is the JTable value for no selected row; callers get an empty string rather than null.
      if (row == -1) {
         return "";
      } else {
         // The row index is the view row yet is used on the model directly; this matches only
         // while no sorting or filtering in the view reorders rows. Column 0 is cast to String.
         return (String) table.getModel().getValueAt(row, 0);
      }
   }

}
