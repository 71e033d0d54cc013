/*
 * Shows one FieldAttributes object as a five-row form: the id and control type as read-only
 * labels, the text in a disabled text field, and check boxes for displayed and editable.
 * setFieldAttributes must be called before the displayed box is toggled or getFieldAttributes is
 * used, because both read the attributes field. The editable box can only be used while displayed
 * is checked and the attributes allow editing; otherwise it is cleared and disabled.
 * getFieldAttributes writes the two check box states back into the same object it was given and
 * returns that object.
 */
package com.cms.plugin.jgo2.dynamicscreenactions.ui;

import com.cms.common.ui.component.CmsCheckBox;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsTextField;
import com.cms.plugin.jgo2.JGo2TaskController;
import com.cms.plugin.jgo2.dynamicscreenactions.FieldAttributes;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;

public class FieldAttributesPanel extends CmsPanel {

   /** UI text is pulled from Resource Bundle */
   private static final ResourceBundle uiText = JGo2TaskController.getBundle();

   /**
    * Set by setFieldAttributes; getFieldAttributes changes this same object and returns it, so the
    * caller's object is updated in place.
    */
   private FieldAttributes attributes;

   // UI components
   private CmsLabel lblvFieldId;
   private CmsLabel lblvType;
   private CmsTextField txtText;
   private CmsCheckBox chkDisplayed;
   private CmsCheckBox chkEditable;


   /**
    * Constructor.
    */
   public FieldAttributesPanel() {
      init();
   }

   
   /**
    * Initialize the UI components
    * 
    */
   private void init() {
      CmsLabel lblFieldId = new CmsLabel(uiText.getString("fieldID")+":");
      CmsLabel lblFieldType = new CmsLabel(uiText.getString("fieldType")+":");
      CmsLabel lblText = new CmsLabel(uiText.getString("text")+":");
      CmsLabel lblDisplayed = new CmsLabel(uiText.getString("displayed")+":");
      CmsLabel lblEditable = new CmsLabel(uiText.getString("editable"));

      lblvFieldId = new CmsLabel();
      lblvType = new CmsLabel();
      txtText = new CmsTextField(80);
      // The text is shown read-only, and getFieldAttributes never copies it back.
      txtText.setEnabled(false);
      chkDisplayed = new CmsCheckBox();
      chkEditable = new CmsCheckBox();
      // Every change to the displayed box recomputes the editable box, so unchecking displayed
      // also unchecks and disables editable.
      chkDisplayed.addItemListener(new ItemListener() {

         public void itemStateChanged(ItemEvent e) {
            setUIComponents();
         }
      });
      
      // Column 1 holds the labels and column 3 the values; rows 1, 3, 5, 7 and 9 hold the five
      // pairs, with 3dlu gaps between them.
      FormLayout layout = new FormLayout("p,3dlu,p", "p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu");
      PanelBuilder builder = new PanelBuilder(this, layout);
      CellConstraints cc = new CellConstraints();
      builder.add(lblFieldId, cc.xy(1,1));
      builder.add(lblvFieldId, cc.xy(3,1));
      builder.add(lblFieldType, cc.xy(1,3));
      builder.add(lblvType, cc.xy(3,3));
      builder.add(lblText, cc.xy(1,5));
      builder.add(txtText, cc.xy(3,5));
      builder.add(lblDisplayed, cc.xy(1,7));
      builder.add(chkDisplayed, cc.xy(3,7));
      builder.add(lblEditable, cc.xy(1, 9));
      builder.add(chkEditable, cc.xy(3, 9));
   }


   /**
    * Sets UI components enabled/disabled, checked/unchecked
    */
   private void setUIComponents() {
      // Example: displayed checked but canFieldBeEditable false leaves editable unchecked and
      // disabled; both true enables the box and keeps its current selection.
      if (chkDisplayed.isSelected() && attributes.canFieldBeEditable()) {
         chkEditable.setEnabled(true);
      } else {
         chkEditable.setSelected(false);
         chkEditable.setEnabled(false);
      }
   }


   /**
    * Sets the Field Attributes
    * 
    * @param fa
    *           FieldAttributes
    */
   public void setFieldAttributes(FieldAttributes fa) {
      // Assigned before any check box is touched, because chkDisplayed.setSelected can fire the
      // item listener, and that listener reads this field.
      attributes = fa;
      lblvFieldId.setText(attributes.getId());
      lblvType.setText(attributes.getControlFieldType());
      txtText.setText(attributes.getText());
      chkDisplayed.setSelected(attributes.isDisplayed());
      // Selection is applied before setUIComponents runs, so a disallowed flag is cleared right
      // after; displayed false with editable true ends with editable unchecked and disabled.
      chkEditable.setSelected(attributes.isEditabled());
      setUIComponents();
   }


   /**
    * Returns the Field Attributes.
    * 
    * @return FieldAttributes
    */
   public FieldAttributes getFieldAttributes() {
      // Only the two check box states are written back; the id, type and text are left as they
      // are.
      attributes.setDisplayed(chkDisplayed.isSelected());
      attributes.setEditabled(chkEditable.isSelected());
      return (attributes);
   }
}
