package com.cms.plugin.jgo2.ui;

import com.cms.common.ser.obj.Control;
import com.cms.common.ser.obj.CursorLocation;
import com.cms.common.ser.obj.DataField;
import com.cms.common.ser.obj.TextBox;
import com.cms.common.ui.component.MaskedDatePicker;
import com.cms.common.ui.preferences.UIPrefs;
import com.cms.plugin.jgo2.model.ChangeableData;
import com.cms.plugin.jgo2.model.ServerDataFormatter;

import java.beans.PropertyVetoException;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * A date picker for text box controls in the grid that reports changed dates
 * back to the server.
 */
public class GridDatePicker2 extends MaskedDatePicker implements ChangeableData, Cursorable,
    GridCopy
{
    public static final String UI_CLASS_ID = "cms.jgo2.GridDatePickerUI";

    /**
     * Indicates the <code>Control</code> belonging to this <code>Component</code> has
     * indicated that this <code>Component</code> should have the selector cursor put on
     * it.
     */
    public static final String PROPERTY_NAME_CURSOR_HERE = "cursorHere";

    /** Indicates the object installing the Cursor callback on this widget */
    public static final String INSTALL_SELECTION_LISTENER = "installSelectionListener";

    /**
     * Full length of the stored date text; shorter text is taken to have lost one leading zero.
     */
    private static final int DATE_LENGTH = 8;

    private ComponentSelector selector = null;
    private TextBox originalData;

    public String getUIClassID()
    {
        return UI_CLASS_ID;
    }

    public GridDatePicker2 (TextBox originalData, ComponentSelector selector)
    {
        this.originalData = originalData;
        this.selector = selector;
        // Monospaced fields drop the calendar button.
        setIncludeCalendarButton(!originalData.getForceMonospace());
        try
        {
            // The picker UI's conversion turns server text into a date; a vetoed date leaves the
            // picker empty.
            setDate(GridDatePickerUI.convertToDateFormat(originalData.getText()));
        }
        catch (PropertyVetoException e)
        {
            // Leave the date unset if it cannot be applied
            e.printStackTrace();
        }
        setFont(originalData.getForceMonospace() ? UIPrefs.getMonospacedFont() : UIPrefs
            .getNormalFont());
        setId(originalData.getControlID());

        if (originalData.getFont() != null && originalData.getFont().isRevImg())
        {

        }
        // The listener is handed over by property change so the UI delegate can attach it to its
        // inner field.
        installSelectionListener(selector);
        setFocusOwner(GridConstants.GRID_FOCUS_OWNER);
    }


    private void select()
    {
        firePropertyChange(PROPERTY_NAME_CURSOR_HERE, null, null);
        selector.selectThisComponent(this);
    }


    private void installSelectionListener(ComponentSelector selector)
    {
        firePropertyChange(INSTALL_SELECTION_LISTENER, null, selector);
    }

    /**
     * Unlike the other grid components, any event type aimed at this control moves the cursor
     * here.
     */
    public boolean notify(CursorLocation location, int eventType)
    {
        // Only react if the data targets this component directly
        if(originalData.isCursorHere(location))
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run ()
                {
                    select();
                }
            });
            return true;
        }
        return false;
    }

    /**
     * @return the current date in the server's date format
     */
    public String getValueInServerFormat ()
    {
        return ServerDataFormatter.getServerDateValue(GridDatePickerUI.convertToStringFormat(getDate()));
    }

    public boolean isDataDirty ()
    {
        String originalInputDate = originalData.getText().trim();

        // Pad the original text with a leading zero unless it already has the full length.
        if (originalInputDate.length() != DATE_LENGTH)
        {
            originalInputDate = "0" + originalInputDate;
        }

        return !originalInputDate.equals (GridDatePickerUI.convertToStringFormat
            (getDate()));
    }

    public DataField getChangedValue()
    {
        String modifiedDate = getValueInServerFormat();
        // Drop a leading zero before sending the value
        if (modifiedDate.startsWith("0"))
        {
            modifiedDate = modifiedDate.substring(1, modifiedDate.length());
        }

        DataField dataField = new DataField();
        dataField.setControlID(originalData.getControlID());
        dataField.setValue(modifiedDate);
        return dataField;
    }

    /**
     * Adds the changed value of this field to the given list.  If this <code>Control</code>
     * is in a <code>dirty</code> state then its <code>DataField</code> will be added to the
     * list returned by this method.
     *
     * @param changedList the list of changed <code>DataFields</code> that will be
     *                    populated and returned
     */
    public List addToChangedList(List changedList)
    {
        if(isDataDirty())
        {
            changedList.add(getChangedValue());
        }
        return changedList;
    }

    // Returns the original Control for this object
    public Control getOriginalData()
    {
        return originalData;
    }

    public void copy(char[][] textBuffer)
    {
        String dateString = GridDatePickerUI.convertToStringFormat(getDate());
        ScreenSelection.setScreenText(textBuffer, getId(), dateString);
    }

    /**
     * Deselecting gives the field back the look and feel's text field border it was built with.
     */
    public void copyHighlight(boolean select)
    {
        setFieldBorder(select ? ScreenSelection.HIGHLIGHT_BORDER : UIManager.getBorder("FormattedTextField.border"));
    }
}
