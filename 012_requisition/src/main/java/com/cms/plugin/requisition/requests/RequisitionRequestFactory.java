/*
 * Turns requisition screen inputs into Request objects by pairing a descriptor from
 * RequisitionDescriptorFactory with named option elements. The lookup requests take a
 * CmsDataModelWrapper to receive the reply. The submission is built without one and packs every
 * item into a nested RequisitionList element.
 */
package com.cms.plugin.requisition.requests;

import com.cms.common.data.CmsDataModelWrapper;
import com.cms.plugin.data.SimpleElement;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.requisition.models.RequisitionItem;
import com.cms.xml.xmliface.ComplexElement;

import java.util.ArrayList;
import java.util.List;

public class RequisitionRequestFactory {
    /**
     * Each argument becomes a same-named option, added in this order; values are passed through as
     * strings without checks, including calculation method and factor.
     */
    public static Request getGetRequisitionPartsRequest (String majorGroupCode, String minorGroupCode, String plantCode, String suggestedVendorCode, String calculationMethod, String factor, CmsDataModelWrapper cmsDataModelWrapper) {
        Request request = new Request(RequisitionDescriptorFactory.getRequisitionParts(), cmsDataModelWrapper);
        request.addOption(new SimpleElement("MajorGroupCode", majorGroupCode));
        request.addOption(new SimpleElement("MinorGroupCode", minorGroupCode));
        request.addOption(new SimpleElement("PlantCode", plantCode));
        request.addOption(new SimpleElement("SuggestedVendorCode", suggestedVendorCode));
        request.addOption(new SimpleElement("CalculationMethod", calculationMethod));
        request.addOption(new SimpleElement("Factor", factor));
        return request;
    }

    public static Request getVendorListRequest (String vendorClass, CmsDataModelWrapper cmsDataModelWrapper) {
        Request request = new Request(RequisitionDescriptorFactory.getVendorList(), cmsDataModelWrapper);
        request.addOption(new SimpleElement("VendorClass", vendorClass));
        return request;
    }

    public static Request getBuyerRequisitionerDetailsRequest (CmsDataModelWrapper cmsDataModelWrapper) {
        return new Request(RequisitionDescriptorFactory.getBuyerRequisitionerDetails(), cmsDataModelWrapper);
    }

    public static Request createRequisitionItem (List<RequisitionItem> items) {
        Request request = new Request(RequisitionDescriptorFactory.addPORequisition());
        // Buyer and requisitioner are sent once per request and taken from the first item only, so
        // codes on later items are never sent; an empty list sends neither.
        if((items.size())>0){
            request.addOption(new SimpleElement("Buyer", items.get(0).getBuyerCode()));
            request.addOption(new SimpleElement("Requisitioner", items.get(0).getRequisitionerCode()));
        }
        // RowID numbers rows from zero in list order, e.g. three items give 0, 1 and 2.
        int rowID = 0;
        List<ComplexElement> complexElements = new ArrayList<ComplexElement>();
        for(RequisitionItem item :  items){
            List<SimpleElement> simpleElements = new ArrayList<SimpleElement>();
            simpleElements.add(new SimpleElement("RowID", rowID++ + ""));
            simpleElements.add(new SimpleElement("VendorNumber", item.getVendorCode()));
            simpleElements.add(new SimpleElement("PartNumber", item.getPartNumber()));
            simpleElements.add(new SimpleElement("QuantityOrdered", item.getOrderedQuantity()));
            // The one-slot array only sets the element type; with four fields a new four-element
            // array is returned.
            complexElements.add(new ComplexElement("Requisition", simpleElements.toArray(new SimpleElement[1])));
        }
        request.addOption(new ComplexElement("RequisitionList", complexElements.toArray(new ComplexElement[1])));
        return request;
    }
}
