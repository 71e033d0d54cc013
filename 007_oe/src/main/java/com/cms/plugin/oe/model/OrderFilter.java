/*
 * Order selection filter whose role, customer, user id, order type and plant are loaded from the
 * preferences node orderentry/summary/orderselection on construction. They are written back only
 * when setLastSubmittedFilter is called. As a SaxRepresentable it names its element "orders" and
 * returns no element text. Role, customer, user id and order type are also exposed through the
 * attr methods; plant has no attr method.
 */
package com.cms.plugin.oe.model;

import com.cms.common.ui.preferences.PreferencesManager;
import com.cms.xml.xmliface.SaxRepresentable;

import java.util.prefs.Preferences;

public class OrderFilter implements SaxRepresentable
{
    private Preferences preferences;
    private String  role            = "";
    private String  customer        = "";
    private String  userId          = "";
    private String  orderType       = "";
    private String  plant           = "";

    public String getElementValue() { return null; }

    public String getPlant()
    {
        return plant;
    }

    public void setPlant( String plant )
    {
        this.plant = plant;
    }

    public OrderFilter()
    {
        // The node must be fetched before getPreferences runs, because that method reads from it.
        preferences = PreferencesManager.getPreferences( "orderentry/summary/orderselection" );
        getPreferences();
    }

    private void getPreferences()
    {
        customer = preferences.get("customer", "");
        userId = preferences.get( "userid", "" );
        plant = preferences.get( "plant", "" );
        // With nothing stored, order type defaults to "S" and role to "B"; the other fields
        // default to empty.
        orderType = preferences.get( "ordertype", "S" );
        role = preferences.get( "role", "B" );

    }

    private void putPreferences()
    {

        // Null fields are skipped and keep their stored value, because Preferences.put throws on a
        // null value.
        if ( customer != null )
        {
            preferences.put( "customer", customer );
        }

        if ( userId != null )
        {
            preferences.put( "userid", userId );
        }

        if ( plant != null )
        {
            preferences.put( "plant", plant );
        }

        if ( orderType != null )
        {
            preferences.put( "ordertype", orderType );
        }

        if ( role != null )
        {
            preferences.put( "role", role );
        }
    }

    public String getRole() { return role; }
    public String getCustomer() { return customer; }
    public String getUserId() { return userId; }
    public String getOrderType() { return orderType; }

    public void setRole(String role)  { this.role = role; }
    public void setCustomer(String customer)  { this.customer = customer; }
    public void setUserId(String userId)  { this.userId = userId; }
    public void setOrderType(String orderType)  { this.orderType = orderType; }

    public String attrRole()     { return role; }
    public String attrCustomer() { return customer; }
    public String attrUserId()   { return userId; }
    public String attrOrderType(){ return orderType; }

    public String getElementName()
    {
        return "orders";
    }

    /**
     * Saves the current values so that the next OrderFilter built starts from them.
     */
    public void setLastSubmittedFilter()
    {
        putPreferences();
    }
}
