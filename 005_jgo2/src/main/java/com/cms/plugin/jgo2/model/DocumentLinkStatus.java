package com.cms.plugin.jgo2.model;

import com.cms.common.data.CmsDataModel;

/**
 * The data model of a CreateDocumentLink request: its request state (set by
 * DocumentLinkHandler) and the RequestStatus the host answered ("OK" or "ERROR"), which
 * LinksPanel reads when the model is ready.
 */
public class DocumentLinkStatus extends CmsDataModel {

    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /** One status at most. */
    @Override
    public int getDataCount() {
        // Zero until a status has been set, so a request the host has not answered yet counts as
        // holding no data.
        return status == null ? 0 : 1;
    }

    @Override
    public void clearData() {
        // Back to null, so getDataCount reports zero again.
        status = null;
    }
}
