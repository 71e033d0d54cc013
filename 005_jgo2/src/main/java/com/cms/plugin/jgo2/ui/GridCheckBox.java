/*
 * Shows one server CheckBox control as a grid check box and reports edits back. The constructor
 * shows the box checked only when the stored value is 1 and captures its border. When notified
 * with the cursor on its control, it takes focus on the event thread. addToChangedList uses
 * isDataDirty and getChangedValue, and copy writes the same encoded value into a screen text
 * buffer.
 */
package com.cms.plugin.jgo2.ui;

import com.cms.common.ser.obj.CheckBox;
import com.cms.common.ser.obj.CursorLocation;
import com.cms.common.ser.obj.DataField;
import com.cms.common.ui.component.CmsCheckBox;
import com.cms.common.ui.preferences.UIPrefs;
import com.cms.plugin.jgo2.model.ChangeableData;

import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.border.Border;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * A GridCheckBox is created by the GridConverter and is copied out of the data tree. It
 * simply provides a listener to set focus on itself when instructed by the selector and
 * also stores data to report when changes are made.
 */
public class GridCheckBox extends CmsCheckBox implements ChangeableData, Cursorable,
    GridCopy
{
    private static Logger logger = LogManager.getLogger(GridCheckBox.class);

    private CheckBox originalData;
    private Border originalBorder = null;

    public GridCheckBox (CheckBox originalData)
    {
        this.originalData = originalData;
        setFocusOwner(GridConstants.GRID_FOCUS_OWNER);
        setData (originalData);
        setBackground(UIPrefs.getBackgroundColor());
        setBorderPaintedFlat(true);
        // Captured after the other setup so copyHighlight(false) can put back this exact border.
        originalBorder = getBorder();
    }

    public boolean notify(CursorLocation location, int eventType)
    {
        // Only event type 1 on this control is handled; any other event returns false at once.
        if(eventType == 1 && originalData.isCursorHere
            (location))
        {
            // Focus moves later on the Swing event thread, so true is returned before the box owns
            // focus.
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run ()
                {
                    setFocusable (true);
                    requestFocusInWindow();
                }
            });
            return true;
        }
        return false;
    }

    private void setData (CheckBox originalData)
    {
        int selected = originalData.getSelected();
        if (selected == 1)
        {
            setSelected(true);
        }
        else
        {
            setSelected(false);
        }
    }

    public boolean isDataDirty ()
    {
        // A stored value of 1 means checked and 2 means unchecked
        if(isSelected() && originalData.getSelected() == 1)
            return false;
        // A stored value other than 1 or 2, such as 0, matches neither test and is reported dirty
        // whether or not the box is checked.
        if(!isSelected() && originalData.getSelected() == 2)
            return false;
        return true;
    }

    public DataField getChangedValue ()
    {
        DataField dataField = new DataField();
        dataField.setControlID(originalData.getControlID());

        String value = getValue();
        if (value != null)
        {
            dataField.setValue(value);
        }
        else
        {
            // The field is still returned, carrying only the control id.
            logger.warn ("Unknown CheckBox response: " + originalData.getResponse());
        }
        return dataField;
    }

    private String getValue()
    {
        int response = originalData.getResponse();
        if (response == 1)
        {
            return isSelected() ? "Y" : "N";
        }
        else if (response == 2)
        {
            // Response 2 reuses the stored codes, so a checked box sends 1, as setData reads it.
            return isSelected() ? "1" : "2";
        }
        return null;
    }

    public List addToChangedList (List changedList)
    {
        if (isDataDirty ())
        {
            changedList.add(getChangedValue());
        }
        return changedList;
    }

    public String getId()
    {
        return originalData.getControlID();
    }

    public void copy(char[][] textBuffer)
    {
        ScreenSelection.setScreenText(textBuffer, getId(), getValue());
    }

    public void copyHighlight(boolean select)
    {
        setBorder(select ? ScreenSelection.HIGHLIGHT_BORDER : originalBorder);
    }
}
