package com.cms.plugin.servicetickets.models;

import com.cms.common.data.CmsDataModel;

public class AuditHistoryList extends CmsDataModel
{
    public AuditHistoryList()
    {
        clearData();
    }

    @Override
    public int getDataCount()
    {
        return 1;
    }

    @Override
    public void clearData()
    {
    }
}
