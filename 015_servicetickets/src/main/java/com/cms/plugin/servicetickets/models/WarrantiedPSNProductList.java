/*
 * Holds warrantied product entries in insertion order and hands them back by zero-based index,
 * answering null for any index outside the current range. Entries are appended as given, with no
 * check for duplicates, and clearData simply empties the list.
 */
package com.cms.plugin.servicetickets.models;

import com.cms.common.data.CmsDataModel;

import java.util.ArrayList;

public class WarrantiedPSNProductList extends CmsDataModel
{
    //******************************************************************************************************************
    // Class Variables
    //******************************************************************************************************************
    private ArrayList<WarrantiedPSNProductListEntry> warrantiedProdcutList;

    public static final String XML_ELEMENT_WARRANTIED_PRODUCT_LIST = "warrantiedProductList";
    public static final String XML_ELEMENT_PRODUCT_SERIAL_NUMBER = "productSerialNumber";
    public static final String XML_ELEMENT_ENTRY = "entry";


    //******************************************************************************************************************
    //
    // Public Class Methods
    //
    //******************************************************************************************************************
    //==================================================================================================================
    public WarrantiedPSNProductList()
    {
        // The list starts empty, and unlike the other list models here the constructor does not
        // call clearData, which would only clear an already empty list.
        warrantiedProdcutList = new ArrayList<WarrantiedPSNProductListEntry>();
    }

    //==================================================================================================================
    public void addWarrantiedProduct(WarrantiedPSNProductListEntry entry)
    {
        // ArrayList accepts null and repeated entries, so both are stored and counted like any
        // other.
        warrantiedProdcutList.add(entry);
    }

    //==================================================================================================================
    public WarrantiedPSNProductListEntry getWarrantiedProduct(int listIndex)
    {
        // With two entries, indexes 0 and 1 return them, and index 2 or -1 returns null.
        if ((listIndex >= 0) && (listIndex < warrantiedProdcutList.size()))
        {
            return warrantiedProdcutList.get(listIndex);            
        }
        else
        {
            return null;
        }        
    }


    //******************************************************************************************************************
    //
    // Overriding super class methods
    //
    //******************************************************************************************************************
    //==================================================================================================================
    @Override
    public int getDataCount()
    {
        // Count of entries currently held, dropping back to 0 after clearData.
        return warrantiedProdcutList.size();
    }

    //==================================================================================================================
    @Override
    public void clearData()
    {
        warrantiedProdcutList.clear();
    }
    
    
}
