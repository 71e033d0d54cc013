/*
 * Wraps a CmsTable for the given model in a scroll pane that fills the panel, allows a single
 * selection and shows the requested number of rows. Column widths and order are stored under
 * preference keys built from a name the caller supplies. The table subclass ties its enabled
 * state, header resizing and reordering, and cursor to the state passed to setLife.
 */
package com.cms.plugin.servicetickets.ui.workhistory;

import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsScrollPane;
import com.cms.common.ui.component.CmsTable;
import com.cms.common.ui.component.table.CmsTableModel;
import com.cms.common.ui.preferences.UIPrefs;

import java.awt.BorderLayout;
import java.awt.Cursor;

import javax.swing.ListSelectionModel;

public class EditableTablePanel extends CmsPanel
{
  private String preferenceKeyName;
  private CmsTable table;
  private CmsScrollPane scrollPane = new CmsScrollPane();
  private static final Cursor HAND_CURSOR = new Cursor(Cursor.HAND_CURSOR);

  public EditableTablePanel(String preferenceKeyName, CmsTableModel model, int visibleRows)
  {
    super(new BorderLayout());
    
    this.preferenceKeyName = preferenceKeyName;
    
    table = new CmsTable()
    {
      // Only state 2 enables the table and its header interactions and shows the hand cursor; any
      // other state disables them and shows the wait cursor from UIPrefs.
      public void setLife(Cursor cursor, int state)
      {
        setEnabled(state == 2);
        getTableHeader().setResizingAllowed(state == 2);
        getTableHeader().setReorderingAllowed(state == 2);     
        setCursor(state == 2 ? HAND_CURSOR : UIPrefs.getWaitCursor());
      }
    };
    
    table.setModel(model);
    table.setPreferredScrollableViewportRows(visibleRows);
    table.setColumnSelectionAllowed(false);
    table.setRowSelectionAllowed(true);
    table.setCellSelectionEnabled(true);
    table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    
    createPreferenceKeys();
    scrollPane.setViewportView(table);
    add(scrollPane, BorderLayout.CENTER);
  }
  
  private void createPreferenceKeys()
  {
    // Appending the column count gives models with a different number of columns separate keys,
    // e.g. name "labour" with 5 columns yields "labour5:table_width" and "labour5:table_order".
    String s = preferenceKeyName + table.getModel().getColumnCount();
    table.getUIPreferences().setClassForPreferences(EditableTablePanel.class);
    table.setWidthPreferenceKey(s + ":table_width");
    table.setOrderPreferenceKey(s + ":table_order");
  }
  
  public CmsTable getTable()
  {
    return table;
  }
}
