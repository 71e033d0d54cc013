/*
 * Holds a part number, description and unit, and orders parts by part number alone through
 * String.compareTo, which SimpleParts.sort relies on.
 */
package com.cms.plugin.scheduler52.core;

public class SimplePart implements Comparable
{
    /**
     * These fields have package access, so other classes in this package can read them directly.
     */
    String partNumber;
    String description;
    String units;

    public SimplePart(String partNumber, String description, String units)
    {
        this.partNumber = partNumber;
        this.description = description;
        this.units = units;
    }

    public String getPartNumber()
    {
        return partNumber;
    }

    public String getDescription()
    {
        return description;
    }

    public String getUnits()
    {
        return units;
    }

    public int compareTo(Object object)
    {
        SimplePart part = (SimplePart) object;
        return partNumber.compareTo(part.getPartNumber());
    }
}
