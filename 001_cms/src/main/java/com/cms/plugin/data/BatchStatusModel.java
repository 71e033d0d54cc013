package com.cms.plugin.data;

import com.cms.common.data.CmsDataModel;

/**
 * Data model holding the status text of a batch job, e.g. "Running".
 */
public class BatchStatusModel extends CmsDataModel {
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getDataCount() {
        return 1;
    }

    public void clearData() {
        status = null;
    }
}
