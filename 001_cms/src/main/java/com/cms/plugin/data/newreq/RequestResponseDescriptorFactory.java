/*
 * Static builders for RequestResponseDescriptor objects, each call creating a new descriptor.
 * Three shared templates set the handler and data model class names for code-value lists, tree
 * data and predefined code lists. The public methods either call a template with fixed request and
 * response names or fill in a descriptor directly for part search, ship-to/bill-to, customer
 * detail and part container codes. None of them sets a service type, data store or data keys, so
 * each descriptor keeps the default DATA type.
 */
package com.cms.plugin.data.newreq;

import com.cms.common.data.CmsTreeDataModel;
import com.cms.common.data.CodeValueDataModel;
import com.cms.common.oe_refactored.handlers.CustomerDetailHandler;
import com.cms.common.oe_refactored.handlers.PartDetailListHandler;
import com.cms.common.oe_refactored.model.CustomerDetail;
import com.cms.common.oe_refactored.ui.partselector.PartDetailList;
import com.cms.common.ui.generic_selector.client_filtering_selector.LocalSelectorDataModelHandler;
import com.cms.common.ui.generic_selector.client_filtering_selector.SelectorDataModel;
import com.cms.plugin.handlers.CodeValueListDataHandler;
import com.cms.plugin.handlers.TreeDataListHandler;

public class RequestResponseDescriptorFactory{

  /**
   * Defaults to cacheable; callers pass false to the three-argument form to turn caching off, as
   * getUserPlantCodesDescriptor does.
   */
  protected static RequestResponseDescriptor getGenericCodeValueService(String request,String response){
    return getGenericCodeValueService(request,response,true);
  }

  protected static RequestResponseDescriptor getGenericCodeValueService(String request,String response,boolean cacheable){

    RequestResponseDescriptor rrd = new RequestResponseDescriptor();
    rrd.setCacheable(cacheable);
    rrd.setCmsDataModelClassName(CodeValueDataModel.class.getName());
    rrd.setDefaultHandler(CodeValueListDataHandler.class.getName());
    rrd.setPriority(1);
    rrd.setRequestName(request);
    rrd.setResponseName(response);
    return rrd;
  }

  /**
   * Unlike the template-built descriptors, this one is marked singleton and uncacheable, and its
   * model is a PartDetailList filled by PartDetailListHandler.
   */
  public static RequestResponseDescriptor getDetailedPartSearchDescriptor(){

    RequestResponseDescriptor rrd = new RequestResponseDescriptor();
    rrd.setCacheable(false);
    rrd.setCmsDataModelClassName(PartDetailList.class.getName());
    rrd.setDefaultHandler(PartDetailListHandler.class.getName());
    rrd.setPriority(1);
    rrd.setRequestName("Get_PartNumberSelectionList");
    rrd.setResponseName("Receive_PartNumberSelectionList");
    rrd.setSingleton(true);
    return rrd;
  }

  public static RequestResponseDescriptor getGLSalesCodeDescriptor(){
    return getGenericCodeValueService("Get_GLSalesCodes","Receive_GLSalesCodes");
  }

  public static RequestResponseDescriptor getMajorMinorGroupCodesService(){
    return getGenericTreeDescriptor("Get_MajorMinorGroupCodes","Receive_MajorMinorGroupCodes");
  }

  public static RequestResponseDescriptor getStockTypeDescriptor(){
    // The predefined template uses the same string as request and response name, here
    // Get_StockTypeCodes for both.
    return getGenericPredefinedData("Get_StockTypeCodes");
  }

  /**
   * Tree template: always cacheable, priority 1, with CmsTreeDataModel filled by
   * TreeDataListHandler.
   */
  protected static RequestResponseDescriptor getGenericTreeDescriptor(String request,String response){

    RequestResponseDescriptor rrd = new RequestResponseDescriptor();
    rrd.setCacheable(true);
    rrd.setDefaultHandler(TreeDataListHandler.class.getName());
    rrd.setPriority(1);
    rrd.setRequestName(request);
    rrd.setResponseName(response);
    rrd.setCmsDataModelClassName(CmsTreeDataModel.class.getName());
    return rrd;
  }

  /**
   * Differs from the code-value template in three ways: priority 10 instead of 1, the predefined
   * flag set, and one code serving as both request and response name.
   */
  protected static RequestResponseDescriptor getGenericPredefinedData(String code){

    RequestResponseDescriptor rrd = new RequestResponseDescriptor();
    rrd.setCacheable(true);
    rrd.setCmsDataModelClassName(CodeValueDataModel.class.getName());
    rrd.setDefaultHandler(CodeValueListDataHandler.class.getName());
    rrd.setPriority(10);
    rrd.setRequestName(code);
    rrd.setResponseName(code);
    rrd.setCmsPredefined(true);
    return rrd;
  }

  public static RequestResponseDescriptor getCustomerRoleDescriptor(){
    // Predefined like stock types, but keyed by the lowercase code customerrole.
    return getGenericPredefinedData("customerrole");
  }

  public static RequestResponseDescriptor getTaxCodesService(){
    return getGenericTreeDescriptor("Get_TaxCodes","Receive_TaxCodes");
  }

  public static RequestResponseDescriptor getServiceTerritoryDescriptor(){
    return getGenericCodeValueService("getTerritoryCodeList","receiveTerritoryCodeList");
  }

  public static RequestResponseDescriptor getBinByStockLocationDescriptor(){
    return getGenericTreeDescriptor("getBinByStockLocationList","receiveBinByStockLocationList");
  }

  /**
   * Same classes as the code-value template, but uncacheable and explicitly not singleton.
   */
  public static RequestResponseDescriptor getShipToBillToDescriptor(){

    RequestResponseDescriptor rrd = new RequestResponseDescriptor();
    rrd.setCacheable(false);
    rrd.setCmsDataModelClassName(CodeValueDataModel.class.getName());
    rrd.setDefaultHandler(CodeValueListDataHandler.class.getName());
    rrd.setPriority(1);
    rrd.setRequestName("Get_ShipToBillTo");
    rrd.setResponseName("Receive_ShipToBillTo");
    rrd.setSingleton(false);
    return rrd;
  }

  /**
   * Used by CommonRequestFactory.createGetCustomerDetailsRequest, which adds the CustomerCode
   * option.
   */
  public static RequestResponseDescriptor getCustomerDetailDescriptor(){

    RequestResponseDescriptor rrd = new RequestResponseDescriptor();
    rrd.setCacheable(false);
    rrd.setDefaultHandler(CustomerDetailHandler.class.getName());
    rrd.setCmsDataModelClassName(CustomerDetail.class.getName());
    rrd.setPriority(1);
    rrd.setRequestName("Get_CustomerDetail");
    rrd.setResponseName("Receive_CustomerDetail");
    rrd.setSingleton(false);
    return rrd;
  }

  public static RequestResponseDescriptor getUserPlantCodesDescriptor(){
    // The only getGenericCodeValueService caller that turns caching off.
    return getGenericCodeValueService("Get_PlantCodesForUser","Receive_PlantCodesForUser",false);
  }

  public static RequestResponseDescriptor getOrderRevisionReasonCodesDescriptor(){
    return getGenericCodeValueService("Get_OrderRevisionReasonCodes","Receive_OrderRevisionReasonCodes");
  }

  /**
   * Used by CommonRequestFactory.createPartContainerCodeListRequest; pairs a SelectorDataModel
   * with LocalSelectorDataModelHandler, uncacheable and not singleton.
   */
  public static RequestResponseDescriptor getPartContainerCodeListDescriptor(){

    RequestResponseDescriptor desc=new RequestResponseDescriptor();
    desc.setCacheable(false);
    desc.setSingleton(false);
    desc.setPriority(1);
    desc.setCmsDataModelClassName(SelectorDataModel.class.getName());
    desc.setDefaultHandler(LocalSelectorDataModelHandler.class.getName());
    desc.setRequestName("GetPartContainerCodeList");
    desc.setResponseName("CMS_ServiceResponse_GetPartContainerCodeList");

    return desc;
  }

}
