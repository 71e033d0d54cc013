/*
 * List-backed CmsDataModel of SimpleCustomer entries with index access, clearing, sorting and
 * copying. sort needs the entries to be Comparable for Arrays.sort, and it swaps in a freshly
 * built sorted list. copy returns a new container whose own list holds the same customer objects.
 */
package com.cms.plugin.scheduler52.core;

import com.cms.common.data.CmsDataModel;

import java.util.ArrayList;
import java.util.Arrays;

public class SimpleCustomers extends CmsDataModel
{
    private ArrayList customers;

    public SimpleCustomers()
    {
        customers = new ArrayList();
    }

    public void addCustomer(SimpleCustomer customer)
    {
        customers.add(customer);
    }

    public SimpleCustomer getCustomer(int i)
    {
        return ((SimpleCustomer) customers.get(i));
    }

    public int getDataCount()
    {
        return customers.size();
    }

    public void clearData()
    {
        customers.clear();
    }

    public void sort()
    {
        ArrayList sortedList = new ArrayList();

        Object[] customersArray = customers.toArray();
        // An empty or single-entry array is returned without any comparison being made.
        Arrays.sort(customersArray);
        for (int i = 0; i < customersArray.length; i++)
        {
            sortedList.add((SimpleCustomer) customersArray[i]);
        }
        customers = sortedList;
    }

    public SimpleCustomers copy()
    {
        SimpleCustomers newCustomers = new SimpleCustomers();
        for (int i = 0; i < customers.size(); i++)
        {
            newCustomers.addCustomer((SimpleCustomer) this.customers.get(i));
        }

        return newCustomers;
    }
}
