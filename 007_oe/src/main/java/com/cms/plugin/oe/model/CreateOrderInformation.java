package com.cms.plugin.oe.model;

/*
     <option id="4240" type="inputbox" description="" mask="" caption="CMS Create Order Heading">N</option>
     <option id="4241" type="inputbox" description="Customer" mask="" caption="CMS Create Order Customer">C:0 L:270 H:20</option>
     <option id="4242" type="inputbox" description="PO number" mask="" caption="CMS Create Order PO Number">C:0 L:270 H:20</option>
     <option id="4243" type="inputbox" description="Order Type" mask="regex:R|D|E|RO|S|DO|W" caption="CMS Create Order Order Type">C:110 L:270 H:20</option>
     <option id="4244" type="choicelist" description="RamCode:Location, RamCode:Location" defaultIndex="0" editCode="N" mask="" caption="CMS Create Order Order Location">C:210 L:270 H:20</option>
     <option id="4245" type="choicelist" description="ShipTo:Ship to, BillTo:Bill to" defaultIndex="0" editCode="N" mask="" caption="CMS Create Order Order Bill To/Ship To">C:310 L:270 H:20</option>
     <option id="4246" type="inputbox" description="Y=Order, N=Quote" mask="" caption="CMS Create Order Order Quote">N</option>
    </options>
 */
public class CreateOrderInformation {

    /**
     * Plain holder for the create-order choices listed above; every field starts null and nothing
     * checks the values set, for example the order type mask R, D, E, RO, S, DO or W.
     */
    private String orderLocation;
    private String billToShipTo;
    private String orderQuote;
    private String orderType;
    private String customer;
    private String poNumber;

    public CreateOrderInformation()
    {

    }

    public String getOrderLocation()
    {
        return orderLocation;
    }

    public void setOrderLocation( String orderLocation )
    {
        this.orderLocation = orderLocation;
    }

    public String getOrderQuote()
    {
        return orderQuote;
    }

    public void setOrderQuote( String orderQuote )
    {
        this.orderQuote = orderQuote;
    }

    public String getOrderType()
    {
        return orderType;
    }

    public void setOrderType( String orderType )
    {
        this.orderType = orderType;
    }

    public String getCustomer()
    {
        return customer;
    }

    public void setCustomer( String customer )
    {
        this.customer = customer;
    }

    public String getPoNumber()
    {
        return poNumber;
    }

    public void setPoNumber( String poNumber )
    {
        this.poNumber = poNumber;
    }

    public String getBillToShipTo()
    {
        return billToShipTo;
    }

    public void setBillToShipTo( String billToShipTo )
    {
        this.billToShipTo = billToShipTo;
    }
}
