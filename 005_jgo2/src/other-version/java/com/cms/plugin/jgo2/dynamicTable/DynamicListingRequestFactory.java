/*
 * Builds the data-service request for a dynamic list screen, choosing between two descriptors by
 * the screen's record name. Both descriptors share the data model class, handler, priority and
 * service type and differ only in request and response names. The refresh flag then decides
 * caching and whether old data is cleared.
 */
package com.cms.plugin.jgo2.dynamicTable;

import com.cms.common.ser.obj.DynamicListScreen;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDescriptor;

public class DynamicListingRequestFactory
{
   private RequestResponseDescriptor getRequisitionItemSummaryRequestDescriptor(boolean refresh)
   {
      RequestResponseDescriptor dscRequisitionItemSummary = new RequestResponseDescriptor();
      // Overwritten by setRefresh at the end of this method.
      dscRequisitionItemSummary.setCacheable(false);
      dscRequisitionItemSummary.setCmsDataModelClassName("com.cms.plugin.dynamicTable.model.model.DynamicListingData");
      dscRequisitionItemSummary.setDefaultHandler("com.cms.plugin.dynamicTable.handlers.DynamicTableDataHandler");
      dscRequisitionItemSummary.setPriority(1);
      dscRequisitionItemSummary.setRequestName("Get_RequisitionItemSummary");
      dscRequisitionItemSummary.setResponseName("Receive_RequisitionItemSummary");
      dscRequisitionItemSummary.setServiceType(6);
      setRefresh(dscRequisitionItemSummary, refresh);
      return dscRequisitionItemSummary;
   }

   /**
    * With refresh, the request is not cacheable, is a singleton and clears data. Without it, the
    * request is cacheable and not a singleton, and clearData is left unset.
    */
   private void setRefresh(RequestResponseDescriptor dscRequisitionItemSummary, boolean refresh)
   {
      if (refresh)
      {
         dscRequisitionItemSummary.setCacheable(false);
         dscRequisitionItemSummary.setSingleton(true);
         dscRequisitionItemSummary.setClearData(true);
      }
      else
      {
         dscRequisitionItemSummary.setCacheable(true);
         dscRequisitionItemSummary.setSingleton(false);
      }
   }

   private RequestResponseDescriptor getBillOfLadingListRequestDescriptor(boolean refresh)
   {
      RequestResponseDescriptor dscBOLList = new RequestResponseDescriptor();
      dscBOLList.setCacheable(false);
      dscBOLList.setCmsDataModelClassName("com.cms.plugin.dynamicTable.model.model.DynamicListingData");
      dscBOLList.setDefaultHandler("com.cms.plugin.dynamicTable.handlers.DynamicTableDataHandler");
      dscBOLList.setPriority(1);
      dscBOLList.setRequestName("Get_OpenBillOfLadingListByPlant");
      dscBOLList.setResponseName("Receive_OpenBillOfLadingListByPlant");
      dscBOLList.setServiceType(6);
      setRefresh(dscBOLList, refresh);
      return dscBOLList;
   }

   private Request getRequisitionItemSummary(boolean refresh)
   {
      return new Request(getRequisitionItemSummaryRequestDescriptor(refresh));
   }

   private Request getBOLListRequest(boolean refresh)
   {
      return new Request(getBillOfLadingListRequestDescriptor(refresh));
   }

   /**
    * Matches by substring, and the first branch wins, so "XOE150FM_MAINCTL" selects the
    * bill-of-lading request. Any other name throws IllegalArgumentException.
    */
   public Request getRequest(DynamicListScreen screen, boolean refresh)
   {
      Request returnValue;

      String recordName = screen.getDdsInformation().getRecordName();
      if (recordName.contains("OE150FM_MAINCTL"))
      {
         returnValue = getBOLListRequest(refresh);
      }
      else if (recordName.contains("PO261FM_SELREQ"))
      {
         returnValue = getRequisitionItemSummary(refresh);
      }
      else
      {
         throw new IllegalArgumentException("Invalid screen.");
      }

      return returnValue;
   }
}
