package com.cms.plugin.portal.model;

import com.cms.plugin.data.SimpleElement;
import com.cms.xml.xmliface.SaxRepresentable;

/**
 * Defines one option filter in a portal.
 *
 */
public class Filter {

    private int number;
    private String text;

    /**
     * Initialize the filter object with default data.
     *
     */
    public Filter() {

        number = 1;
        text = "";
    }

    /**
     * Gets the filter number - this is an index of the filters within the option.
     *
     */
    public int getNumber() {

        return number;
    }

    /**
     * Sets the filter number - this is an index of the filters within the option.
     *
     */
    public void setNumber(int number) {

        this.number = number;
    }

    /**
     * Gets the filter text.
     *
     */
    public String getText() {

        return text;
    }

    /**
     * Sets the filter text.
     *
     */
    public void setText(String text) {

        this.text = text;
    }

    /**
     * Return a copy of this filter object.
     *
     */
    public Filter getCopy() {

        // The new Filter starts with the defaults, so both fields are overwritten here.
        Filter copy = new Filter();

        copy.setNumber(getNumber());
        copy.setText(getText());

        return copy;
    }

    /**
     * Return true if the input filter is equal to this object.
     *
     */
    public boolean equals(Filter test) {

        // The overloads take a Filter, not Object, so collections and Object.equals callers see
        // identity equality; getText() of the argument must not be null or this throws.
        return (
                (test != null) &&
                (test.getNumber() == getNumber()) &&
                (test.getText().equals(getText())));
    }

    /**
     * Return the filter as text. This is strictly for 
     * display/debugging purposes and not intended to match the portal
     * definition xml.
     * A calling function may use this when generating the tree for the portal
     * definition.
     *
     */
    public String toString() {

        // The leading six spaces indent a filter below its option (four spaces) in the portal tree
        // text.
        StringBuffer text = new StringBuffer();

        text.append("      ");
        text.append(getText()).append(" (").append(getNumber()).append(")");

        return text.toString();
    }

    /**
     * Return the Filter as a SaxRepresentable.
     *
     * For the DTD.
     *
     * <!ELEMENT Filter (Number, Text)>
     */
    public SaxRepresentable getSaxRepresentable() {

        return new Filter_SaxRepresentable();
    }

    /*************************************************************************************************
     *

            The following is the SaxRepresentable implementation for the Filter.

     <!ELEMENT Filter (Number, Text)>
     *
     *************************************************************************************************/

    /**
     * Class to return a SaxRepresentable wrapper for the Filter class.
     *
     */
    public class Filter_SaxRepresentable implements SaxRepresentable {

        /**
         * Return the name of the element associated with this class.
         */
        public String getElementName() {
            return ("Filter");
        }

        /**
         * Return the PCDATA associated with this element.
         */
        public String getElementValue() {
            return (null);
        }

        /**
         * Return an array of the SaxRepresentable subelements
         * contained within this element.
         */
        public SaxRepresentable[] getDetails() {

            // Array size must equal the number of child elements below, in DTD order Number then
            // Text; the assert checks this only when assertions are enabled.
            SaxRepresentable[] details = new SaxRepresentable[2];

            int ix = 0;

            // Appending to an empty string turns the int into its decimal text, e.g. 3 becomes
            // "3".
            details[ix++] = new SimpleElement ("Number",  getNumber() + "");
            details[ix++] = new SimpleElement ("Text",    getText());

            assert details.length == ix;

            return (details);
        }
    }

}
