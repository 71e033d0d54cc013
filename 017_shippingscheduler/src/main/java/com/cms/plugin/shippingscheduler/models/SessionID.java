package com.cms.plugin.shippingscheduler.models;

import com.cms.common.data.CmsDataModel;

/**
 * The server session ID that GetSessionID returns. Every session-scoped request of the shipping
 * scheduler sends it as its SessionID option.
 */
public class SessionID extends CmsDataModel {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public int getDataCount() {
        // Counts 0 until an ID is set, and again after clearData(), so an unset session reads as
        // empty.
        return id == null ? 0 : 1;
    }

    @Override
    public void clearData() {
        id = null;
    }

    @Override
    public String toString() {
        // Returns the bare ID, which is null while none is set.
        return id;
    }
}
