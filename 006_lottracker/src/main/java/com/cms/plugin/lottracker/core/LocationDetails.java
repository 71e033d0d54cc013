/*
 * Keeps an ordered list of location details and can pick out the ones that belong to one
 * MasterEntry by reference key.
 */
package com.cms.plugin.lottracker.core;

import com.cms.common.data.CmsDataModel;

import java.util.ArrayList;

public class LocationDetails extends CmsDataModel {

    private ArrayList<LocationDetail> locationDetails;

    public LocationDetails() {
        locationDetails = new ArrayList<LocationDetail>();
    }

    @Override
    public int getDataCount() {
        return locationDetails.size();
    }

    public void clearData() {
        locationDetails.clear();
    }

    public LocationDetail getLocationDetail(int index) {
        return locationDetails.get(index);
    }


    /**
     * Returns a new collection holding the same detail objects, not copies, whose reference key
     * equals the entry's, in list order. Each match also gets the entry set on it, so the filter
     * changes this collection's objects too. An empty list or no match gives an empty result.
     */
    public LocationDetails getLocationDetails(MasterEntry entry) {
        LocationDetails filteredDetails = new LocationDetails();
        for(int i = 0; i < locationDetails.size(); i++) {
            LocationDetail detail = locationDetails.get(i);
            if(entry.equals(detail.getReferenceKey())) {
                detail.setMasterEntry(entry);
                filteredDetails.addLocationDetail(detail);
            }
        }
        return filteredDetails;
    }


    public void addLocationDetail(LocationDetail detail) {
        locationDetails.add(detail);
    }


    public void removeLocationDetail(int index) {
        locationDetails.remove(index);
    }

}
