/*
 * Holds the field definitions of one UDF template in two views: a map keyed by field number for
 * lookup, and a list in the order they were added for lookup by position.
 * addUserDefinedFieldDefinition feeds both views. The counts come from the map, so a repeated
 * number replaces the map entry while the list keeps both entries.
 */
package com.cms.plugin.oe.model.udf;

import com.cms.common.data.CmsDataModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * As returned from the UDF Template Definitions request
 * <p/>
 *
 */
public class UserDefinedFieldDefinitions extends CmsDataModel
{
    /**
     * Null until the first add, and every reader treats null as empty.
     */
    private HashMap<Integer,UserDefinedFieldDefinition> userDefinedFieldDefinitions;
    private ArrayList<UserDefinedFieldDefinition> definitionsList = new ArrayList<UserDefinedFieldDefinition>();
    private String udfTemplateName;

    public UserDefinedFieldDefinitions()
    {
    }

    public void clearData()
    {
    }

    public int getDataCount()
    {
        return getUserDefinedFieldDefinitionCount();
    }

    /**
     *
     * @param definition the UserDefinedFieldDefinition to add
     * @return a UserDefinedFieldDefinition already in this or null if one was not found by number
     */
     public UserDefinedFieldDefinition addUserDefinedFieldDefinition(UserDefinedFieldDefinition definition)
    {
        if(userDefinedFieldDefinitions==null) { userDefinedFieldDefinitions=new HashMap<Integer,UserDefinedFieldDefinition>(); }
        definitionsList.add(definition);
        // put returns the definition previously stored under this number, or null, and the list
        // still keeps both.
        return userDefinedFieldDefinitions.put(definition.getNumber(), definition);
    }

    /**
     * Overload choice matters: an Integer looks up a field number in the map, while the int
     * overload below indexes the list. For example, 3 as an int returns the fourth definition
     * added, and Integer.valueOf(3) returns field number 3.
     */
    public UserDefinedFieldDefinition getUserDefinedFieldDefinition(Integer number)
    {
        if (userDefinedFieldDefinitions == null) { return null; }
        return userDefinedFieldDefinitions.get(number);
    }
    public int getUserDefinedFieldDefinitionCount()
    {
        if (userDefinedFieldDefinitions == null) { return 0; }
        return userDefinedFieldDefinitions.size();
    }

    public void setTemplateName(String name) {
        this.udfTemplateName = name;
    }

    public String getTemplateName() {
        return this.udfTemplateName;
    }

    public UserDefinedFieldDefinition getUserDefinedFieldDefinition(int i) {
        return this.definitionsList.get(i);
    }

    /**
     * Scans the list in order and returns the position of the first definition whose number equals
     * the unboxed fieldNumber, or -1 if there is none.
     */
    public int getIndexOf(Integer fieldNumber) {
        for(int i=0;i<definitionsList.size();i++) {
            UserDefinedFieldDefinition definition = definitionsList.get(i);
            if (definition.getNumber()==fieldNumber.intValue()) {
                return i;
            }
        }

        return -1;
    }
}
