/*
 * Shows one server ComboBox control as a grid combo box and reports the chosen entry back. The
 * constructor builds the model from the control's choices, registers with the selector and
 * captures the border. A cursor notification for this control later takes focus and tells the
 * selector. isDataDirty, getChangedValue and copy all read the current selected choice.
 */
package com.cms.plugin.jgo2.ui;

import com.cms.common.ser.obj.ComboBox;
import com.cms.common.ser.obj.ComboChoice;
import com.cms.common.ser.obj.CursorLocation;
import com.cms.common.ser.obj.DataField;
import com.cms.common.ui.component.CmsComboBox;
import com.cms.plugin.jgo2.model.ChangeableData;

import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

/**
 * A GridComboBox is created by the GridConverter and is copied out of the data tree. It
 * simply provides a listener to set focus on itself when instructed by the selector and
 * also stores data to report when changes are made.
 */
public class GridComboBox extends CmsComboBox implements ChangeableData, Cursorable, GridCopy
{
    private ComboBox originalData;
    /**
     * Must be non-null, since the constructor calls installSelectionListener on it without a
     * check.
     */
    private ComponentSelector selector = null;
    private Border originalBorder = null;
    private int initialIndex = 0;

    public GridComboBox(ComboBox originalData, ComponentSelector selector)
    {
        this.originalData = originalData;
        this.selector = selector;
        setFocusOwner(GridConstants.GRID_FOCUS_OWNER);
        setData (originalData);
        selector.installSelectionListener(this);
        originalBorder = getBorder();
    }

    private void select()
    {
        setFocusable (true);
        requestFocusInWindow();
        selector.selectThisComponent(this);
    }


    public boolean notify(CursorLocation location, int eventType)
    {
        if(eventType == 1 && originalData.isCursorHere
            (location))
        {
            // Deferred to the Swing event thread, so true is returned before focus moves.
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

    private void setData (ComboBox originalData)
    {
        List<ComboChoice> choices = originalData.getChoices();
        DefaultComboBoxModel selections = new DefaultComboBoxModel(choices.toArray());
        int index = originalData.getSelectedIndex();
        // Example: a stored index of 5 with 3 choices is clamped to 0, and so is -1; an empty
        // choice list still throws IndexOutOfBoundsException at get(0).
        if(index < 0 || index >= choices.size())
        {
            index = 0;
        }
        selections.setSelectedItem(choices.get(index));
        // Kept as the dirty baseline, so choosing the first entry after a clamp counts as
        // unchanged.
        initialIndex = index;
        setModel(selections);
    }

    /**
     * Dirty compares indexes only, against the index actually shown initially (after the clamp to 0).
     */
    public boolean isDataDirty ()
    {
        return initialIndex != getSelectedIndex();
    }

    public DataField getChangedValue ()
    {
        DataField dataField = new DataField();
        dataField.setControlID(originalData.getControlID());
        dataField.setValue(((ComboChoice)getSelectedItem()).getValue());
        return dataField;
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
        ComboChoice choice = ((ComboChoice)getSelectedItem());
        // Writes the choice's value, the same string getChangedValue would send.
        ScreenSelection.setScreenText(textBuffer, getId(), choice.getValue());
    }

    public void copyHighlight(boolean select)
    {
        // Restores the border captured at the end of the constructor.
        setBorder(select ? ScreenSelection.HIGHLIGHT_BORDER : originalBorder);
    }
}
