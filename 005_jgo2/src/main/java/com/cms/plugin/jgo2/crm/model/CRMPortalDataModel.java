/*
 * Gathers what one CRM portal view shows for a customer into a single CmsDataModel: customer,
 * consumer and credit details, receivables, customer group, chart XML, portal option settings, and
 * lists of credits, orders, shipments, quotations, estimates, returns, to-do tasks and contact
 * events. Each property is a plain reference read and written through its own accessor pair, with
 * no checks between properties. The list element types match those the table models in this
 * package take, so a list read here can be passed straight to, say, OrderTableModel.
 */
package com.cms.plugin.jgo2.crm.model;

import com.cms.common.data.CmsDataModel;

import java.util.ArrayList;

public class CRMPortalDataModel extends CmsDataModel {
    /**
     * Every field starts as null, either written out or by default, so a getter called before its
     * setter returns null and callers must check before iterating a list.
     */
    private CustomerDetails customerDetails = null;
    private CreditDetails creditDetails = null;
    private ArrayList<Credit> creditList = null;
    private ArrayList<Order> orderList = null;
    private ArrayList<Shipment> shipmentList = null;
    private ArrayList<Quotation> quotationList = null;
    private ArrayList<Estimate> estimateList = null;
    private ArrayList<Return> returnList = null;
    private ArrayList<ToDoTask> toDoList;
    private ArrayList<ContactEvent> contactEventList;
    private AccountsReceivable accountsReceivable = null;
    /**
     * Kept as raw text; nothing in this class parses or checks the XML.
     */
    private String chartXML = null;
    private ConsumerDetails consumerDetails = null;
    /**
     * Each entry carries a display and an original sequence number, but this model stores the list
     * as given and does not sort it.
     */
    private ArrayList<PortalOptionConfiguration> portalConfigList = null;
    private CustomerGroup customerGroup;

    public CreditDetails getCreditDetails() {
        return creditDetails;
    }
    public void setCreditDetails(CreditDetails creditDetails) {
        this.creditDetails = creditDetails;
    }
    public CustomerDetails getCustomerDetails() {
        return customerDetails;
    }
    public void setCustomerDetails(CustomerDetails customerDetails) {
        this.customerDetails = customerDetails;
    }
    public ConsumerDetails getConsumerDetails() {
        return consumerDetails;
    }
    public void setConsumerDetails(ConsumerDetails consumerDetails) {
        this.consumerDetails = consumerDetails;
    }
    public ArrayList<Credit> getCreditList() {
        return creditList;
    }
    /**
     * Stores the caller's list itself, not a copy, so items added or removed through either
     * reference are seen by the other, including a table model built on the same list.
     */
    public void setCreditList(ArrayList<Credit> creditList) {
        this.creditList = creditList;
    }
    public ArrayList<Order> getOrderList() {
        return orderList;
    }
    public void setOrderList(ArrayList<Order> orderList) {
        this.orderList = orderList;
    }
    public ArrayList<Shipment> getShipmentList() {
        return shipmentList;
    }
    public void setShipmentList(ArrayList<Shipment> shipmentList) {
        this.shipmentList = shipmentList;
    }
    public ArrayList<Quotation> getQuotationList() {
        return quotationList;
    }
    public void setQuotationList(ArrayList<Quotation> quotationList) {
        this.quotationList = quotationList;
    }
    public ArrayList<Estimate> getEstimateList() {
        return estimateList;
    }
    public void setEstimateList(ArrayList<Estimate> estimateList) {
        this.estimateList = estimateList;
    }
    public ArrayList<Return> getReturnList() {
        return returnList;
    }
    public void setReturnList(ArrayList<Return> returnList) {
        this.returnList = returnList;
    }
    public AccountsReceivable getAccountsReceivable() {
        return accountsReceivable;
    }
    public void setAccountsReceivable(AccountsReceivable accountsReceivable) {
        this.accountsReceivable = accountsReceivable;
    }
    public String getChartXML() {
        return chartXML;
    }
    public void setChartXML(String chartXML) {
        this.chartXML = chartXML;
    }
    public ArrayList<PortalOptionConfiguration> getPortalConfigList() {
        return portalConfigList;
    }
    public void setPortalConfigList(ArrayList<PortalOptionConfiguration> portalConfigList) {
        this.portalConfigList = portalConfigList;
    }
    public void setCustomerGroup(CustomerGroup customerGroup) {
        this.customerGroup = customerGroup;
    }

    public CustomerGroup getCustomerGroup() {
        return customerGroup;
    }

    public void setToDoList(ArrayList<ToDoTask> toDoList) {
        this.toDoList = toDoList;
    }

    public ArrayList<ToDoTask> getToDoList() {
        return toDoList;
    }

    public void setContactEventList(ArrayList<ContactEvent> contactEventList) {
        this.contactEventList = contactEventList;
    }

    public ArrayList<ContactEvent> getContactEventList() {
        return contactEventList;
    }

    public int getDataCount() {
        return 0;
    }

    public void clearData() {
    }
}
