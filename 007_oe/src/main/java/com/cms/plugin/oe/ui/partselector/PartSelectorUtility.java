/*
 * Lays out a filter panel above a table of parts and keeps the table filtered to the filter
 * panel's settings. A change of search column, or any edit to the search text, passes the selected
 * column index and the current text to the table panel. Its model then rebuilds its rows from the
 * full item list and keeps those whose code (column 0) or description (column 1) starts with the
 * text.
 */
package com.cms.plugin.oe.ui.partselector;

import com.cms.common.ui.component.CmsTable;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Part selection utility.
 */

public class PartSelectorUtility extends JPanel
{
   static Logger logger = LogManager.getLogger(PartSelectorUtility.class);
   static int BILL_TO = 1;
   static int SHIP_TO = 2;
   private PartFilterPanel filterPanel;
   private PartTablePanel listPanelDetail;

   /**
    * Constructor. 
    */

   public PartSelectorUtility()
   {
      init();
   }

   /** 
    * @return the table that displays the data
    */

   CmsTable getTable()
   {
      // PartSelector adds its double-click listener to this table.
      return listPanelDetail.getTable();
   }

   /**
    * Initialize the component.
    */

   private void init()
   {
      listPanelDetail = new PartTablePanel();
      filterPanel = new PartFilterPanel();

      filterPanel.addSearchFieldChangeListener(new ItemListener()
      {
         public void itemStateChanged(ItemEvent ie)
         {
            // Deselection events are skipped, so filtering runs only for the newly selected
            // column.
            if (ie.getStateChange() != ItemEvent.SELECTED)
               return;

            listPanelDetail.applyFilter(filterPanel.getSelectedColumn(), filterPanel.getSearchForText());
         }
      });

      filterPanel.addSearchForListener(new DocumentListener()
      {
         public void changedUpdate(DocumentEvent de)
         {
            // Each document change re-reads the whole text; for example, typing B after A on
            // column 0 filters with "AB", keeping a code AB12 and dropping XAB1.
            String searchForText = filterPanel.getSearchForText();
            listPanelDetail.applyFilter(filterPanel.getSelectedColumn(), searchForText);
         }

         public void insertUpdate(DocumentEvent de)
         {
            String searchForText = filterPanel.getSearchForText();
            listPanelDetail.applyFilter(filterPanel.getSelectedColumn(), searchForText);
         }

         public void removeUpdate(DocumentEvent de)
         {
            String searchForText = filterPanel.getSearchForText();
            listPanelDetail.applyFilter(filterPanel.getSelectedColumn(), searchForText);
         }
      });

      this.setLayout(new BorderLayout());
      this.add(filterPanel, BorderLayout.NORTH);
      this.add(listPanelDetail, BorderLayout.CENTER);
   }

   /**
    * @return the part number of the selected row.
    */

   public String getSelection()
   {
      return listPanelDetail.getSelection();
   }
}
