/*
 * Carries three string codes about the current buyer and requisitioner, and maps the allow-create
 * flag to a yes/no enum that decides whether requisitions may be created.
 */
package com.cms.plugin.requisition.models;

import com.cms.common.data.CmsDataModel;

public class BuyerRequisitionerDetailsDataModel extends CmsDataModel{

    private String buyerCode;
    private String allowCreatePORequisitionItems;
    private String requisitionerCode;

    public String getBuyerCode () {
        return buyerCode;
    }

    public void setBuyerCode (String buyerCode) {
        this.buyerCode = buyerCode;
    }

    public String getAllowCreatePORequisitionItems () {
        return allowCreatePORequisitionItems;
    }

    public void setAllowCreatePORequisitionItems (String allowCreatePORequisitionItems) {
        this.allowCreatePORequisitionItems = allowCreatePORequisitionItems;
    }

    public String getRequisitionerCode () {
        return requisitionerCode;
    }

    public void setRequisitionerCode (String requisitionerCode) {
        this.requisitionerCode = requisitionerCode;
    }

    /**
     * Fixed at three, one per field, whether or not the fields are null.
     */
    public int getDataCount () {
        return 3;
    }

    public void clearData () {
        buyerCode = null;
        allowCreatePORequisitionItems = null;
        requisitionerCode = null;
    }

    public enum ALLOW_CREATE_REQUISITION {
        YES("Y" ,true),
        NO("N" , false);

        private final String value;
        /**
         * Set once in the constructor; canCreateRequisition returns it unchanged.
         */
        private boolean allow ;
        ALLOW_CREATE_REQUISITION(String value, boolean allow) {
            this.value = value;
            this.allow = allow;
        }
        public boolean canCreateRequisition() {
            return allow;
        }

        /**
         * Matches the code case-insensitively against "Y" and "N", so "y" gives YES; any other
         * text, including null, falls through to NO, so creation is refused unless the code is Y.
         */
        public static ALLOW_CREATE_REQUISITION get(String code) {
            for(ALLOW_CREATE_REQUISITION Allow : ALLOW_CREATE_REQUISITION.values())
                if (Allow.value.equalsIgnoreCase(code))
                    return Allow;
            return NO;
        }
    }
}
