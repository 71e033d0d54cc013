/*
 * Shows a DynamicLinkDescriptionList as a two-column table of link code and description. Row
 * counts and cell values are read straight from the current list on every call. setDataModel swaps
 * in a new list and moves this model's listener from the old list to the new one. After that,
 * dataModelUpdated refreshes the table whenever the new list reports a change.
 */
package com.cms.plugin.jgo2.dynamicscreenactions.model;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.ui.component.table.CmsTableModel;
import com.cms.common.ui.util.EDTRunner;
import com.cms.plugin.jgo2.dynamicscreenactions.DynamicLinkDescription;
import com.cms.plugin.jgo2.dynamicscreenactions.DynamicLinkDescriptionList;

public class DynamicLinkDescriptionTableModel extends CmsTableModel implements CmsDataModelWrapper {
  
  private static String[] COLUMN_NAMES = { "Name", "Description" };
  
  private DynamicLinkDescriptionList links;
  
  /**
   * Only stores the list; this model starts listening for changes once setDataModel is called.
   */
  public DynamicLinkDescriptionTableModel(DynamicLinkDescriptionList dynDefnList) {
    this.links = dynDefnList;
  }

  @Override
  public int getRowCount() {
    return links.getDataCount();
  }

  @Override
  public int getColumnCount() {
    return COLUMN_NAMES.length;
  }

  @Override
  public Object getValueAt(int row, int col) {
    DynamicLinkDescription link = links.getLinkDescription(row);
    // Column 0, headed "Name", shows getCode; every other column index shows the description.
    if(col == 0) {
      return link.getCode();
    } else {
      return link.getDescription();
    }    
  }
  
  @Override
  public String getColumnName(int col) {
    return COLUMN_NAMES[col];
  }

  public void setDataModel(CmsDataModel dataModel) {
    // Models of any other type are ignored, leaving the current list and listener as they were.
    if(dataModel instanceof DynamicLinkDescriptionList) {
      if(links != null) {
        links.removeDataModelListener(this);
      }
      this.links = (DynamicLinkDescriptionList) dataModel;
      links.addDataModelListener(this);
      new EDTRunner() {
        public void action() {
          fireTableDataChanged();
        }
      }.doAction();
    }
  }

  public void dataModelUpdated() {
    fireTableDataChanged();
  }
  
  /**
   * The table is refreshed only when the list reports that it removed a link.
   */
  public void removeLink(String id) {
    if(links.removeLink(id)) {
      fireTableDataChanged();
    }
  }
  
}
