package com.cms.plugin.portal.model;

import com.cms.xml.xmliface.SaxRepresentable;

import java.util.ArrayList;
import java.util.List;

/**
 * Defines a list of options.
 *
 */
public class OptionList {

    private List<Option> options;
    private int optionNum;

    /**
     * Initialize the option list.
     *
     */
    public OptionList() {

        options = new ArrayList<Option>();
        optionNum = 0;
    }

    /**
     *  Add an option to the list.
     *
     *  If sequentialOptionNumber is true, the option will be assigned a sequential order number
     *  based on the last option added. Otherwise, we'll assume the option number contains
     *  the correct value. We'll use this to preserve the number that the end-user's portal
     *  file represents even if it isn't sequential from 1.
     *
     */
    public void addOption(Option option, boolean sequentialOptionNumber) {
        // Read before sequential mode can replace the number on the option.
        int number = option.getNumber();

        // Same numbering rule as FilterList: with optionNum 0, numbers 2,2,1 become 2,3,4 and
        // leave optionNum at 5.
        if (sequentialOptionNumber) {
            /**
             * Since the option number might have been set by the code and not neccessarily be
             * in sequential order, use the optionNum to calculate a sequential value.
             *
             */
            if (optionNum < number) {
                optionNum = number;
            } else if (optionNum == number) {
                // Avoids giving two consecutive options the same number.
                optionNum = number + 1;
            }
            option.setNumber(optionNum);
            optionNum++;
        } else {
            /**
             * We'll use the option number that was passed in, but set optionNum so that once we
             * go to 'create' options, we start one past the last option number we added.
             *
             */
            if (optionNum <= number) {
                optionNum = number + 1;
            }
        }

        options.add(option);
    }

    /**
     * Remove an option from the list.
     *
     */
    public void removeOption(Option option) {
        // List.remove(Object) matches by Object.equals, i.e. the same instance; optionNum stays as
        // it was.
        options.remove(option);
    }

    /**
     * Gets the option located at the indexed location.
     * 
     */
    protected Option getOption(int index) {
        if ((index >= 0) && (index < getSize())) {
            return options.get(index);
        } else {
            return null;
        }
    }

    /**
     * Return the number options associated with this list.
     *
     */
    public int getSize() {
        return options.size();
    }

    /**
     * Remove all options from the list
     *
     */
    public void clear() {
        // optionNum is kept, so later numbering continues past earlier options.
        options.clear();
    }

    /**
     * Return a copy of the option list.
     *
     */
    public OptionList getCopy() {
        OptionList copy = new OptionList();

        for (Option option : options) {
            // Numbers are kept, so the copy's optionNum ends one past the highest copied number.
            copy.addOption(option.getCopy(), false);
        }

        return copy;
    }

    /**
     * Return true if the input option list is equal to this option list.
     *
     */
    public boolean equals(OptionList test) {
        // test must not be null; options are compared in list order.
        int max = options.size();
        boolean equals = (max == test.getSize());

        for (int i = 0; ((i < max) && equals); i++) {
            equals = options.get(i).equals(test.getOption(i));
        }

        return equals;
    }

    /**
     * Return the options as text. This is strictly for
     * display/debugging purposes and not intended to match the portal
     * definition xml.
     * A calling function may use this when generating the tree for the portal
     * definition.
     *
     */
    public String toString() {
        StringBuffer text = new StringBuffer();
        String detailSeparator = "";

        for (Option option : options) {
            text.append(detailSeparator).append(option.toString());
            detailSeparator = "\n";
        }

        return text.toString();
    }

    /**
     * Return the OptionList as a SaxRepresentable.
     *
     * For the DTD.
     *
     * <!ELEMENT Options (Option*)>
     */
    public SaxRepresentable getSaxRepresentable() {
        return new OptionList_SaxRepresentable();
    }

    /*************************************************************************************************
    *

            The following is the SaxRepresentable implementation for the OptionList.

     <!ELEMENT Options (Option*)>
    *
    *************************************************************************************************/

    /**
     * Class to return a SaxRepresentable wrapper for the OptionList class.
     *
     */
    public class OptionList_SaxRepresentable implements SaxRepresentable {

        /**
         * Return the name of the element associated with this class.
         */
        public String getElementName() {
            return ("Options");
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
            // One Option element per entry in list order; empty lists write no children.
            SaxRepresentable[] details = new SaxRepresentable[options.size()];

            for (int i = 0; i < details.length; i++) {
                details[i] = options.get(i).getSaxRepresentable();
            }

            return (details);
        }
    }
}
