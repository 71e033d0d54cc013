/*
 * Keeps an ordered list of production details and filters them by a MasterEntry's reference key.
 */
package com.cms.plugin.lottracker.core;

import com.cms.common.data.CmsDataModel;

import java.util.ArrayList;

public class ProductionDetails extends CmsDataModel {

    private ArrayList<ProductionDetail> productionDetails;

    public ProductionDetails() {
        productionDetails = new ArrayList<ProductionDetail>();
    }


    @Override
    public int getDataCount() {
        return productionDetails.size();
    }

    public void clearData() {
        productionDetails.clear();
    }

    public ProductionDetail getProductionDetail(int index) {
        return productionDetails.get(index);
    }


    /**
     * Walks the list in order and sets the entry on each detail whose reference key equals the
     * entry's, then adds that detail to a new collection. The objects are shared, not copied.
     * Every detail needs a non-null key, because the comparison calls equals on it. No match gives
     * an empty collection.
     */
    public ProductionDetails getProductionDetails(MasterEntry entry) {
        ProductionDetails filteredDetails = new ProductionDetails();
        for(int i = 0; i < productionDetails.size(); i++) {
            ProductionDetail detail = productionDetails.get(i);
            if(entry.equals(detail.getReferenceKey())) {
                detail.setMasterEntry(entry);
                filteredDetails.addProductionDetail(detail);
            }
        }
        return filteredDetails;
    }


    public void addProductionDetail(ProductionDetail detail) {
        productionDetails.add(detail);
    }


    public void removeProductionDetail(int index) {
        productionDetails.remove(index);
    }
}
