/*
 * Chooses between scheduling by family and scheduling by part through two grouped radio buttons,
 * persisted under FamilyOptionSelection. The int selection, FAMILY or PART, is loaded at
 * construction and compared with the buttons on store. Only a change is written and sent to
 * listeners, who receive it as a boolean that is true for family. cancel reselects the button
 * matching the field.
 */
package com.cms.plugin.repetitive.ui.preferences;

import com.cms.common.ui.component.CmsPanel;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

/**
 * Panel offering configuration options for switching family or part scheduling.
 */
class FamilyPreferencePanel extends CmsPanel {
   /**
    * Stored as decimal strings in the preference; listeners never see these ints, only the result
    * of selection == FAMILY.
    */
   public static final int FAMILY = 1;
   public static final int PART = 2;

   private int selection = FAMILY;
   private JRadioButton familyButton = null;
   private JRadioButton partButton = null;
   private static final String PREF_NAME = "FamilyOptionSelection";
   private Preferences prefs;

   public FamilyPreferencePanel(Color background) {
      super();

      this.setBackground(background);
      buildPanel();
      init();
   }

   private void buildPanel() {
      familyButton = new JRadioButton("Schedule by Family", true);
      partButton = new JRadioButton("Schedule by Part", false);
      ButtonGroup bg = new ButtonGroup();
      // buildPanel runs after the constructor has set the background, which this call copies onto
      // both buttons.
      this.setBackgroundColor(this.getBackground());

      bg.add(familyButton);
      bg.add(partButton);

      FormLayout layout = new FormLayout("left:3dlu:none,fill:pref:none,left:3dlu:none",
              "bottom:5dlu:none fill:pref:none,bottom:5dlu:none fill:pref:none,bottom:5dlu:none");
      PanelBuilder builder = new PanelBuilder(this, layout);
      CellConstraints cc = new CellConstraints();
      builder.add(familyButton, cc.xy(2, 2));
      builder.add(partButton, cc.xy(2, 4));
   }

   private void setBackgroundColor(Color color) {
      familyButton.setBackground(color);
      partButton.setBackground(color);
   }

   private void init() {
      prefs = Preferences.userNodeForPackage(this.getClass());
      // Example: a stored "3" matches neither branch of initSelection, so the family button stays
      // selected from construction while the field holds 3, and a new listener is told false.
      selection = Integer.parseInt(prefs.get(PREF_NAME, String.valueOf(FAMILY)));
      initSelection();
   }

   private void setSelection() {
      if (familyButton.isSelected()) {
         selection = FAMILY;
      } else if (partButton.isSelected()) {
         selection = PART;
      }
   }

   private void initSelection() {

      if (selection == FAMILY) {
         familyButton.setSelected(true);
      } else if (selection == PART) {
         partButton.setSelected(true);
      }
   }

   public void store() throws BackingStoreException {
      // Captured before setSelection reads the buttons, so an unchanged choice neither writes nor
      // notifies.
      int oldSelection = selection;
      setSelection();
      if (oldSelection == selection) {
         return;
      }

      prefs.put(PREF_NAME, String.valueOf(selection));
      for (BOMOptionsListener bol : listenerList.getListeners(BOMOptionsListener.class)) {
         bol.familyPartModeUpdate(selection == FAMILY);
      }

   }

   public void cancel() {
      initSelection();
   }

   public void addBOMOptionsListener(BOMOptionsListener listener) {
      listenerList.add(BOMOptionsListener.class, listener);
      listener.familyPartModeUpdate(this.selection == FAMILY);
   }

   public void removeBOMOptionsListener(BOMOptionsListener listener) {
      listenerList.remove(BOMOptionsListener.class, listener);
   }
}
