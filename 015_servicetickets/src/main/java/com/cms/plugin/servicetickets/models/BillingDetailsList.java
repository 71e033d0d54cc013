package com.cms.plugin.servicetickets.models;

import com.cms.common.data.CmsDataModel;

public class BillingDetailsList extends CmsDataModel
{
    public BillingDetailsList()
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
