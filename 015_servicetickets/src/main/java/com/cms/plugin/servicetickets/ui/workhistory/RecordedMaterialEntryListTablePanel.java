/*
 * Shows the entries of a recorded material list in a CmsTable backed by a
 * RecordedMaterialEntryListTableModel. Column widths, order and filter are persisted under fixed
 * recordedMaterialEntry preference keys. setRecordedMaterialEntryList swaps the list inside the
 * existing model instead of creating a new model.
 */
package com.cms.plugin.servicetickets.ui.workhistory;

import com.cms.common.ui.component.CmsTable;
import com.cms.common.ui.preferences.TablePreferences;
import com.cms.common.ui.preferences.UIPreferencesManager;
import com.cms.plugin.servicetickets.models.workHistory.RecordedMaterialEntryList;
import com.cms.plugin.servicetickets.models.workHistory.RecordedMaterialEntryListTableModel;
import com.cms.plugin.servicetickets.ui.AbstractTablePanel;

import javax.swing.table.TableColumnModel;

public class RecordedMaterialEntryListTablePanel extends AbstractTablePanel
{
  private RecordedMaterialEntryListTableModel tableModel;
  
  public RecordedMaterialEntryListTablePanel(RecordedMaterialEntryList dataModel)
  {
    tableModel = new RecordedMaterialEntryListTableModel(dataModel);
    setTable(new CmsTable(tableModel));
  }
  
  public void setRecordedMaterialEntryList(RecordedMaterialEntryList dataModel)
  {
    tableModel.setRecordedMaterialEntryList(dataModel);
  }
  
  protected void initColumnSizes()
  {
    TableColumnModel tcm = getTable().getColumnModel();

    // Defaults from the model are applied to every column first. The preferences are loaded
    // afterwards, so any saved widths they restore take the place of these defaults.
    for (int i=0; i<tableModel.getColumnCount(); i++)
    {
      tcm.getColumn(i).setWidth(tableModel.getDefaultColumnWidth(i));
      tcm.getColumn(i).setPreferredWidth(tableModel.getDefaultColumnWidth(i));
    }
    
    TablePreferences pref = (TablePreferences)getTable().getUIPreferences();
    pref.setWidthPreferenceKey("recordedMaterialEntry_width");
    pref.setOrderPreferenceKey("recordedMaterialEntry_order");
    pref.setFilterPreferenceKey("recordedMaterialEntry_filter");
    pref.setClassForPreferences(this.getClass());
    pref.load();
    
    // Adds the table to the SERVICE_TICKETS group of the preference manager.
    UIPreferencesManager.addComponent("SERVICE_TICKETS", getTable());
  }
  
  public RecordedMaterialEntryList.Entry getSelectedEntry()
  {
    // A row of -1 means no selection and gives null. Any other row index goes unchanged to the
    // model's getEntry.
    int row = getTable().getSelectedRow();
    if (row != -1) // if something is selected
    {
      // get the entry according to what the user has selected
      return ((RecordedMaterialEntryListTableModel)getTable().getModel()).getEntry(row);
    }
    
    return null;
  }
}
