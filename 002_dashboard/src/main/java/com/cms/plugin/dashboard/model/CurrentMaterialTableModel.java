/*
 * Shows the materials loaded for the active batch of one selected resource, one row per material,
 * with its job, part, sequence, lot, serial and load status. resourceSelected swaps in the
 * resource's active batch and fires a data-changed event. removeResource resets to an empty Batch
 * when the argument is null or is the resource on show. Rows are read from the batch on every
 * call.
 */
package com.cms.plugin.dashboard.model;

import com.cms.common.resource.BasicResource;
import com.cms.common.ui.component.table.CmsTableModel;
import com.cms.plugin.dashboard.core.Batch;
import com.cms.plugin.dashboard.core.DashboardResource;
import com.cms.plugin.dashboard.core.Material;

import java.util.ResourceBundle;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CurrentMaterialTableModel
  extends CmsTableModel
{
  private static Logger logger = LogManager.getLogger(CurrentMaterialTableModel.class);
  private String[]      columnHeaders;
  private DashboardResource resource;
  private Batch         batch;


  public CurrentMaterialTableModel()
  {
      super();
      columnHeaders = null;
      batch = new Batch();

      ResourceBundle rb = ResourceBundle.getBundle("com.cms.plugin.dashboard.DashboardText");
      columnHeaders = new String[] {
	  rb.getString("Table.materialJobNumber"),
	  rb.getString("Table.materialPartNumber"), 
	  rb.getString("Table.materialSequenceNumber"),
	  rb.getString("Table.materialLotNumber"),
	  rb.getString("Table.materialSerialNumber"),
	  rb.getString("Table.status")
      };
  }


  public void resourceSelected(DashboardResource resource)
  {
      // The field is set before the null test; a null selection then runs removeResource(null),
      // which replaces batch and fires the event.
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
      // Any resource other than the one on show is ignored, with no event fired.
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
      return batch.getLoadedMaterialCount();
  }


  public Object getValueAt(int row, int column)
  {
      Material material = batch.getLoadedMaterial(row);

      switch (column) {
	  case 0: return material.getMaterialJob();
	  case 1: return material.getMaterialPart();
	  case 2: return material.getMaterialSequence();
	  case 3: return material.getMaterialLot();
	  case 4: return material.getMaterialSerial();
	  // The status is text: Loaded while the material is on the machine, otherwise
	  // Replaced/Removed.
	  case 5: return material.getLoadedOnMachine() ? "Loaded" : "Replaced/Removed";
      }

      logger.debug("Column index out of bounds: column=" + column + ", column count=" + columnHeaders.length + ".");
      return "";
  }


  /**
   * Column 2 (sequence) is Integer and column 4 (serial) is Long; the others, including the status
   * text of column 5, are String.
   */
  public Class getColumnClass(int column)
  {
      switch (column) {
	  case 2: return Integer.class;
	  case 4: return Long.class;
      }
      return String.class;
  }


  public DashboardResource getResource() { return resource; }
}
