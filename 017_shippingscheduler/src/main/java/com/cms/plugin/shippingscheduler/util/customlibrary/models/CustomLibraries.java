/*
 * Holds the custom library list from the library list response as an ordered list of name and
 * description entries, together with the XML element names the response handler matches on.
 * Entries are added in arrival order, read by row index for the table, and removed all at once by
 * clearData.
 */
package com.cms.plugin.shippingscheduler.util.customlibrary.models;

import com.cms.common.data.CmsDataModel;

import java.util.ArrayList;

public class CustomLibraries
        extends
            CmsDataModel {
    /**
     * Row order equals insertion order; get(row) throws IndexOutOfBoundsException for a row
     * outside 0 to getDataCount() - 1.
     */
    private ArrayList<Library> libraries = new ArrayList<Library>();

    public static final String XML_ELEMENT_CUSTOM_LIBRARIES = "CustomLibraries";
    public static final String XML_ELEMENT_LIBRARY = "Library";
    public static final String XML_ELEMENT_NAME = "Name";
    public static final String XML_ELEMENT_DESCRIPTION = "Description";
    public static final String XML_ELEMENT_CUSTOM_LIBRARY = "CustomLibrary";

    public void add(Library library) {
        libraries.add(library);
    }
    
    public Library get(int row) {
        return libraries.get(row);
    }
    
    public int getDataCount() {
        return libraries.size();
    }
    
    public void clearData() {
        libraries.clear();
    }

    /**
     * Inner class, so each Library belongs to an enclosing CustomLibraries and is created as
     * model.new Library(...).
     */
    public class Library {
        private String name;
        private String description;
        
        public Library(final String n, final String d) {
            name = n;
            description = d;
        }
        
        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }
        
        /**
         * Formats as Library{name='x', description='y'}; a null field prints as null.
         */
        public String toString() {
        	
        	StringBuilder sb = new StringBuilder("Library");
        	sb.append("{name='").append(name).append('\'');
        	sb.append(", description='").append(description).append('\'');
        	sb.append('}');

        	return sb.toString();
        }
    } // class Library
}
