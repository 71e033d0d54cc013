/*
 * Lists every reporting detail of the active batch of one selected resource, one row per detail.
 * On selection, buildDetailList flattens the batch's production summaries into a
 * ReportingDetailList, summary by summary in index order. getValueAt then reads each row's detail
 * plus its parent summary for the job and sequence. Removing the shown resource, or selecting
 * null, clears the batch and the list and fires a data-changed event.
 */
package com.cms.plugin.dashboard.model;

import com.cms.common.resource.BasicResource;
import com.cms.common.ui.component.table.CmsTableModel;
import com.cms.plugin.dashboard.core.Batch;
import com.cms.plugin.dashboard.core.DashboardResource;
import com.cms.plugin.dashboard.core.ProductionSummaryRecord;
import com.cms.plugin.dashboard.core.ReportingDetail;
import com.cms.plugin.dashboard.core.ReportingDetailList;

import java.util.ResourceBundle;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ProductionDetailsTableModel
  extends CmsTableModel
{
  private static Logger logger = LogManager.getLogger(ProductionDetailsTableModel.class);
  private String[]      columnHeaders;
  private DashboardResource resource;
  private Batch         batch;
  /**
   * Flat row cache that getRowCount and getValueAt read; it holds stale rows until buildDetailList
   * runs for the current batch.
   */
  private ReportingDetailList reportingDetails;


  public ProductionDetailsTableModel()
  {
      super();
      columnHeaders = null;
      batch = new Batch();
      reportingDetails = new ReportingDetailList();

      ResourceBundle rb = ResourceBundle.getBundle("com.cms.plugin.dashboard.DashboardText");
      columnHeaders = new String[] {
	  rb.getString("Table.jobNumber"),
	  rb.getString("Table.partNumber"),
	  rb.getString("Table.sequenceNumber"),
	  rb.getString("Table.lotNumber"),
	  rb.getString("Table.serialNumber"),
	  rb.getString("Table.reportedQuantity"),
	  rb.getString("Table.units"),
	  rb.getString("Table.dateCreated")
      };
  }


  public void resourceSelected(DashboardResource resource)
  {
    this.resource = resource;
    if (resource == null)
	removeResource(resource);
    else {
	batch = resource.getActiveBatch();
	// Rebuilt before firing so the table re-reads rows from the new batch's details.
	buildDetailList();
	fireTableDataChanged();
    }
  }


  public void removeResource(BasicResource resource)
  {
    if ((resource == null) || ((this.resource != null) && (resource.equals(this.resource)))) {
	this.resource = null;
	batch = new Batch();
	// Clearing the list is what empties the table, since rows come from reportingDetails and not
	// from batch.
	reportingDetails.clearData();
	fireTableDataChanged();
    }
  }


  /**
   * Example: summaries holding 3 and 2 details give five rows, with rows 0 to 2 from the first
   * summary and rows 3 and 4 from the second.
   */
  private void buildDetailList()
  {
      // Cleared first so that reselecting a resource replaces the rows instead of appending to
      // them.
      reportingDetails.clearData();
      for (int i = 0; i < batch.getProductionSummaryCount(); ++i) {
	  ProductionSummaryRecord productionSummary = batch.getProductionSummary(i);
	  for (int j = 0; j < productionSummary.getReportingDetailCount(); ++j)
	      reportingDetails.addReportingDetail(productionSummary.getReportingDetail(j));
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
      return reportingDetails.getDataCount();
  }


  public Object getValueAt(int row, int column)
  {
    ReportingDetail reportingDetail = reportingDetails.getReportingDetail(row);
    ProductionSummaryRecord productionSummary = reportingDetail.getParent();

    switch (column) {
	case 0: return productionSummary.getJob();
	// The part comes from the detail itself, while job and sequence come from its parent summary.
	case 1: return reportingDetail.getPartNumber();
	case 2: return productionSummary.getSequence();
	case 3: return reportingDetail.getLot();
	case 4: return reportingDetail.getSerial();
	case 5: return reportingDetail.getReportingQuantity();
	case 6: return reportingDetail.getUnits();
	case 7: return reportingDetail.getCreateDate().toString();
    }
    logger.debug("Column index out of bounds: column=" + column + ", column count=" + columnHeaders.length + ".");
    return "";
  }


  /**
   * Sequence is Integer, serial is Long and reported quantity is Double; the rest, including the
   * create date's text, are String.
   */
  public Class getColumnClass(int column)
  {
      switch (column) {
	  case 2: return Integer.class;
	  case 4: return Long.class;
	  case 5: return Double.class;
      }
      return String.class;
  }


  public DashboardResource getResource() { return resource; }
}
