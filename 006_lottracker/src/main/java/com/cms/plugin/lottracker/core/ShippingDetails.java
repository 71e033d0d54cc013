/*
 * Keeps an ordered list of shipping details and extracts the ones that belong to one MasterEntry.
 */
package com.cms.plugin.lottracker.core;

import com.cms.common.data.CmsDataModel;

import java.util.ArrayList;

public class ShippingDetails extends CmsDataModel {

    private ArrayList<ShippingDetail> shippingDetails;

    public ShippingDetails() {
        shippingDetails = new ArrayList<ShippingDetail>();
    }
    
    @Override
    public int getDataCount() {
        return shippingDetails.size();
    }

    public void clearData() {
        shippingDetails.clear();
    }


    public void addShippingDetail(ShippingDetail detail) {
        shippingDetails.add(detail);
    }


    public void removeShippingDetail(int index) {
        shippingDetails.remove(index);
    }


    public ShippingDetail getShippingDetail(int index) {
        return shippingDetails.get(index);
    }


    /**
     * Scans the list in order. Each detail whose reference key equals the entry's is linked to the
     * entry in place and added to a new collection that shares the objects. For example, three
     * details with keys K1, K2, K1, filtered by an entry keyed K1, give a two-item result, and
     * both items now point at that entry.
     */
    public ShippingDetails getShippingDetails(MasterEntry entry) {

        ShippingDetails filteredDetails = new ShippingDetails();
        for(int i = 0; i < shippingDetails.size(); i++) {
            ShippingDetail detail = shippingDetails.get(i);
            if(entry.equals(detail.getReferenceKey())) {
                detail.setMasterEntry(entry);
                filteredDetails.addShippingDetail(detail);
            }
        }
        return filteredDetails;
    }
}
