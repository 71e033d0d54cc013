/*
 * Holds the list of purchase-order requisition results as a CmsDataModel, reporting the list's
 * size as its data count and dropping the list on clear.
 */
package com.cms.plugin.requisition.models;

import com.cms.common.data.CmsDataModel;

import java.util.List;

public class AddPORequisitionResults extends CmsDataModel {
    private List<AddPORequisitionResult> results;

    public List<AddPORequisitionResult> getResults() {
        return results;
    }

    public void setResults(List<AddPORequisitionResult> results) {
        this.results = results;
    }

    public int getDataCount() {
        return results.size();
    }

    public void clearData() {
        results = null;
    }
}
