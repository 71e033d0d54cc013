/*
 * Describes the price list for one part: a code, the part number, the unit of measure that prices
 * are given in, and an ordered set of volume breaks. Cloning builds a new list with the same
 * strings and a fresh copy of each break, so changing a break on the copy does not touch the
 * original.
 */
package com.cms.plugin.oe.order.orderitem;

import java.util.ArrayList;

public class PriceList implements Cloneable{

    private ArrayList volumeBreaks = new ArrayList();
    private String code;
    private String partNumber;
    private String pricingUnitOfMeasure;
   
    public PriceList() {
        super();
    }
    public VolumeBreak getVolumeBreak(int i){
        return (VolumeBreak)volumeBreaks.get(i);
    }
    public void addVolumeBreak(VolumeBreak vb){
        volumeBreaks.add(vb);
    }
    public int getVolumeBreakCount(){
        return volumeBreaks.size();
    }
    public String getCode() {
        return code;
    }
    public void setCode(String code) {
        this.code = code;
    }
    public String getPartNumber() {
        return partNumber;
    }
    public void setPartNumber(String partNumber) {
        this.partNumber = partNumber;
    }
    public String getPricingUnitOfMeasure() {
        return pricingUnitOfMeasure;
    }
    public void setPricingUnitOfMeasure(String pricingUnitOfMeasure) {
        this.pricingUnitOfMeasure = pricingUnitOfMeasure;
    }
    /**
     * The copy is built through setters rather than super.clone(), so the two copies never share a
     * break list.
     */
    protected Object clone(){
        PriceList pl = new PriceList();
        pl.setCode(code);
        pl.setPartNumber(partNumber);
        pl.setPricingUnitOfMeasure(pricingUnitOfMeasure);
        for(int i=0; i < getVolumeBreakCount();i++){
            pl.addVolumeBreak((VolumeBreak)getVolumeBreak(i).clone());
        }
        return pl;
    }

}
