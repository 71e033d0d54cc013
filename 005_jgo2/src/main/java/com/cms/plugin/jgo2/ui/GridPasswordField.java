/*
 * Enters a password for a text control, set up for the grid the same way as a GridTextField. It
 * counts as changed when its trimmed text differs from the trimmed original, and then reports the
 * full untrimmed password under the control ID. A cursor notification for this control focuses and
 * selects it on the event thread, and with shift value 0 it also gets the error style.
 */
package com.cms.plugin.jgo2.ui;

import com.cms.common.ser.obj.CursorLocation;
import com.cms.common.ser.obj.DataField;
import com.cms.common.ser.obj.TextBox;
import com.cms.common.ui.CmsUIDefaults;
import com.cms.common.ui.component.CmsPasswordField;
import com.cms.plugin.jgo2.model.ChangeableData;

import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Wrapper class to provide consistent look and "smarter" features to password entry.
 */
public class GridPasswordField extends CmsPasswordField implements 
                                                       ChangeableData,
                                                       Cursorable {
   private ComponentSelector selector = null;
   private TextBox originalData = null;

   public GridPasswordField(TextBox originalData, ComponentSelector selector) {
      this.selector = selector;
      this.originalData = originalData;
      
      setFocusOwner("GRID_FOCUS_OWNER"); //$NON-NLS-1$
      GridTextField.configureTextFieldForGrid(this, originalData);
      selector.installSelectionListener(this);
   }

   public boolean isDataDirty() {
      // Both sides are trimmed, so an edit that only adds or removes surrounding spaces is not
      // reported.
      String newValue = new String(getPassword()).trim();
      boolean isDirty = !(originalData.getText().trim().equals(newValue));
      newValue = null;
      return isDirty;
   }

   public DataField getChangedValue() {
      DataField field = new DataField();
      field.setControlID(getId());
      field.setValue(new String(getPassword()));
      return field;
   }

   public List addToChangedList(List changed) {
      if (isDataDirty()) {
         changed.add(getChangedValue());
      }
      return changed;
   }

   private void select() {
      // Made focusable first so the focus request below can succeed.
      setFocusable(true);
      requestFocusInWindow();
      selector.selectThisComponent(this);
   }

   public boolean notify(CursorLocation c, int shiftInEffect) {
      if (originalData.isCursorHere(c)) {
         SwingUtilities.invokeLater(new Runnable() {
            public void run() {
               select();
            }
         });
         // The error style is set at once, before the deferred selection runs.
         if (shiftInEffect == 0) {
            CmsUIDefaults.setErrorStyle(this);
         }
         return true;
      } else {
         return false;
      }      
   }
}
