/*
 * Holds one discount definition read from a DiscountDetail element and exposes it as a code/value
 * pair: the discount code is the code and the description is the value. toString also returns the
 * code. The rate flag and rounding decimals sit beside the schema fields. clearData resets every
 * field to blank or zero, except that the rate flag becomes "1".
 */
package com.cms.plugin.oe.model;

import com.cms.common.data.CodeValue;

/**
 * <xs:complexType name="DiscountDetailType">
        <xs:all>
            <xs:element name="DiscountCode"                 type="xs:string" minOccurs="0" maxOccurs="1"/>
            <xs:element name="Description"                  type="xs:string" minOccurs="0" maxOccurs="1"/>
            <xs:element name="DebitCredit"                  type="xs:string" minOccurs="0" maxOccurs="1"/>
            <xs:element name="BaseNet"                      type="xs:string" minOccurs="0" maxOccurs="1"/>
            <xs:element name="DiscountPercentage"           type="xs:decimal" minOccurs="0" maxOccurs="1"/>
            <xs:element name="DiscountAmount"               type="xs:decimal" minOccurs="0" maxOccurs="1"/>
            <xs:element name="PerUnit"                      type="xs:boolean" minOccurs="0" maxOccurs="1"/>
            <xs:element name="UnitOfMeasure"                type="xs:string" minOccurs="0" maxOccurs="1"/>
  * ///above not defined in documents but added it to client as response

      <xs:element name="RateFlag"                     type="xs:string"/>  [0-3]
      <xs:element name="RoundingDecimals"             type="xs:integer"/> [0, 1, 2, 3]
 * </xs:all>
 * </xs:complexType>
 */

public class DiscountDetail extends CodeValue
{
    /**
     * Fields are package-private, so classes in this package can set them directly as well as
     * through the setters.
     */
    String discountCode;
    String description;
    String debitCredit;
    String baseNet;
    double discountPercentage;
    double discountAmount;
    boolean perUnit;
    String unitOfMeasure;
    /**
     * Per the schema note above, one of the flags 0 to 3, kept as text; no value is checked here.
     */
    String rateFlag;
    /**
     * Per the schema note, 0 to 3 decimals; stored as given.
     */
    int numberOfRoundingDecimals;

    /**
     * Makes the discount code the key whenever this object is used as a CodeValue.
     */
    @Override
    public String getCode()
    {
        return getDiscountCode();
    }

    @Override
    public String getValue()
    {
        return getDescription();
    }

    public String getDiscountCode() { return discountCode; }

    public String getDescription() { return description; }

    public String getDebitCredit() { return debitCredit; }

    public String getBaseNet() { return baseNet; }

    public double getDiscountPercentage() { return discountPercentage; }

    public double getDiscountAmount() { return discountAmount; }

    public String getUnitOfMeasure() { return unitOfMeasure; }

    public boolean isPerUnit() { return perUnit; }

    public void setDiscountCode(String discountCode)
    {
        this.discountCode = discountCode;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public void setDebitCredit(String debitCredit)
    {
        this.debitCredit = debitCredit;
    }

    public void setBaseNet(String baseNet)
    {
        this.baseNet = baseNet;
    }

    public void setDiscountPercentage(double discountPercentage)
    {
        this.discountPercentage = discountPercentage;
    }

    public void setDiscountAmount(double discountAmount)
    {
        this.discountAmount = discountAmount;
    }

    public void setPerUnit(boolean perUnit)
    {
        this.perUnit = perUnit;
    }

    public void setUnitOfMeasure(String unitOfMeasure)
    {
        this.unitOfMeasure = unitOfMeasure;
    }

    /**
     * Always 1, because one detail counts as one data item.
     */
    public int getDataCount() { return 1; }

    public void clearData()
    {
        baseNet = "";
        description = "";
        debitCredit = "";
        discountAmount = 0;
        discountCode = "";
        discountPercentage = 0;
        perUnit = false;
        unitOfMeasure = "";
        // After clearing, the rate flag is "1" rather than blank, unlike every other string field.
        rateFlag = "1";
        numberOfRoundingDecimals = 0;
    }

    @Override
    public String toString()
    {
        // Returns null until a code is set, since the field has no initial value.
        return discountCode;
    }

    public int getNumberOfRoundingDecimals()
    {
        return numberOfRoundingDecimals;
    }

    public void setNumberOfRoundingDecimals(int numberOfRoundingDecimals)
    {
        this.numberOfRoundingDecimals = numberOfRoundingDecimals;
    }

    public String getRateFlag()
    {
        return rateFlag;
    }

    public void setRateFlag(String rateFlag)
    {
        this.rateFlag = rateFlag;
    }
}
