/*
 * Places a plain work history header above a table of recorded material entries. Listener
 * registration, selection lookup and table access are forwarded to the table panel.
 * setRecordedMaterialEntryList gives the header the new list's work history and hands the list to
 * the table, so both show the same data.
 */
package com.cms.plugin.servicetickets.ui.workhistory;

import com.cms.common.ui.component.CmsTable;
import com.cms.common.ui.component.CmsTableSelectionListener;
import com.cms.common.ui.component.InsetPanel;
import com.cms.plugin.servicetickets.ServiceTicketsTaskController;
import com.cms.plugin.servicetickets.models.workHistory.RecordedMaterialEntryList;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.util.ResourceBundle;

import javax.swing.SwingUtilities;
import javax.swing.event.TableModelListener;

public class RecordedMaterialEntryListPanel extends InsetPanel
{
  private static ResourceBundle uiText;
  
  private WorkHistoryHeaderPanel headerPanel;
  private RecordedMaterialEntryListTablePanel tablePanel;
  
  public RecordedMaterialEntryListPanel(RecordedMaterialEntryList dataModel)
  {
    uiText = ServiceTicketsTaskController.getBundle();
    
    // The base WorkHistoryHeaderPanel is used as it is, since no extra summary row is shown;
    // build() lays it out before it is added.
    headerPanel = new WorkHistoryHeaderPanel(dataModel.getWorkHistory());
    headerPanel.build();
    tablePanel = new RecordedMaterialEntryListTablePanel(dataModel);
    
    setLayout(new BorderLayout());
    add(headerPanel, BorderLayout.NORTH);
    add(tablePanel, BorderLayout.CENTER);
  }
  
  public void setRecordedMaterialEntryList(RecordedMaterialEntryList dataModel)
  {
    headerPanel.setServiceTicketWorkHistory(dataModel.getWorkHistory());
    tablePanel.setRecordedMaterialEntryList(dataModel);
  }
  
  /**
   * Always queues the change with invokeLater, even on the event thread, so the cursor switches
   * after the current event completes. It only toggles between the default and wait cursors and
   * leaves the inherited enabled state of the panel and its children untouched.
   */
  public void setEnabled(final boolean enabled)
  {
    SwingUtilities.invokeLater(new Runnable(){

      public void run() 
      {
        if (enabled) setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));   
        else setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      }
      
    });
  }
  
  public void addTableModelListener(TableModelListener l)
  {
    tablePanel.addTableModelListener(l);
  }
  
  public void removeTableModelListener(TableModelListener l)
  {
    tablePanel.removeTableModelListener(l);
  }
  
  public void addTableSelectionListener(CmsTableSelectionListener l)
  {
    tablePanel.addTableSelectionListener(l);
  }
  
  public void removeTableSelectionListener(CmsTableSelectionListener l)
  {
    tablePanel.removeTableSelectionListener(l);
  }
  
  /**
   * Null when no row is selected.
   */
  public RecordedMaterialEntryList.Entry getSelectedEntry()
  {
    return tablePanel.getSelectedEntry();
  }
  
  public CmsTable getTable()
  {
    return tablePanel.getTable();
  }
}
