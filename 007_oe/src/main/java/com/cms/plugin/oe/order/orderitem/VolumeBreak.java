/*
 * Holds the price, discount and commission values that apply at one volume level of a price list.
 * Numbers start at 0.0 and strings start empty rather than null, so a new break reads as
 * zero-priced with no codes. Cloning copies all seven fields into a new instance. Because the
 * fields are doubles and immutable Strings, the copy shares no mutable state with the source.
 */
package com.cms.plugin.oe.order.orderitem;

public class VolumeBreak implements Cloneable{

    private double volume = 0.0;

    private double price = 0.0;

    private String discountCode = "";

    private String discountFlag = "";

    private double commissionPercentage = 0.0;

    private double commissionRate = 0.0;

    private String forceZero = "";

    public VolumeBreak() {
        super();
    }

    public double getVolume() {
        return volume;
    }

    public void setVolume(double volume) {
        this.volume = volume;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getDiscountCode() {
        return discountCode;
    }

    public void setDiscountCode(String discountCode) {
        this.discountCode = discountCode;
    }

    public String getDiscountFlag() {
        return discountFlag;
    }

    public void setDiscountFlag(String discountFlag) {
        this.discountFlag = discountFlag;
    }

    public double getCommissionPercentage() {
        return commissionPercentage;
    }

    public void setCommissionPercentage(double commissionPercentage) {
        this.commissionPercentage = commissionPercentage;
    }

    public double getCommissionRate() {
        return commissionRate;
    }

    public void setCommissionRate(double commissionRate) {
        this.commissionRate = commissionRate;
    }

    public String getForceZero() {
        return forceZero;
    }

    public void setForceZero(String forceZero) {
        this.forceZero = forceZero;
    }
    
    /**
     * Any field added later must also be copied here, because the copy is built through setters
     * and not through super.clone().
     */
    protected Object clone(){
        VolumeBreak vb = new VolumeBreak();
        vb.setCommissionPercentage(commissionPercentage);
        vb.setCommissionRate(commissionRate);
        vb.setDiscountCode(discountCode);
        vb.setDiscountFlag(discountFlag);
        vb.setForceZero(forceZero);
        vb.setPrice(price);
        vb.setVolume(volume);
        return vb;
    }
    
}
