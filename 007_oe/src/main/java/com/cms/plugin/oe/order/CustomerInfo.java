/*
 * Holds an order's customer and delivery settings: plant, bill-to and ship-to codes, salesman,
 * sold-from customer, stock location and promise and cancel dates. The class is not
 * SaxRepresentable itself. getSaxRepresentable instead returns an inner view that writes out
 * twelve child elements under the name "Previous". The view keeps no copy of its own and reads the
 * outer object through its getters when getDetails runs. Values changed after the view is made
 * therefore still appear in its output.
 */
package com.cms.plugin.oe.order;

import com.cms.plugin.data.SimpleElement;
import com.cms.plugin.oe.handlers.order.DateUtility;
import com.cms.xml.xmliface.SaxRepresentable;

import java.util.Date;

/**
 * CustomerInfo
 * <p/>
 * Encapsulates customer information
 * <p/>
 */

public class CustomerInfo {
    /**
     * The eight code fields start as empty strings, so an unset value is written out as an empty
     * child.
     */
    private String plantCode="";
    private String billToCode="";
    private String shipToType="";
    private String shipToCode="";
    private String shipToConsumer="";
    private String SalesmanCode="";
    /**
     * This value is written out under the CustomerClientNumber tag, not under a DropShip tag.
     */
    private String dropShip="";
    private String soldFromCustomer="";
    /**
     * Has no initializer, so unlike the code fields it stays null until set.
     */
    private String defaultStockLocation;
    /**
     * Null until set; the view formats it with DateUtility.getString.
     */
    private Date promiseDate;
    /**
     * Kept as text and written out as given, so it is null until set.
     */
    private String promiseTime;
    /**
     * Null until set; formatted by DateUtility.getString, like the promise date.
     */
    private Date cancelDate;

    public CustomerInfo() {
    }

    public String getPlantCode() {
        return plantCode;
    }
    public void setPlantCode(String plantCode) {
        this.plantCode = plantCode;
    }

    public String getBillToCode() {
        return billToCode;
    }
    public void setBillToCode(String billToCode) {
        this.billToCode = billToCode;
    }

    public String getShipToType() {
        return shipToType;
    }
    public void setShipToType(String shipToType) {
        this.shipToType = shipToType;
    }

    public String getShipToCode() {
        return shipToCode;
    }
    public void setShipToCode(String shipToCode) {
        this.shipToCode = shipToCode;
    }

    public String getShipToConsumer() {
        return shipToConsumer;
    }
    public void setShipToConsumer(String shipToConsumer) {
        this.shipToConsumer = shipToConsumer;
    }

    public String getSalesmanCode() {
        return SalesmanCode;
    }
    public void setSalesmanCode(String SalesmanCode) {
        this.SalesmanCode = SalesmanCode;
    }

    public String getDropShip() {
        return dropShip;
    }
    public void setDropShip(String dropShip) {
        this.dropShip = dropShip;
    }

    public String getSoldFromCustomer() {
        return soldFromCustomer;
    }
    public void setSoldFromCustomer(String soldFromCustomer) {
        this.soldFromCustomer = soldFromCustomer;
    }

     public String getDefaultStockLocation() {
        return defaultStockLocation;
    }
    public void setDefaultStockLocation(String defaultStockLocation) {
        this.defaultStockLocation = defaultStockLocation;
    }

    public Date getPromiseDate() {
        return promiseDate;
    }
    public void setPromiseDate(Date promiseDate) {
        this.promiseDate = promiseDate;
    }

    public String getPromiseTime() {
        return promiseTime;
    }
    public void setPromiseTime(String promiseTime) {
        this.promiseTime = promiseTime;
    }

    public Date getCancelDate() {
        return cancelDate;
    }
    public void setCancelDate(Date cancelDate) {
        this.cancelDate = cancelDate;
    }


    /**
     * Each call makes a new view bound to this instance through the inner-class outer reference.
     */
    public SaxRepresentable getSaxRepresentable() {
        return this.new CustomerInfo_SaxRepresentable();
    }

    /**
     * A non-static inner class, so an instance can only be made through an existing CustomerInfo,
     * as getSaxRepresentable does.
     */
    public class CustomerInfo_SaxRepresentable implements SaxRepresentable {

        public CustomerInfo_SaxRepresentable() {
        }
        public String getElementName() {
            // Always "Previous", whatever the field values are.
            return "Previous";
        }
        public String getElementValue() {
             // No text value: all the data is in the child elements.
             return null;
        }

        public SaxRepresentable[] getDetails() {
            // Children come in a fixed order from PlantCode to CancelDate. Only the two dates pass
            // through DateUtility.getString, and every other value is written out as stored. The
            // dropShip value appears in the seventh position, under CustomerClientNumber.
            return new SaxRepresentable[]
            {
                new SimpleElement("PlantCode",CustomerInfo.this.getPlantCode()),
                new SimpleElement("BillToCode",CustomerInfo.this.getBillToCode()),
                new SimpleElement("ShipToType",CustomerInfo.this.getShipToType()),
                new SimpleElement("ShipToCode",CustomerInfo.this.getShipToCode()),
                new SimpleElement("ShipToConsumer",CustomerInfo.this.getShipToConsumer()),
                new SimpleElement("SalesmanCode",CustomerInfo.this.getSalesmanCode()),
                new SimpleElement("CustomerClientNumber",CustomerInfo.this.getDropShip()),
                new SimpleElement("SoldFromCustomer",CustomerInfo.this.getSoldFromCustomer()),
                new SimpleElement("DefaultStockLocation",CustomerInfo.this.getDefaultStockLocation()),
                new SimpleElement("PromiseDate",DateUtility.getString(CustomerInfo.this.getPromiseDate())),
                new SimpleElement("PromiseTime",CustomerInfo.this.getPromiseTime()),
                new SimpleElement("CancelDate",DateUtility.getString(CustomerInfo.this.getCancelDate()))
            };
        }
    }
}
