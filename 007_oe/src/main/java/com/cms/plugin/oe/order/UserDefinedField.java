package com.cms.plugin.oe.order;

import com.cms.plugin.data.SimpleElement;
import com.cms.xml.xmliface.SaxRepresentable;

/**
 * The value of one user-defined field of an order or item, by field number; written as an Entry
 * holding the number and then the value, the shape the fields handler reads.
 */
public class UserDefinedField implements SaxRepresentable, Cloneable {

    private int number;
    private String value = "";

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getElementName() {
        return "Entry";
    }

    public String getElementValue() {
        // Null because the entry has only child elements.
        return null;
    }

    public SaxRepresentable[] getDetails() {
        // Number comes before Value, the order the fields handler reads.
        return new SaxRepresentable[] {
            new SimpleElement("Number", Integer.toString(number)),
            new SimpleElement("Value", value)
        };
    }

    @Override
    public Object clone() {
        // Builds a new instance instead of calling super.clone(), so no CloneNotSupportedException
        // can arise. The String value is shared, and String is immutable.
        UserDefinedField copy = new UserDefinedField();
        copy.setNumber(number);
        copy.setValue(value);
        return copy;
    }
}
