/*
 * Map of option code to text value: adding an existing code replaces its value, an unknown code
 * reads as null, and the data count is the number of distinct codes.
 */
package com.cms.plugin.oe.model;

import com.cms.common.data.CmsDataModel;

import java.util.HashMap;

public class OrderEntryOptions extends CmsDataModel
{
    private HashMap<String, String> map = new HashMap<String, String>();

    @Override
    public int getDataCount()
    {
        return map.size();
    }

    @Override
    public void clearData()
    {
        map.clear();
    }

    public void addOption(String code, String value)
    {
        map.put(code, value);
    }

    public String getOption(String code)
    {
        return map.get(code);
    }
}
