/*
 * Backs a table of the labour consumed by the active batch of one selected resource.
 * resourceSelected swaps in that resource's active batch and fires a data-changed event, while
 * removeResource falls back to an empty Batch so the table shows no rows. Cells are read from the
 * batch on each call, and the part, sequence and job columns come from the production summary
 * matched by the labour entry number.
 */
package com.cms.plugin.dashboard.model;

import com.cms.common.resource.BasicResource;
import com.cms.common.ui.component.table.CmsTableModel;
import com.cms.plugin.dashboard.core.Batch;
import com.cms.plugin.dashboard.core.DashboardResource;
import com.cms.plugin.dashboard.core.Labour;
import com.cms.plugin.dashboard.core.ProductionSummaryRecord;

import java.util.ResourceBundle;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ConsumedLabourTableModel
  extends CmsTableModel
{
  private static Logger logger = LogManager.getLogger(ConsumedLabourTableModel.class);
  private String[]      columnHeaders;
  private DashboardResource resource;
  /**
   * Starts as an empty Batch and is replaced by a new one on removal, so before any selection the
   * table has zero rows.
   */
  private Batch         batch;


  public ConsumedLabourTableModel()
  {
      super();
      columnHeaders = null;
      batch = new Batch();

      ResourceBundle rb = ResourceBundle.getBundle("com.cms.plugin.dashboard.DashboardText");
      columnHeaders = new String[] {
	  rb.getString("Table.employee"),
	  rb.getString("Table.mode"),
	  rb.getString("Table.partNumber"),
	  rb.getString("Table.sequenceNumber"),
	  rb.getString("Table.jobNumber"),
	  rb.getString("Table.startDate"),
	  rb.getString("Table.endDate"),
	  rb.getString("Table.rateFactor")
      };
  }


  /**
   * A null argument is passed on as removeResource(null), which clears the table because the null
   * test there always passes.
   */
  public void resourceSelected(DashboardResource resource)
  {
      this.resource = resource;
      if (resource == null)
	  removeResource(resource);
      else {
	  batch = resource.getActiveBatch();
	  fireTableDataChanged();
      }
  }


  /**
   * Acts only when the argument is null or equals the resource on show; removing any other
   * resource changes nothing and fires no event.
   */
  public void removeResource(BasicResource resource)
  {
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
      return batch.getConsumedLabourCount();
  }


  public Object getValueAt(int row, int column)
  {
      Labour labour = batch.getConsumedLabour(row);
      // The summary is looked up by the labour's entry number and may be null, so columns 2 to 4
      // fall back to defaults.
      ProductionSummaryRecord productionSummary = batch.getSummaryForLabour(labour.getEntryNumber());

      switch (column) {
	  case 0: return labour.getEmployeeID();
	  case 1: return labour.getMode();
	  case 2: if (productionSummary == null) return ""; else return productionSummary.getPart();
	  // -1 rather than an empty string keeps this cell an Integer, matching getColumnClass.
	  case 3: if (productionSummary == null) return -1; else return productionSummary.getSequence();
	  case 4: if (productionSummary == null) return ""; else return productionSummary.getJob();
	  case 5: return labour.getStartDate().toString();
	  case 6: return labour.getEndDate().toString();
	  case 7: return labour.getRateFactor();
      }

      logger.debug("Column index out of bounds: column=" + column + ", column count=" + columnHeaders.length + ".");
      return "";
  }


  /**
   * Only columns 3 and 7 report numeric classes; every other column, including the date text of 5
   * and 6, reports String.
   */
  public Class getColumnClass(int column)
  {
      switch (column) {
	  case 3: return Integer.class;
	  case 7: return Double.class;
      }
      return String.class;
  }


  public DashboardResource getResource() { return resource; }
}
