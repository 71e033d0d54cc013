/*
 * Holds the item a service ticket is about as a type code plus two parts, a Product and an Asset,
 * each its own CmsDataModel. The item type says which part's fields apply. Both parts exist
 * whatever the type, and setItemType neither checks the value nor clears the other part. clearData
 * resets the type to 0, which matches neither constant, and clears both parts in place, so objects
 * already returned by getProduct or getAsset stay attached. fireDataChanged notifies this model
 * first and then each part.
 */
package com.cms.plugin.servicetickets.models;

import com.cms.common.data.CmsDataModel;
import java.util.Date;

/**
 * The item a service ticket serves: a customer product (item type 1) or an internal asset (item type 2).
 */
public class ServiceTicketItem extends CmsDataModel
{
    /**
     * Meant to hold ITEM_TYPE_PRODUCT (1) or ITEM_TYPE_ASSET (2), but setItemType stores any int
     * unchanged, and clearData leaves 0.
     */
    private int itemType;

    public ServiceTicketItem()
    {
        // Instance field initializers run before this constructor body, so product and asset
        // already exist when clearData clears them here.
        clearData();
    }

    public int getItemType()
    {
        return itemType;
    }

    public void setItemType(int itemType)
    {
        this.itemType = itemType;
    }

    public static final int ITEM_TYPE_PRODUCT = 1;
    public static final int ITEM_TYPE_ASSET = 2;

    /** The product fields, filled when the item type is ITEM_TYPE_PRODUCT. */
    public static class Product extends CmsDataModel
    {
        /**
         * All text fields of a product are "" after clearData; only the two dates differ.
         */
        private String product;
        private String productDescription;
        private String productId;
        private String productIdDescription;
        private Date expiryDate;
        private Date shippedDate;
        private String contractType;
        private String contractDescription1;
        private String contractDescription2;
        private String contractDescription3;

        public Product()
        {
            // New products start from the same empty state as a cleared one, because the
            // constructor calls clearData rather than relying on field initializers.
            clearData();
        }

        public String getProduct()
        {
            return product;
        }

        public void setProduct(String product)
        {
            this.product = product;
        }

        public String getProductDescription()
        {
            return productDescription;
        }

        public void setProductDescription(String productDescription)
        {
            this.productDescription = productDescription;
        }

        public String getProductId()
        {
            return productId;
        }

        public void setProductId(String productId)
        {
            this.productId = productId;
        }

        public String getProductIdDescription()
        {
            return productIdDescription;
        }

        public void setProductIdDescription(String productIdDescription)
        {
            this.productIdDescription = productIdDescription;
        }

        public Date getExpiryDate()
        {
            return expiryDate;
        }

        public void setExpiryDate(Date expiryDate)
        {
            this.expiryDate = expiryDate;
        }

        public Date getShippedDate()
        {
            return shippedDate;
        }

        public void setShippedDate(Date shippedDate)
        {
            this.shippedDate = shippedDate;
        }

        public String getContractType()
        {
            return contractType;
        }

        public void setContractType(String contractType)
        {
            this.contractType = contractType;
        }

        public String getContractDescription1()
        {
            return contractDescription1;
        }

        public void setContractDescription1(String contractDescription1)
        {
            this.contractDescription1 = contractDescription1;
        }

        public String getContractDescription2()
        {
            return contractDescription2;
        }

        public void setContractDescription2(String contractDescription2)
        {
            this.contractDescription2 = contractDescription2;
        }

        public String getContractDescription3()
        {
            return contractDescription3;
        }

        public void setContractDescription3(String contractDescription3)
        {
            this.contractDescription3 = contractDescription3;
        }

        @Override
        public int getDataCount()
        {
            // Fixed at 1 whatever the fields hold, including after clearData.
            return 1;
        }

        @Override
        public void clearData()
        {
            product = "";
            productDescription = "";
            productId = "";
            productIdDescription = "";
            // Dates have no empty text form, so expiryDate and shippedDate are null after a clear
            // while the text fields are "". Callers of getExpiryDate and getShippedDate must allow
            // null.
            expiryDate = null;
            shippedDate = null;
            contractType = "";
            contractDescription1 = "";
            contractDescription2 = "";
            contractDescription3 = "";
        }
    }
    /** The internal asset fields, filled when the item type is ITEM_TYPE_ASSET. */
    public static class Asset extends CmsDataModel
    {
        private String type;
        private String assetNumber;
        private String description1;
        private String description2;
        private String description3;

        public Asset()
        {
            // As with Product, a new asset starts with all five text fields set to "".
            clearData();
        }

        public String getType()
        {
            return type;
        }

        public void setType(String type)
        {
            this.type = type;
        }

        public String getAssetNumber()
        {
            return assetNumber;
        }

        public void setAssetNumber(String assetNumber)
        {
            this.assetNumber = assetNumber;
        }

        public String getDescription1()
        {
            return description1;
        }

        public void setDescription1(String description1)
        {
            this.description1 = description1;
        }

        public String getDescription2()
        {
            return description2;
        }

        public void setDescription2(String description2)
        {
            this.description2 = description2;
        }

        public String getDescription3()
        {
            return description3;
        }

        public void setDescription3(String description3)
        {
            this.description3 = description3;
        }

        @Override
        public int getDataCount()
        {
            return 1;
        }

        @Override
        public void clearData()
        {
            type = "";
            assetNumber = "";
            description1 = "";
            description2 = "";
            description3 = "";
        }
    }
    /**
     * Created once per item and never replaced, since neither part has a setter and clearData
     * clears them in place. A caller holding the result of getProduct or getAsset keeps seeing the
     * live part.
     */
    private Product product = new Product();
    private Asset asset = new Asset();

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
        // Counts the item as one entry regardless of its parts or its type.
        return 1;
    }

    @Override
    public void clearData()
    {
        itemType = 0;
        // Both parts are cleared whatever the item type, since either may still hold data entered
        // under an earlier type.
        product.clearData();
        asset.clearData();
    }

    /** The product and asset panels listen to the parts, so they are told too. */
    @Override
    public void fireDataChanged()
    {
        // This model's own listeners are told first, then the product part's and then the asset's.
        // Each part fires even when the item type does not select it.
        super.fireDataChanged();
        product.fireDataChanged();
        asset.fireDataChanged();
    }

}
