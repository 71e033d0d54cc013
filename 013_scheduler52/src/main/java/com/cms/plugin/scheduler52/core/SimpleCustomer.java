package com.cms.plugin.scheduler52.core;

/**
 * One customer of a SimpleCustomers list. Ordered by customer code alone, so that
 * SimpleCustomers.sort() can sort the list.
 */
public class SimpleCustomer implements Comparable
{
    String customerCode;
    String customerName;

    public SimpleCustomer(String customerCode, String customerName)
    {
        this.customerCode = customerCode;
        this.customerName = customerName;
    }

    public String getCustomerCode()
    {
        return customerCode;
    }

    public String getCustomerName()
    {
        return customerName;
    }

    /**
     * Only codes are compared, so two customers with the same code and different names sort as
     * equal.
     */
    public int compareTo(Object object)
    {
        // Comparing with another type throws ClassCastException. A null customer code throws
        // NullPointerException.
        SimpleCustomer customer = (SimpleCustomer) object;
        return customerCode.compareTo(customer.getCustomerCode());
    }
}
