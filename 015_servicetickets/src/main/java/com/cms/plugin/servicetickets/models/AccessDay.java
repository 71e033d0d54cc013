package com.cms.plugin.servicetickets.models;

import com.cms.common.data.CmsDataModel;

public class AccessDay extends CmsDataModel
{
    public AccessDay()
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
