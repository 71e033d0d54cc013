package com.cms.plugin.jgo2.ui;

import com.cms.common.ser.obj.Control;
import com.cms.common.ser.obj.CursorLocation;
import com.cms.common.ser.obj.DataField;
import com.cms.common.ser.obj.TextBox;
import com.cms.common.ui.component.MaskedCenturyDatePicker;
import com.cms.common.ui.preferences.UIPrefs;
import com.cms.plugin.jgo2.model.ChangeableData;
import com.cms.plugin.jgo2.model.ServerDataFormatter;

import java.beans.PropertyVetoException;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * This class  represent a date text box on a screen
 * which allows the cursor to be placed and the field accepts
 * date input.
 *
 * @see MaskedCenturyDatePicker
 */
public class GridCenturyDatePicker extends MaskedCenturyDatePicker implements ChangeableData, Cursorable {

    public static final String UI_CLASS_ID = "cms.jgo2.GridCenturyDatePickerUI";
    public static final String PROPERTY_NAME_CURSOR_HERE = "cursorHere";

    public String getUIClassID(){
        return UI_CLASS_ID;
    }

    private ComponentSelector selector = null;
    private TextBox originalData;
    private static final int DATE_LENGTH = 10;


    /**
     * This constructor sets the picker to the date
     * given as a string.
     *
     * @param date String
     */
    public GridCenturyDatePicker(String date){
        try{
          // The date is stored in the picker's own format, not the raw server text.
          setDate( GridCenturyDatePickerUI.convertToDateFormat(date) );
        } catch( PropertyVetoException p){
          // A vetoed date is only printed, so the picker keeps its previous date.
          p.printStackTrace();

        }
    }

    /**
     * This consturctor takes a control from a server generated
     * name=value pairing and sets values appropriate to that
     * data.
     *
     * @param originalData Control
     * @param selector ComponentSelector
     */
    public GridCenturyDatePicker(TextBox originalData, ComponentSelector selector){
        this.originalData = originalData;
        this.selector = selector;

        //if the text box is monospaced DO NOT display the button.
        setIncludeCalendarButton( !originalData.getForceMonospace() );

        setFocusOwner( "GRID_FOCUS_OWNER" );
        try{
            setDate(GridCenturyDatePickerUI.convertToDateFormat(originalData.getText()));
        } catch( PropertyVetoException p){
          p.printStackTrace();

        }
        setFont(originalData.getForceMonospace() ? UIPrefs.getMonospacedFont() : UIPrefs.getNormalFont() );
        setId( originalData.getControlID() );
        if( originalData.getFont() != null && originalData.getFont().isRevImg() ){
        }

        selector.installSelectionListener( this );
    }

    /**
     * This method  sets the cursor to this object based on
     * the field propertyChange event
     *
     */
    private void select(){
        // The UI listens for this property and moves focus into the text field.
        firePropertyChange( PROPERTY_NAME_CURSOR_HERE, null, null );
        selector.selectThisComponent( this );

    }

    /**
     * This method Notifies the pane of the touched
     * cloc Cursor object
     *
     * @param cloc CursorLocation
     * @param notificationType int
     * @return boolean
     */
    public boolean notify( CursorLocation cloc, int notificationType ){
        if( originalData.isCursorHere( cloc ) ){
            // The selection is deferred to the event thread, but true is returned right away.
            SwingUtilities.invokeLater( new Runnable(){
                    public void run(){
                        select();
                    }
                });
            return true;
        }
        return false;

    }

    /**
     * getValueInServerFormat returns the screen field in
     * the proper format for the server.
     *
     * @return String
     */
    public String getValueInServerFormat(){
        // The value is converted to the picker's string format first and then to the server's date
        // format.
        return ServerDataFormatter.getServerDateValue( GridCenturyDatePickerUI.convertToStringFormat(getDate()));
    }

    /**
     * This method returns true if the original value
     * is different than the date of this picker.
     *
     * @return boolean
     */
    public boolean isDataDirty(){
        String currentValue = originalData.getText().trim();

        //The date with the leading zero is used here.
        currentValue = currentValue.length() == DATE_LENGTH ? currentValue : "0" + currentValue;
        String newDate = GridCenturyDatePickerUI.convertToStringFormat(getDate());
        return !currentValue.equals( newDate );

    }

    /**
     * This method returns a DataField built
     * with appropriate values for helping to
     * determine data type values
     *
     * @return DataField
     */
    public DataField getChangedValue(){
        String newValue =  getValueInServerFormat();
        DataField dataField = new DataField();
        dataField.setControlID( originalData.getControlID() );
        dataField.setValue( newValue );
        return dataField;

    }

    /**
     * Adds the value to the passed list if dirty.
     *
     * @param l List
     * @return List
     */
    public List addToChangedList( List l ){
        if(isDataDirty()){
            l.add( getChangedValue() );
        }
        return l;

    }

    public Control getOriginalData() {
        return originalData;
    }

    public void copy(char[][] sourceScreen) {
        String stringValue = GridCenturyDatePickerUI.convertToStringFormat(getDate());
        // The date is written into the screen buffer at this field's id, using the same string
        // format as the dirty check.
        ScreenSelection.setScreenText(sourceScreen, getId(), stringValue);
    }
}
