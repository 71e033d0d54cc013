/*
 * Holds the truck types offered for one window ID together with a bill of lading number and pseudo
 * flag, and names the XML elements under which these values are exchanged. Callers fill the list
 * with addTruckType, read entries back by position or find a position by type code. clearData puts
 * the model back to an empty list, bill number 0, pseudo true and window ID 0.
 */
package com.cms.plugin.shippingscheduler.models;

import com.cms.common.data.CmsDataModel;

import java.util.ArrayList;

public class TruckTypesDataModel extends CmsDataModel 
{
    /**
     * Only the number and pseudo flag of this bill of lading are touched here; both setters below
     * write through to it.
     */
    private  BillOfLading bol = new BillOfLading();
    // associate this data model with ui window
    private  int windowID;
    private  ArrayList<TruckType> truckTypes = new ArrayList<TruckType>(); 
    
    // xml tag names
    public static final  String XML_ELEMENT_ID = "ID";
    public static final  String XML_ELEMENT_BOL_NUMBER = "BOLNumber";
    public static final  String XML_ELEMENT_PSEUDO_VERSION = "PseudoVersion";
    public static final String XML_ELEMENT_TRUCK_TYPES = "TruckTypes";
    public static final String XML_ELEMENT_TRUCK_TYPE_ENTRY = "Entry";
    public static final String XML_ELEMENT_TRUCK_TYPE = "TruckType";
    public static final String XML_ELEMENT_TRUCK_TYPE_DESC1 = "TruckTypeDesc1";
    public static final String XML_ELEMENT_TRUCK_TYPE_DESC2 = "TruckTypeDesc2";
    public static final String XML_ELEMENT_TRUCK_TYPE_DESC3 = "TruckTypeDesc3";
    public static final String XML_ELEMENT_MAXIMUM_CONTAINERS = "MaximumContainers";
    
   
   
    public void setBOLNumber(int bolNumber)
    {
        bol.setBolNumber(bolNumber);
    }

   
    public void setPseudo(boolean pseudo)
    {
        bol.setPseudo(pseudo);
    }
    /**
     * @param windowID the windowID to set
     */
    public void setWindowID(int windowID)
    {
        this.windowID = windowID;
    }
    
    /**
     * Duplicates are kept; getTruckTypeIndex then reports the first of them.
     */
    public void addTruckType (TruckType type)
    {
        truckTypes.add(type);
    }
   
    /**
     * @return the number of truck types
     */
    public int getTruckTypesSize()
    {
        return truckTypes.size();
    }
    
    /**
     * @param index
     * @return a truck type
     */
    public TruckType getTruckType(int index)
    {
        // Positions run from 0 to getTruckTypesSize() - 1; ArrayList.get throws
        // IndexOutOfBoundsException outside that range.
        return truckTypes.get(index);
    }
    
    /**
     * @param type
     * @return index to given truck type
     */
    public int getTruckTypeIndex(String type)
    {
        // Linear scan comparing each entry's type code with equals, so the match is
        // case-sensitive; returns the first matching position, or -1 when nothing matches or the
        // list is empty.
        for (int k = 0; k < truckTypes.size(); ++k)
        {
            if (truckTypes.get(k).getType().equals(type))
            {
                return k;
            }
        }
        return -1;
    }


    @Override
    public int getDataCount() 
    {
        // TruckTypesTableModel takes its row count from getTruckTypesSize, not from this value.
        return 0;
    }
    public void clearData() 
    {
        bol.setBolNumber(0);
        bol.setPseudo(true);
        windowID = 0;
        truckTypes.clear();
    }
   
}
