/*
 * List-backed CmsDataModel of MaterialPart entries with lookup and removal by index or by part
 * number. Lookups by part number scan in order and match with equals, so with duplicate numbers
 * only the first match is returned or removed. An unknown number makes getPart return null and
 * leaves the list unchanged in removePart.
 */
package com.cms.plugin.scheduler52.core;

import com.cms.common.data.CmsDataModel;

import java.util.ArrayList;

public class MaterialParts extends CmsDataModel
{
    private ArrayList parts;

    public MaterialParts()
    {
        parts = new ArrayList();
    }

    public void addMaterialPart(MaterialPart part)
    {
        parts.add(part);
    }

    public int getPartCount()
    {
        return parts.size();
    }

    public MaterialPart getPart(int i)
    {
        return ((MaterialPart) parts.get(i));
    }

    public int getDataCount()
    {
        return parts.size();
    }

    public void clearData()
    {
        parts.clear();
    }

    public MaterialPart getPart(String partNumber)
    {
        MaterialPart part;
        for (int i = 0; i < parts.size(); i++)
        {
            part = (MaterialPart) parts.get(i);
            if (part.getPartNumber().equals(partNumber))
            {
                return part;
            }
        }
        return null;
    }

    public void removePart(String partNumber)
    {
        for (int i = 0; i < parts.size(); i++)
        {
            if ((((MaterialPart) parts.get(i)).getPartNumber()).equals(partNumber))
            {
                parts.remove(i);
                // Returning right after the removal stops the loop from going on with shifted
                // indices, so only one entry is removed.
                return;
            }
        }
    }

    public void removePart(int i)
    {
        parts.remove(i);
    }


}
