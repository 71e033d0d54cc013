/*
 * Mutable record for one part in the material view: number, description, safety stock level, stock
 * type, optional work order, an exploded flag and a list of DayBOMData rows. MaterialPartHandler
 * appends rows while parsing and sets the scalar fields after the element closes. The stock type
 * drives both checks: "P" is a phantom, and both "M" and "P" are explodeable.
 */
package com.cms.plugin.scheduler52.core;

import java.util.ArrayList;

public class MaterialPart
{
    private static final String MANUFACTURED_STOCK_TYPE = "M";
    private static final String PHANTOM_TYPE = "P";

    private String partNumber;
    private String partDescription;
    private double safetyStockLevel;
    private String stockType;
    private ArrayList<DayBOMData> bomData;
    private String workOrder;
    private boolean exploded;

    /**
     * Empty strings keep the stock-type checks from dereferencing null on a fresh part. workOrder
     * alone starts as null, meaning no work order is assigned.
     */
    public MaterialPart()
    {
        partNumber = "";
        partDescription = "";
        stockType = "";
        bomData = new ArrayList<>();
        workOrder = null;
        exploded = false;
    }

    public void setPart(String partNumber)
    {
        this.partNumber = partNumber;
    }

    public void setDescription(String partDescription)
    {
        this.partDescription = partDescription;
    }

    public void setSafetyStockLevel(double safetyStockLevel)
    {
        this.safetyStockLevel = safetyStockLevel;
    }

    public void setStockType(String stockType)
    {
        this.stockType = stockType;
    }

    public void addDayBOMData(DayBOMData data)
    {
        bomData.add(data);
    }

    public DayBOMData getDayBOMData(int i)
    {
        return bomData.get(i);
    }

    public String getPartNumber()
    {
        return partNumber;
    }

    public String getPartDescription()
    {
        return partDescription;
    }

    public double getSafetyStockLevel()
    {
        return safetyStockLevel;
    }

    public int getDayBOMDataCount()
    {
        return bomData.size();
    }

    public void setWorkOrder(String workOrder)
    {
        this.workOrder = workOrder;
    }

    public String getWorkOrder()
    {
        return workOrder;
    }

    public void setExploded(boolean exploded)
    {
        this.exploded = exploded;
    }

    public boolean isExploded()
    {
        return exploded;
    }

    /**
     * Returns the live list, not a copy, so changes the caller makes alter this part's rows.
     */
    public ArrayList getBOMData()
    {
        return bomData;
    }

    /**
     * Clears first and then appends. newData must therefore be a different list from the one
     * getBOMData returns, or it is emptied before the loop reads it.
     */
    public void updateBOMData(ArrayList newData)
    {
        bomData.clear();
        for(int i=0;i<newData.size();i++)
            bomData.add((DayBOMData)newData.get(i));
    }

    /**
     * Shallow copy: the new part gets its own row list, but it shares the DayBOMData objects,
     * which have no setters.
     */
    public MaterialPart copy()
    {
        MaterialPart part = new MaterialPart();
        part.setPart(this.partNumber);
        part.setDescription(this.partDescription);
        part.setSafetyStockLevel(this.safetyStockLevel);
        part.setStockType(this.stockType);
        for(int i=0;i<bomData.size();i++)
            part.addDayBOMData(bomData.get(i));
        part.setWorkOrder(this.getWorkOrder());
        part.setExploded(this.isExploded());
        return part;
    }

    /**
     * @return Whether the part is a phantom
     */
    public boolean isPhantom ()
    {
        return this.stockType.equals(PHANTOM_TYPE);
    }

    /**
     * @return Whether the part has a bill of material
     */
    public boolean isExplodeable()
    {
        // The comparison is exact and case-sensitive. "M" or "P" returns true, while "m", the
        // initial empty string or any other code returns false.
        return this.stockType.equals(MANUFACTURED_STOCK_TYPE)
            || this.stockType.equals(PHANTOM_TYPE);
    }
}
