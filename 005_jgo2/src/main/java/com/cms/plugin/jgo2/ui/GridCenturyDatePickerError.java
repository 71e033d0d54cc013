package com.cms.plugin.jgo2.ui;

import com.cms.common.ser.obj.TextBox;

/**
 * This class  represent a date text box on a screen
 * which allows the cursor to be placed and the field accepts
 * date input.  Data is highlighted indicating an error state.
 *
 * @see MaskedCenturyDatePicker
 */
public class GridCenturyDatePickerError extends GridCenturyDatePicker {

    /**
     * This different UI id makes Swing pick the error UI, which shows the date in its error state.
     */
    public static final String UI_CLASS_ID = "cms.jgo2.GridCenturyDatePickerErrorUI";


    /**
     * Same construction as the parent; only the UI lookup differs.
     */
    public GridCenturyDatePickerError(String date){
        super(date);
    }

    public GridCenturyDatePickerError( TextBox originalData, ComponentSelector selector){
        super( originalData, selector );
    }


    public String getUIClassID(){
        return UI_CLASS_ID;
    }

}
