/*
 * Lists many dashboard resources at once, one row each, showing identity, status and the state of
 * each resource's active batch. The whole list is handed in through updateModel, which replaces it
 * and fires a data-changed event. removeResource and removeResources drop entries and fire only
 * when something was actually removed. Each cell is read from the resource, its active batch, that
 * batch's current production summary and the summary's latest reporting detail, with blank or -1
 * defaults when the summary or detail is absent.
 */
package com.cms.plugin.dashboard.model;

import com.cms.common.resource.BasicResource;
import com.cms.common.resource.BasicResourceList;
import com.cms.common.ui.component.table.CmsTableModel;
import com.cms.plugin.dashboard.core.Batch;
import com.cms.plugin.dashboard.core.DashboardResource;
import com.cms.plugin.dashboard.core.ProductionSummaryRecord;
import com.cms.plugin.dashboard.core.ReportingDetail;

import java.util.ResourceBundle;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MonitorResourceTableModel
  extends CmsTableModel
{
  private static Logger logger = LogManager.getLogger(MonitorResourceTableModel.class);
  /**
   * Held by reference: updateModel stores the caller's list, so removals made here change that
   * same list object.
   */
  private BasicResourceList resources;
  private String[]          tableHeaders;


  public MonitorResourceTableModel()
  {
    resources = new BasicResourceList();
    tableHeaders = new String[] {
      "Resource Code",
      "Resource Name",
      "Department Code",
      "Department Name",
      "Status",
      "Mode",
      "Type",
      "Part Number",
      "Sequence Number",
      "Job Number",
      "Lot Number",
      "Report Date",
      "Report Shift",
      "Report Group",
      "Down Time Code"
    };
    // Headers come from the DashboardText bundle; their order must match the cases in getValueAt
    // and getColumnClass.
    ResourceBundle rb = ResourceBundle.getBundle("com.cms.plugin.dashboard.DashboardText");
    tableHeaders = new String[] {
        rb.getString("Table.resourceCode"),
        rb.getString("Table.resourceName"),
        rb.getString("Table.departmentCode"),
        rb.getString("Table.departmentName"),
      rb.getString("Table.status"),
      rb.getString("Table.mode"),
      rb.getString("Table.type"),
      rb.getString("Table.partNumber"),
      rb.getString("Table.sequenceNumber"),
      rb.getString("Table.jobNumber"),
      rb.getString("Table.lotNumber"),
      rb.getString("Table.reportDate"),
      rb.getString("Table.reportShift"),
      rb.getString("Table.reportGroup"),
          rb.getString("Table.downTimeCode")
    };
  }


    @Override
  public int getColumnCount()
  {
    return tableHeaders.length;
  }


    @Override
  public int getRowCount()
  {
    return resources.getDataCount();
  }


    @Override
  public Class getColumnClass(int column)
  {
      switch (column) {
	  case 8:
	  case 12: return Integer.class;
      }
      return String.class;
  }


    @Override
  public Object getValueAt(int row, int column)
  {
    // Each entry must be a DashboardResource, since it is cast without a check.
    DashboardResource resource = (DashboardResource)resources.getBasicResource(row);
    Batch batch = resource.getActiveBatch();
    ProductionSummaryRecord productionSummary = batch.getCurrentProductionSummary();
    // The detail is fetched only when a current summary exists, so both may be null and are tested
    // per column.
    ReportingDetail reportingDetail = productionSummary == null ? null : productionSummary.getLatestDetail();
    switch (column) {
      case 0: return resource.getResourceCode();
      case 1: return resource.getResourceName();
      // The department code is shown without its first three characters.
      case 2: return resource.getDepartmentCode().substring(3);
      case 3: return resource.getDepartmentName();
      case 4: return resource.getStatus();
      case 5: return resource.getMode();
      case 6: return resource.getType();
      case 7: if (productionSummary != null) return productionSummary.getPart(); else return "";
      // -1 keeps this cell an Integer, matching getColumnClass, when no summary is current.
      case 8: if (productionSummary != null) return productionSummary.getSequence(); else return -1;
      case 9: if (productionSummary != null) return productionSummary.getJob(); else return "";
      case 10: if (reportingDetail != null) return reportingDetail.getLot(); else return "";
      case 11: return batch.getReportDate().dateToStringJavaFormat();
      case 12: return batch.getReportShift();
      case 13: return batch.getShiftGroup();
      case 14: return resource.getDownTimeCode();
    }
    logger.debug("Column index out of bounds: column=" + column + ", column count=" + getColumnCount());
    return "";
  }


    @Override
  public String getColumnName(int column)
  {
    return tableHeaders[column];
  }


  public void updateModel(BasicResourceList resources)
  {
    this.resources = resources;
    fireTableDataChanged();
  }


  /**
   * Casts the entry at this row index to DashboardResource, the same way getValueAt does.
   */
  public DashboardResource getRow(int selectedRow)
  {
    return (DashboardResource)resources.getBasicResource(selectedRow);
  }


  public void removeResource(BasicResource resource)
  {
    // No event is fired when the resource is not in the list.
    if (resources.contains(resource)) {
      resources.removeResource(resource);
      fireTableDataChanged();
    }
  }


  /**
   * Fires one data-changed event after all removals, and none if no listed resource was present.
   * For example, removing three resources of which two are shown fires once.
   */
  public void removeResources(BasicResourceList resourcesToBeRemoved)
  {
    boolean fired = false;
    for (int i = 0; i < resourcesToBeRemoved.getDataCount(); ++i) {
      BasicResource resource = resourcesToBeRemoved.getBasicResource(i);
      if (resources.contains(resource)) {
        resources.removeResource(resource);
        fired = true;
      }
    }
    if (fired)
      fireTableDataChanged();
  }
}
