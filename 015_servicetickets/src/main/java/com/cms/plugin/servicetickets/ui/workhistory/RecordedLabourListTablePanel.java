/*
 * Shows the entries of a recorded labour list in a CmsTable backed by a
 * RecordedLabourListTableModel. Column widths, order and filter are stored under fixed
 * recordedLabour preference keys. setRecordedLabourList replaces the list inside the existing
 * model rather than building a new model.
 */
package com.cms.plugin.servicetickets.ui.workhistory;

import com.cms.common.ui.component.CmsTable;
import com.cms.common.ui.preferences.TablePreferences;
import com.cms.common.ui.preferences.UIPreferencesManager;
import com.cms.plugin.servicetickets.models.workHistory.RecordedLabourList;
import com.cms.plugin.servicetickets.models.workHistory.RecordedLabourListTableModel;
import com.cms.plugin.servicetickets.ui.AbstractTablePanel;

import javax.swing.table.TableColumnModel;

public class RecordedLabourListTablePanel extends AbstractTablePanel
{
  private RecordedLabourListTableModel tableModel;
  
  public RecordedLabourListTablePanel(RecordedLabourList dataModel)
  {
    tableModel = new RecordedLabourListTableModel(dataModel);
    setTable(new CmsTable(tableModel));
  }
  
  protected void initColumnSizes()
  {
    TableColumnModel tcm = getTable().getColumnModel();

    // Each column first gets the model's default width. The stored preferences are loaded
    // afterwards, so any saved widths they apply replace these defaults.
    for (int i=0; i<tableModel.getColumnCount(); i++)
    {
      tcm.getColumn(i).setWidth(tableModel.getDefaultColumnWidth(i));
      tcm.getColumn(i).setPreferredWidth(tableModel.getDefaultColumnWidth(i));
    }
    
    TablePreferences pref = (TablePreferences)getTable().getUIPreferences();
    pref.setWidthPreferenceKey("recordedLabour_width");
    pref.setOrderPreferenceKey("recordedLabour_order");
    pref.setFilterPreferenceKey("recordedLabour_filter");
    pref.setClassForPreferences(this.getClass());
    pref.load();
    
    // Registers the table with the preference manager under the SERVICE_TICKETS group.
    UIPreferencesManager.addComponent("SERVICE_TICKETS", getTable());
  }
  
  public void setRecordedLabourList(RecordedLabourList dataModel)
  {
    tableModel.setRecordedLabourList(dataModel);
  }
  
  public RecordedLabourList.Entry getSelectedEntry()
  {
    // getSelectedRow returns -1 when nothing is selected, which yields null. Otherwise the row
    // index is passed unchanged to the model's getEntry.
    int row = getTable().getSelectedRow();
    if (row != -1) // if something is selected
    {
      // get the entry according to what the user has selected
      return ((RecordedLabourListTableModel)getTable().getModel()).getEntry(row);
    }
    
    return null;
  }
}
