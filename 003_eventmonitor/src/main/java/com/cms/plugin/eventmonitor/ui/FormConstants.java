package com.cms.plugin.eventmonitor.ui;

/**
 * Column widths and gaps are FormLayout size strings in dialog units.
 */
public class FormConstants {
    /** default column width for building the component with FormLayout. */
    public static final String LABEL_COLUMN_WIDTH = "80dlu";
    /** default column width for building the component with FormLayout. */
    public static final String VALUE_COLUMN_WIDTH = "60dlu";
    /** column width that use to make better view. */
    public static final String HALF_VALUE_COLUMN_WIDTH = "30dlu";
    
    /** default row gap between two rows in dialog units. */
    public static final String STANDARD_ROW_GAP = "3dlu";
    
    
    /** mode for read only. */
    public static final int INQ_MODE = 0;
    /** UI mode for adding. */
    public static final int ADD_MODE = 1;
    /** UI mode for updating. */
    public static final int UPD_MODE = 2;
}
