/*
 * Holds the card payment details of an order and writes them out as a CreditCardInfo element with
 * six child elements. Its setters store values as given, with no checks.
 */
package com.cms.plugin.oe.order;

import com.cms.plugin.data.SimpleElement;
import com.cms.xml.xmliface.SaxRepresentable;

/**
 * Encapsulates credit card information
 */
public class CreditCardInfo implements SaxRepresentable
{
    /**
     * The code, number, expiry and holder all start as empty strings, so an unset card writes out
     * empty children.
     */
    private String creditCardCode = "";
    private String creditCardNumber = "";
    private String expiryDate = "";
    private String cardHolder = "";
    /**
     * Starts at 0.0, which is written out as "0.0".
     */
    private double needAuthorizedAmount = 0.0;
    /**
     * Starts false, which is written out as "false".
     */
    private boolean allowShipBeforeAuthorize = false;

    public CreditCardInfo()
    {
    }

    public String getCreditCardCode()
    {
        return creditCardCode;
    }

    public void setCreditCardCode(String creditCardCode)
    {
        this.creditCardCode = creditCardCode;
    }

    public String getCreditCardNumber()
    {
        return creditCardNumber;
    }

    public void setCreditCardNumber(String creditCardNumber)
    {
        this.creditCardNumber = creditCardNumber;
    }

    public String getExpiryDate()
    {
        return expiryDate;
    }

    /**
     * Kept as plain text; nothing here parses it or checks its format.
     */
    public void setExpiryDate(String expiryDate)
    {
        this.expiryDate = expiryDate;
    }

    public String getCardHolder()
    {
        return cardHolder;
    }

    public void setCardHolder(String cardHolder)
    {
        this.cardHolder = cardHolder;
    }

    public double getNeedAuthorizedAmount()
    {
        return needAuthorizedAmount;
    }

    /**
     * Any double is accepted, including zero or a negative amount.
     */
    public void setNeedAuthorizedAmount(double needAuthorizedAmount)
    {
        this.needAuthorizedAmount = needAuthorizedAmount;
    }

    public boolean isAllowShipBeforeAuthorize()
    {
        return allowShipBeforeAuthorize;
    }

    public void setAllowShipBeforeAuthorize(boolean allowShipBeforeAuthorize)
    {
        this.allowShipBeforeAuthorize = allowShipBeforeAuthorize;
    }

    public String getElementName()
    {
        return "CreditCardInfo";
    }

    public String getElementValue()
    {
        return null;
    }

    public SaxRepresentable[] getDetails()
    {
        // The six children always come in this order. The amount goes out under the
        // NeedAuthorization tag, and the boolean is written as "true" or "false". The trailing
        // comma in the initializer is legal Java and adds no seventh element.
        return new SaxRepresentable[]
                {
                        new SimpleElement("CreditCardCode", getCreditCardCode()),
                        new SimpleElement("CreditCardNumber", getCreditCardNumber()),
                        new SimpleElement("ExpiryDate", getExpiryDate()),
                        new SimpleElement("CardHolder", getCardHolder()),
                        new SimpleElement("NeedAuthorization", String.valueOf(getNeedAuthorizedAmount())),
                        new SimpleElement("AllowShipBeforeAuthorize", String.valueOf(isAllowShipBeforeAuthorize())),
                };
    }
}
