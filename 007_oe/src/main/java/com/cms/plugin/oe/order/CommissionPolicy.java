/*
 * Holds an editable commission setting: a salesman code, a percentage and a rate. Each setter
 * calls the inherited fireDataEdited only when the value actually changes. The element name
 * depends on whether the policy applies at item level, and clone rebuilds the copy through the
 * constructor and setters.
 */
package com.cms.plugin.oe.order;

import com.cms.plugin.data.EditableData;
import com.cms.plugin.data.SimpleElement;
import com.cms.xml.xmliface.SaxRepresentable;

public class CommissionPolicy extends EditableData implements SaxRepresentable,Cloneable
{
    private String salesmanCode;
    private double commissionPercentage;
    private double commissionRate;

    /**
     * Set only by the constructor, so an instance's element name never changes.
     */
    private boolean appliesToItem = false;//Whether this commission policy applies to item level.

    public CommissionPolicy(boolean appliesToItem)
    {
        this.appliesToItem = appliesToItem;
        this.salesmanCode = "";
        this.commissionPercentage = 0;
        this.commissionRate = 0;
    }

    public String getSalesmanCode()
    {
        return salesmanCode;
    }

    public double getCommissionPercentage()
    {
        return commissionPercentage;
    }

    public double getCommissionRate()
    {
        return commissionRate;
    }

    public void setSalesmanCode(String salesmanCode)
    {
        // Setting the same code again does nothing, so no edit is fired.
        if(!this.salesmanCode.equals(salesmanCode))
        {
            this.salesmanCode = salesmanCode;
            fireDataEdited();
        }
    }

    public void setCommissionPercentage(double commissionPercentage)
    {
        // Uses an exact double comparison: setting 5.0 over 5.0 fires nothing, while NaN never
        // equals itself and so fires every time.
        if(this.commissionPercentage != commissionPercentage)
        {
            this.commissionPercentage = commissionPercentage;
            fireDataEdited();
        }
    }

    public void setCommissionRate(double commissionRate)
    {
        if(this.commissionRate != commissionRate)
        {
            this.commissionRate = commissionRate;
            fireDataEdited();
        }
    }

    public String getElementName()
    {
        if(appliesToItem)
            return "ItemCommissionPolicy";
        else
            return "CommissionPolicy";
    }

    public String getElementValue()
    {
        return null;
    }

    public SaxRepresentable[] getDetails()
    {
        // The numbers are written through String.valueOf, so 12.5 becomes "12.5" and the default 0
        // becomes "0.0".
        return new SaxRepresentable[]
                {
                        new SimpleElement("SalesmanCode", getSalesmanCode()),
                        new SimpleElement("CommissionPercentage", String.valueOf(getCommissionPercentage())),
                        new SimpleElement("CommissionRate", String.valueOf(getCommissionRate()))
                };
    }

    public Object clone()
    {
        // The copy starts from the constructor defaults of "" and 0.
        CommissionPolicy cp = new CommissionPolicy(appliesToItem);
        // On the copy, fireDataEdited is called only for values that differ from those defaults.
        cp.setCommissionPercentage(commissionPercentage);
        cp.setCommissionRate(commissionRate);
        cp.setSalesmanCode(salesmanCode);
        return cp;
    }
}
