/*
 * Edits a month/year value in a two-digit/two-digit mask that takes digits only and shows unfilled
 * positions as 0. An original text one character shorter than the mask is shown with a leading 0.
 * Both the dirty check and the value sent back strip that 0 again, so an untouched field is not
 * reported as changed. Changes go out as a DataField keyed by the control ID, cursor notifications
 * focus the field through the selector, and copy support writes its text into a screen buffer and
 * swaps its border for highlighting.
 */
package com.cms.plugin.jgo2.ui;

import com.cms.common.ser.obj.CursorLocation;
import com.cms.common.ser.obj.DataField;
import com.cms.common.ser.obj.TextBox;
import com.cms.common.ui.component.CmsFormattedTextField;
import com.cms.plugin.jgo2.model.ChangeableData;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.ParseException;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.MaskFormatter;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class GridMonthYearField extends CmsFormattedTextField implements ChangeableData, Cursorable, GridCopy {
   private static Logger logger = LogManager.getLogger(GridMonthYearField.class);
   private static final String MONTH_YEAR_MASK = "##/##"; //$NON-NLS-1$

   private MaskFormatter formatter = new MaskFormatter();

   private TextBox originalData = null;
   private ComponentSelector selector = null;

   private Border originalBorder = null;

   public GridMonthYearField(TextBox originalData, ComponentSelector selector) {
      // init must run before setText below so the initial text already passes through the mask
      // formatter.
      init();
      this.originalData = originalData;
      this.selector = selector;
      
      setId(originalData.getControlID());
      setFocusOwner("GRID_FOCUS_OWNER"); //$NON-NLS-1$
      selector.installSelectionListener(this);
      String tmpTxt = originalData.getText();
      // A four-character original such as "1/25" becomes "01/25" to fill the five-character mask.
      if(tmpTxt.length()+1 == MONTH_YEAR_MASK.length()) {
         tmpTxt = "0" + tmpTxt; //$NON-NLS-1$
      }
      setText(tmpTxt);
      addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent e) {
                  setCaretPosition(0);
            }
      });
      // Captured once construction is done so copyHighlight can restore this border when
      // highlighting ends.
      originalBorder = getBorder();
   }
   
   private void init() {
      try {
         formatter.setMask(MONTH_YEAR_MASK);
         formatter.setPlaceholderCharacter('0'); //$NON-NLS-1$
         formatter.setValidCharacters("0123456789"); //$NON-NLS-1$

         setFormatterFactory(new DefaultFormatterFactory(formatter));
      } catch (ParseException ex) {
         logger.warn("Mask not accepted by MaskFormatter."); //$NON-NLS-1$
      }
   }

   public boolean isDataDirty() {
      String origTxt = originalData.getText().trim();
      String newTxt = getText().trim();
      // Undoes the constructor's padding: with original "1/25" and unchanged text "01/25", the
      // compared value is "1/25" and the field is clean.
      if(origTxt.length()+1==MONTH_YEAR_MASK.length() && newTxt.startsWith("0")) { //$NON-NLS-1$
         newTxt = newTxt.substring(1);
      }
      return !origTxt.equals(newTxt); 
   }

   private String getServerValue() {
      // Sends the digits without the slash, so "01/25" becomes "0125", then "125" when the
      // original was four characters long.
      String servTxt = getText().replaceAll("/", ""); //$NON-NLS-1$ //$NON-NLS-2$
      if(originalData.getText().trim().length()+1==MONTH_YEAR_MASK.length() && servTxt.startsWith("0")) { //$NON-NLS-1$
         servTxt = servTxt.substring(1);
      }
      return servTxt;
   }
   
   public List addToChangedList(List changed) {
      if (isDataDirty()) {
         DataField field = new DataField();
         field.setControlID(getId());
         field.setValue(getServerValue());
         changed.add(field);
      }
      return changed;
   }

   public boolean notify(CursorLocation c, int shiftInEffect) {
      if (originalData.isCursorHere(c)) {
         // Focus is requested later on the event thread, while true is returned at once to show
         // that the cursor belongs to this field.
         SwingUtilities.invokeLater(new Runnable() {
            public void run() {
               select();
            }
         });
         return true;
      } 
      return false;
   } 

   private void select() {
      requestFocusInWindow();
      selector.selectThisComponent(this);
   }

   public void copy(char[][] screenBuffer) {
      ScreenSelection.setScreenText(screenBuffer, getId(), getText());
   }

   public void copyHighlight(boolean highlight) {
      setBorder(highlight ? ScreenSelection.HIGHLIGHT_BORDER : originalBorder);
   }

}
