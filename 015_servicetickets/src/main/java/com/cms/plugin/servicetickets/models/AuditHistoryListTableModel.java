package com.cms.plugin.servicetickets.models;

import com.cms.common.data.CmsDataModel;

public class AuditHistoryListTableModel extends CmsDataModel
{
    public AuditHistoryListTableModel()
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
