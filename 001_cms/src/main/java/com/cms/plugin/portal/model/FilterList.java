package com.cms.plugin.portal.model;

import com.cms.xml.xmliface.SaxRepresentable;

import java.util.ArrayList;
import java.util.List;

/**
 * Defines a list of filters.
 *
 */
public class FilterList {

    private List<Filter> filters;
    private int filterNum;

    /**
     * Initialize the filter list.
     *
     */
    public FilterList() {

        filters = new ArrayList<Filter>();
        filterNum = 0;
    }

    /**
     *  Add a filter to the list.
     *
     *  If sequentialFilterNumber is true, the filter will be assigned a sequential order number
     *  based on the last filter added. Otherwise, we'll assume the filter number contains
     *  the correct value. We'll use this to preserve the number that the end-user's portal
     *  file represents even if it isn't sequential from 1.
     *
     */
    public void addFilter(Filter f, boolean sequentialFilterNumber) {

        // The number read before any change; in sequential mode it may be replaced on the filter
        // itself.
        int number = f.getNumber();

        // Sequential mode rewrites f's number. With filterNum 0: adding numbers 1,1,5 yields 1,2,5
        // and leaves filterNum at 6; a number below filterNum is ignored and the next free value
        // is used.
        if (sequentialFilterNumber) {

            /**
             * Since the filter number might have been set by the code and not neccessarily be
             * in sequential order, use the filterNum to calculate a sequential value.
             *
             */
            if (filterNum < number) {
                filterNum = number;
            } else if (filterNum == number) {
                // Equal values advance one so the new filter is not given the same number as the
                // previous one.
                filterNum = number + 1;
            }
            f.setNumber(filterNum);
            filterNum++;
        } else {

            /**
             * We'll use the filter number that was passed in, but set filterNum so that once we
             * go to 'create' filters, we start one past the last filter number we added.
             *
             */
            if (filterNum <= number) {
                filterNum = number + 1;
            }
        }

        filters.add(f);
    }

    /**
     * Remove a filter from the list.
     *
     */
    public void removeFilter(Filter f) {

        // Removal uses List.remove(Object), which relies on Object.equals, so only the same
        // instance is removed; filterNum is not lowered.
        filters.remove(f);
    }

    /**
     * Gets the filter that matches the index.
     *
     */
    protected Filter getFilter(int index) {

        if ((index >= 0) && (index < getSize())) {
            return filters.get(index);
        } else {
            return null;
        }
    }

    /**
     * Return the number filters in the list
     *
     */
    public int getSize() {

        return filters.size();
    }

    /**
     * Remove filters
     *
     */
    public void clear() {

        // filterNum is not reset, so numbering after clear continues from the old highest value.
        filters.clear();
    }

    /**
     * Return a copy of this filterList.
     *
     */
    public FilterList getCopy() {

        FilterList newFilterList = new FilterList();

        for (Filter filter : filters) {
            // Copies are added with their numbers kept, so the copy's filterNum ends one past the
            // highest number, matching the source's sequential state in most cases.
            newFilterList.addFilter(filter.getCopy(), false);
        }

        return newFilterList;
    }

    /**
     * Return true if the input filter list is equal to this filter list.
     *
     */
    public boolean equals(FilterList test) {

        // test must not be null. Comparison is by position, so the same filters in another order
        // are unequal.
        int max = filters.size();

        boolean equals = (max == test.getSize());

        for (int i=0; ((i<max) && equals); i++) {
            // getFilter returns null past the end, but the size check above keeps i in range.
            equals = filters.get(i).equals(test.getFilter(i));
        }

        return equals;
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

        StringBuffer text = new StringBuffer();
        String detailSeparator = "";

        for (Filter filter : filters) {

            text.append(detailSeparator).append(filter.toString());
            // Separator goes between entries only, so an empty list gives an empty string.
            detailSeparator = "\n";
        }

        return text.toString();
    }

    /**
     * Return the FilterList as a SaxRepresentable.
     *
     * For the DTD.
     *
     * <!ELEMENT Filters (Filter*)>
     */
    public SaxRepresentable getSaxRepresentable() {

        return new FilterList_SaxRepresentable();
    }

    /*************************************************************************************************
     *

            The following is the SaxRepresentable implementation for the FilterList.

     <!ELEMENT Filters (Filter*)>
     *
     *************************************************************************************************/

    /**
     * Class to return a SaxRepresentable wrapper for the FilterList class.
     *
     */
    public class FilterList_SaxRepresentable implements SaxRepresentable {

        /**
         * Return the name of the element associated with this class.
         */
        public String getElementName() {
            return ("Filters");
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

            // One Filter element per entry in list order; an empty list gives no children, allowed
            // by Filter*.
            SaxRepresentable[] details = new SaxRepresentable[filters.size()];

            for (int i=0; i<details.length; i++) {

                details[i] = filters.get(i).getSaxRepresentable();
            }

            return (details);
        }
    }
}
