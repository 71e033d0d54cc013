/*
 * List-backed CmsDataModel of SimplePart entries with index access, clearing, sorting and copying.
 * sort orders by part number as text, for example "A10" before "A9". copy returns a new container
 * that shares the same part objects.
 */
package com.cms.plugin.scheduler52.core;

import com.cms.common.data.CmsDataModel;

import java.util.ArrayList;
import java.util.Arrays;

public class SimpleParts extends CmsDataModel
{
    private ArrayList parts;

    public SimpleParts()
    {
        parts = new ArrayList();
    }

    public void addPart(SimplePart part)
    {
        parts.add(part);
    }

    public SimplePart getPart(int i)
    {
        return ((SimplePart) parts.get(i));
    }

    public int getDataCount()
    {
        return parts.size();
    }

    public void clearData()
    {
        parts.clear();
    }

    public void sort()
    {
        ArrayList sortedList = new ArrayList();

        Object[] partsArray = parts.toArray();
        // The sort is stable, so parts with equal numbers keep their insertion order.
        Arrays.sort(partsArray);
        for (int i = 0; i < partsArray.length; i++)
        {
            sortedList.add((SimplePart) partsArray[i]);
        }
        parts = sortedList;
    }

    public SimpleParts copy()
    {
        SimpleParts newParts = new SimpleParts();
        for (int i = 0; i < parts.size(); i++)
        {
            newParts.addPart((SimplePart) this.parts.get(i));
        }

        return newParts;
    }
}
