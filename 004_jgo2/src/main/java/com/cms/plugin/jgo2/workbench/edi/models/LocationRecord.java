/*
 * Describes a location table with code, name and qualifier columns. It adds two accessors that
 * read the first row by column index. The default constructor names the table LocationCodeRecords.
 * A second constructor lets the same column layout serve under another table name.
 */
package com.cms.plugin.jgo2.workbench.edi.models;

import com.cms.plugin.jgo2.workbench.edi.EDIColumnFactory;
import com.cms.plugin.jgo2.workbench.models.TableDataModel;

import java.util.ResourceBundle;

public class LocationRecord extends TableDataModel
{
    public static final String BUNDLE_NAME =
        "com.cms.plugin.jgo2.workbench.edi.EDIWorkbenchText";
    protected static final ResourceBundle UI_TEXT =
        ResourceBundle.getBundle(BUNDLE_NAME);
    
    public static final String XML_ELEMENT_LOCATION_CODE_RECORD =
        "LocationCodeRecord";
    public static final String XML_ELEMENT_LOCATION_CODE = "LocationCode";
    public static final String XML_ELEMENT_LOCATOIN_QUALIFIER =
        "LocationQualifier";
    public static final String XML_ELEMENT_LOCATION_NAME = "LocationName";
    
    
    public LocationRecord()
    {
        super("LocationCodeRecords");
    }
    
    /**
     * Builds the same three columns under a caller-chosen table name instead of
     * LocationCodeRecords.
     */
    public LocationRecord(String tableName)
    {
        super(tableName);
    }
    
    /**
     * The code, name and qualifier columns are added in that order. The getters below read column
     * indexes 0 and 1, so reordering these calls changes what the getters return.
     */
    @Override
    protected void initColumns()
    {
        add(EDIColumnFactory.getColumn(XML_ELEMENT_LOCATION_CODE,
            UI_TEXT.getString("location"), 20));
        add(EDIColumnFactory.getColumn(XML_ELEMENT_LOCATION_NAME,
            UI_TEXT.getString("name"), 30));
        add(EDIColumnFactory.getColumn(XML_ELEMENT_LOCATOIN_QUALIFIER,
            UI_TEXT.getString("qualifier"), 3));
    }
    
    /**
     * Both getters read row 0 only. When the table holds several rows, the later rows are never
     * read by these accessors.
     */
    public String getLocation()
    {
        return getValueAt(0,0);
    }
    
    public String getLocationName()
    {
        return getValueAt(0,1);
    }
}
