/*
 * Lists every consumed material recorded under the active batch of one selected resource, one row
 * per material. On selection, buildMaterialList walks the batch's production summaries, then each
 * summary's reporting details, then each detail's materials, and copies them in that order into a
 * flat MaterialList that backs the rows. getValueAt follows the parent links from a material to
 * its reporting detail and summary to fill the job, part and quantity columns. Removing the shown
 * resource resets both the batch and the list, so the table empties.
 */
package com.cms.plugin.dashboard.model;

import com.cms.common.dates.ComplexDate;
import com.cms.common.resource.BasicResource;
import com.cms.common.ui.component.table.CmsTableModel;
import com.cms.plugin.dashboard.core.Batch;
import com.cms.plugin.dashboard.core.DashboardResource;
import com.cms.plugin.dashboard.core.Material;
import com.cms.plugin.dashboard.core.MaterialList;
import com.cms.plugin.dashboard.core.ProductionSummaryRecord;
import com.cms.plugin.dashboard.core.ReportingDetail;

import java.util.ResourceBundle;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ConsumedMaterialTableModel
  extends CmsTableModel
{
  private static Logger logger = LogManager.getLogger(ConsumedMaterialTableModel.class);
  private String[]      columnHeaders;
  private DashboardResource resource;
  private Batch         batch;
  /**
   * Flat row cache of the batch's materials; getRowCount and getValueAt read only this list, so it
   * must be rebuilt whenever batch changes.
   */
  private MaterialList  materials;


  public ConsumedMaterialTableModel()
  {
      super();
      columnHeaders = null;
      batch = new Batch();
      materials = new MaterialList();

      ResourceBundle rb = ResourceBundle.getBundle("com.cms.plugin.dashboard.DashboardText");
      columnHeaders = new String[] {
	  rb.getString("Table.jobNumber"),
	  rb.getString("Table.partNumber"),
	  rb.getString("Table.sequenceNumber"),
	  rb.getString("Table.productionQuantity"),
	  rb.getString("Table.productionUnit"),
	  rb.getString("Table.materialJobNumber"),
	  rb.getString("Table.materialPartNumber"),
	  rb.getString("Table.materialSequenceNumber"),
	  rb.getString("Table.materialLotNumber"),
	  rb.getString("Table.materialSerialNumber"),
	  rb.getString("Table.actualUsage"),
	  rb.getString("Table.actualUsageUnit"),
	  rb.getString("Table.standardUsage"),
	  rb.getString("Table.standardUsageUnit"),
	  rb.getString("Table.materialStockLocation"),
	  rb.getString("Table.posted"),
	  rb.getString("Table.transactionDate")
      };
  }


  public void resourceSelected(DashboardResource resource)
  {
      this.resource = resource;
      if (resource == null)
	  removeResource(resource);
      else {
	  batch = resource.getActiveBatch();
	  // The list is rebuilt before the event so listeners that re-read rows see the new batch's
	  // materials.
	  buildMaterialList();
	  fireTableDataChanged();
      }
  }


  public void removeResource(BasicResource resource)
  {
      if ((resource == null) || ((this.resource != null) && (resource.equals(this.resource)))) {
	  this.resource = null;
	  batch = new Batch();
	  // Clearing the list is what empties the table here, since rows come from materials and not
	  // from batch.
	  materials.clearData();
	  fireTableDataChanged();
      }
  }


  /**
   * Example: if summary A has details holding 2 and 1 materials and summary B has one detail with
   * 3, rows 0 and 1 come from A's first detail, row 2 from A's second detail, and rows 3 to 5 from
   * B.
   */
  private void buildMaterialList()
  {
      // Cleared first so that reselecting a resource does not append the new batch's materials to
      // the old ones.
      materials.clearData();
      for (int i = 0; i < batch.getProductionSummaryCount(); ++i) {
	  ProductionSummaryRecord productionSummary = batch.getProductionSummary(i);
	  for (int j = 0; j < productionSummary.getReportingDetailCount(); ++j) {
	      ReportingDetail reportingDetail = productionSummary.getReportingDetail(j);
	      for (int k = 0; k < reportingDetail.getMaterialCount(); ++k)
		  materials.addMaterial(reportingDetail.getConsumedMaterialMaterial(k));
	  }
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
      return materials.getDataCount();
  }


  public Object getValueAt(int row, int column)
  {
      Material material = materials.getMaterial(row);
      // Parent links are followed without null checks, so each listed material must have a detail,
      // and each detail must have a summary.
      ReportingDetail reportingDetail = material.getParent();
      ProductionSummaryRecord productionSummary = reportingDetail.getParent();

      switch (column) {
	  case 0: return productionSummary.getJob();
	  case 1: return productionSummary.getPart();
	  case 2: return productionSummary.getSequence();
	  case 3: return reportingDetail.getReportingQuantity();
	  case 4: return productionSummary.getUnits();
	  case 5: return material.getMaterialJob();
	  case 6: return material.getMaterialPart();
	  case 7: return material.getMaterialSequence();
	  case 8: return material.getMaterialLot();
	  case 9: return material.getMaterialSerial();
	  case 10: return material.getActualUsage();
	  case 11: return material.getActualUsageUnit();
	  case 12: return material.getStandardUsage();
	  case 13: return material.getStandardUsageUnit();
	  case 14: return material.getStockLocation();
	  case 15: return material.isPosted() ? "Yes" : "No";
	  case 16:
	    ComplexDate transactionDate = material.getTransactionDate();
	    // A transaction date equal to ComplexDate.EMPTY_DATE shows as a blank cell instead of a
	    // formatted date.
	    if (transactionDate.sameDate(ComplexDate.EMPTY_DATE))
		return "";
	    else
		return transactionDate.dateToStringJavaFormat();
      }

      logger.debug("Column index out of bounds: column=" + column + ", column count=" + columnHeaders.length + ".");
      return "";
  }


  /**
   * Columns 2 and 7 are Integer, columns 3, 10 and 12 are Double, and column 9, the material
   * serial, is Long; the rest, including the Yes/No text of column 15, are String.
   */
  public Class getColumnClass(int column)
  {
      switch (column) {
	  case 2:
	  case 7: return Integer.class;
	  case 10:
	  case 3:
	  case 12: return Double.class;
	  case 9: return Long.class;
      }
      return String.class;
  }


  public DashboardResource getResource() { return resource; }
}
