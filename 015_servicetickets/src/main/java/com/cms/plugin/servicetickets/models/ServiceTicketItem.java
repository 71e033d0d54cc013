package com.cms.plugin.servicetickets.models;

import com.cms.common.data.CmsDataModel;

public class ServiceTicketItem extends CmsDataModel
{
    /** The product fields, filled when the item type is ITEM_TYPE_PRODUCT. */
    public static class Product
    {
    }

    /** The internal asset fields, filled when the item type is ITEM_TYPE_ASSET. */
    public static class Asset
    {
    }

    private Product product = new Product();
    private Asset asset = new Asset();

    public ServiceTicketItem()
    {
        clearData();
    }

    public Product getProduct()
    {
        return product;
    }

    public Asset getAsset()
    {
        return asset;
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
