/*
 * Places a labour list header above a table of its entries in a border layout. Listener
 * registration, selection lookup and table access pass straight through to the table panel.
 * setRecordedLabourList pushes a new list into both halves, so the header and the table show the
 * same data. The header is laid out explicitly with build() before it is added.
 */
package com.cms.plugin.servicetickets.ui.workhistory;

import com.cms.common.ui.component.CmsTable;
import com.cms.common.ui.component.CmsTableSelectionListener;
import com.cms.common.ui.component.InsetPanel;
import com.cms.plugin.servicetickets.ServiceTicketsTaskController;
import com.cms.plugin.servicetickets.models.workHistory.RecordedLabourList;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.util.ResourceBundle;

import javax.swing.SwingUtilities;
import javax.swing.event.TableModelListener;

public class RecordedLabourListPanel extends InsetPanel
{
  private static ResourceBundle uiText;
  
  private RecordedLabourListHeaderPanel headerPanel;
  private RecordedLabourListTablePanel tablePanel;
  
  public RecordedLabourListPanel(RecordedLabourList dataModel)
  {
    uiText = ServiceTicketsTaskController.getBundle();
    
    headerPanel = new RecordedLabourListHeaderPanel(dataModel);
    headerPanel.build();
    tablePanel = new RecordedLabourListTablePanel(dataModel);
    
    setLayout(new BorderLayout());
    add(headerPanel, BorderLayout.NORTH);
    add(tablePanel, BorderLayout.CENTER);
  }
  
  /**
   * The header is updated first and the table second; each receives the same list.
   */
  public void setRecordedLabourList(RecordedLabourList dataModel)
  {
    headerPanel.setRecordedLabourList(dataModel);
    tablePanel.setRecordedLabourList(dataModel);
  }
  
  public void setEnabled(final boolean enabled)
  {
    // On the event thread the cursor is set at once, and from any other thread the call requeues
    // itself with invokeLater. Only the cursor changes: false shows the wait cursor, and the
    // inherited enabled state of the panel and its children is left as it is.
    if (SwingUtilities.isEventDispatchThread())
    {
      if (enabled) setCursor(Cursor.getDefaultCursor());   
      else setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    } else
    {
      SwingUtilities.invokeLater(new Runnable(){

        public void run()
        {
          setEnabled(enabled);
        }
        
      });
    }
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
  public RecordedLabourList.Entry getSelectedEntry()
  {
    return tablePanel.getSelectedEntry();
  }
  
  public CmsTable getTable()
  {
    return tablePanel.getTable();
  }
}
