/*
 * Shows the labour currently on the active batch of one selected resource, one row per Labour with
 * employee ID, first and last name, class code and group code. Selecting a resource swaps in its
 * active batch and fires a data-changed event. Removing that resource, or selecting null, swaps in
 * an empty Batch so the table shows no rows.
 */
package com.cms.plugin.dashboard.model;

import com.cms.common.resource.BasicResource;
import com.cms.common.ui.component.table.CmsTableModel;
import com.cms.plugin.dashboard.core.Batch;
import com.cms.plugin.dashboard.core.DashboardResource;
import com.cms.plugin.dashboard.core.Labour;

import java.util.ResourceBundle;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CurrentLabourTableModel
  extends CmsTableModel
{
  private static Logger logger = LogManager.getLogger(CurrentLabourTableModel.class);
  private String[]      columnHeaders;
  private DashboardResource resource;
  /**
   * Every row comes from this batch, read afresh on each call, so nothing is cached between
   * events.
   */
  private Batch         batch;


  public CurrentLabourTableModel()
  {
      super();
      columnHeaders = null;
      batch = new Batch();

      ResourceBundle rb = ResourceBundle.getBundle("com.cms.plugin.dashboard.DashboardText");
      columnHeaders = new String[] {
	  rb.getString("Table.employee"),
	  rb.getString("Table.firstName"),
	  rb.getString("Table.lastName"),
	  rb.getString("Table.classCode"),
	  rb.getString("Table.groupCode")
      };
  }


  public void resourceSelected(DashboardResource resource)
  {
      // The field is set before the null test; a null selection then clears the table through
      // removeResource(null).
      this.resource = resource;
      if (resource == null)
	  removeResource(resource);
      else {
	  batch = resource.getActiveBatch();
	  fireTableDataChanged();
      }
  }


  public void removeResource(BasicResource resource)
  {
      // Acts only for a null argument or for the resource on show; any other resource leaves the
      // table as it is.
      if ((resource == null) || ((this.resource != null) && (resource.equals(this.resource)))) {
	  this.resource = null;
	  batch = new Batch();
	  fireTableDataChanged();
      }
  }


  public String getColumnName(int column)
  {
      if ((0 <= column) && (column < columnHeaders.length))
	  return columnHeaders[column];
      logger.debug("Column index out of bounds: column=" + column + ", column count=" + columnHeaders.length + ".");
      return "";
  }


  public int getColumnCount()
  {
      return columnHeaders.length;
  }


  public int getRowCount()
  {
    return batch.getCurrentLabourCount();
  }


  public Object getValueAt(int row, int column)
  {
    // The row index is passed to the batch without a check, so it must be below
    // getCurrentLabourCount.
    Labour labour = batch.getCurrentLabour(row);

    switch (column) {
      case 0: return labour.getEmployeeID();
      case 1: return labour.getFirstName();
      case 2: return labour.getLastName();
      case 3: return labour.getClassCode();
      case 4: return labour.getGroupCode();
    }
    logger.debug("Column index out of bounds: column=" + column + ", column count=" + columnHeaders.length + ".");
    return "";
  }


    public DashboardResource getResource() { return resource; }
}
