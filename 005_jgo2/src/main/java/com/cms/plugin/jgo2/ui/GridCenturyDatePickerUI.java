package com.cms.plugin.jgo2.ui;

import com.cms.common.ui.component.MaskedCenturyDatePickerUI;

import java.beans.PropertyChangeEvent;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;

/**
 *   The Grid specific Date Picker UI controls the re-draw
 *   state of a datefield whenever it receives a property change
 *   event and ensures that focus is regained.
 *
 */
public class GridCenturyDatePickerUI extends MaskedCenturyDatePickerUI {

    public GridCenturyDatePickerUI(){
    }

    public static ComponentUI createUI (JComponent c) {
            return new GridCenturyDatePickerUI();
    }

    /**
     * This method listens to the GridCenturyDatePicker bean
     */
    public void propertyChange(PropertyChangeEvent evt){
        // The cursor event is handled here and not passed to the parent UI; the field is made
        // focusable first so the focus request can succeed.
        if( GridCenturyDatePicker.PROPERTY_NAME_CURSOR_HERE.equals( evt.getPropertyName() ) ){
            field.setFocusable( true );
            field.requestFocusInWindow();
        } else{
            super.propertyChange( evt );
        }
    }


    /**
     * installComponents() initialized the components for
     * a UI.
     *
     *  @see javax.swing.plaf.basic.BasicComboBoxUI
     */
    protected void installComponents() {
      super.installComponents();

      button.setName("GridCenturyDatePickerUI.Button" );
      // The icon comes from UIManager, so the current look and feel or stylesheet decides which
      // image is used.
      button.setIcon( (ImageIcon)UIManager.get("GridCenturyDatePickerUI.ButtonIcon") );

    }

}
