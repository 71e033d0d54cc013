/*
 * Keeps an ordered list of receiving details and selects the ones tied to one MasterEntry by
 * reference key.
 */
package com.cms.plugin.lottracker.core;

import com.cms.common.data.CmsDataModel;

import java.util.ArrayList;

public class ReceivingDetails extends CmsDataModel {

    private ArrayList<ReceivingDetail> receivingDetails;

    public ReceivingDetails() {
        receivingDetails = new ArrayList<ReceivingDetail>();
    }

    
    @Override
    public int getDataCount() {
        return receivingDetails.size();
    }

    public void clearData() {
        receivingDetails.clear();
    }

    public ReceivingDetail getReceivingDetail(int index) {
        return receivingDetails.get(index);
    }


    /**
     * Builds a new collection from the details whose reference key equals the entry's, keeping
     * list order. Each selected detail is linked to the entry in place, so this collection's
     * objects change too. An empty list gives an empty result.
     */
    public ReceivingDetails getReceivingDetails(MasterEntry entry) {
        ReceivingDetails filteredDetails = new ReceivingDetails();
        for(int i = 0; i < receivingDetails.size(); i++) {
            ReceivingDetail detail = receivingDetails.get(i);
            if(entry.equals(detail.getReferenceKey())) {
                detail.setMasterEntry(entry);
                filteredDetails.addReceivingDetail(detail);
            }
        }
        return filteredDetails;
    }


    public void addReceivingDetail(ReceivingDetail detail) {
        receivingDetails.add(detail);
    }


    public void removeReceivingDetail(int index) {
        receivingDetails.remove(index);
    }

}
