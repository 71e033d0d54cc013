package com.cms.plugin.jgo2.dynamicscreenactions.ui;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.ser.factory.CMS_GenericScreen;
import com.cms.common.ui.CmsUIDefaults;
import com.cms.common.ui.DialogPanel;
import com.cms.common.ui.preferences.UIPreferencesManager;
import com.cms.plugin.jgo2.JGo2TaskController;
import com.cms.plugin.jgo2.dynamicscreenactions.DynamicLink;
import com.cms.plugin.jgo2.dynamicscreenactions.LinkFieldsChangedListener;
import com.cms.plugin.jgo2.dynamicscreenactions.MetaDataFactory;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * MetaDataPanel.
 * <p>
 * The MetaDataPanel is the master panel that holds the UI for creating a Dynamic Link. The form
 * consists of two parts: the screen panel where the user selects the field(s) for use in the Dynamic
 * Link and the Link panel where the user sets the link attributes.
 */
public class MetaDataPanel extends DialogPanel implements CmsDataModelWrapper, LinkFieldsChangedListener {

   /**
    * Both child panels share the one DynamicLink held in link, so every replacement must be passed
    * to both.
    */
   private DynamicLinkMetaDataScreenPanel screenPanel;
   private MetaDataLinkPanel linkPanel;
   private JGo2TaskController controller;
   private static final String TITLE = "Create Dynamic Link";
   private DynamicLink link;


   /**
    * Constructor
    * 
    * @param controller
    */
   public MetaDataPanel(JGo2TaskController controller) {
      super(true);
      this.controller = controller;
      init();
   }


   /**
    * Initializes the UI components and adds them to the panel.
    */
   private void init() {
      setBackground(CmsUIDefaults.getColorWhite());

      link = new DynamicLink();
      screenPanel = new DynamicLinkMetaDataScreenPanel(new MetaDataFactory(controller), link);
      linkPanel = new MetaDataLinkPanel(link, this);
      JPanel p = new JPanel();
      p.setBackground(CmsUIDefaults.getColorWhite());
      p.setLayout(new BorderLayout(10, 10));
      p.add(screenPanel, BorderLayout.CENTER);
      p.add(linkPanel, BorderLayout.SOUTH);
      setContentArea(p);
   }


   /**
    * Updates the UI components when screen is changed.
    * 
    * @param screen
    *           the generic screen
    */
   public void screenUpdated(CMS_GenericScreen screen) {
      // Clearing before loading the new screen drops link fields that referred to the old screen.
      clear();
      setText(TITLE + ": " + screen.getScreenTitle());

      screenPanel.screenUpdated(screen);
      linkPanel.screenUpdated(screen);
   }


   /**
    * Set the data model.
    * 
    * @param model
    *           the Data Model to assign
    */
   public void setDataModel(CmsDataModel model) {
      if (model instanceof DynamicLink) {
         // The first link, made in init, was never registered on this panel, so removing it is
         // only for later replacements.
         if (link != null) {
            link.removeDataModelListener(this);
            link.removeLinkFieldsChangedListener(this);
         }
         link = (DynamicLink) model;
         link.addDataModelListener(this);
         link.addLinkFieldsChangedListener(this);
         // Screen text can be read only once a screen is loaded; without one, the fields keep
         // their stored text.
         if (screenPanel.getCurrentScreen() != null) {
            rebuildLinkFieldCurrentText();
         }
         // Current text is rebuilt before the panels are given the link so they show values from
         // the current screen.
         linkPanel.setLink(link);
         screenPanel.setLink(link);
      }
   }


   /**
    * Rebuild the current text of the screen link fields from the screen.
    */
   public void rebuildLinkFieldCurrentText() {
      for (int i = 0; i < link.getLinkFieldCount(); i++) {
         // Only screen fields, type "1", read text from the screen; the flag is negated to request
         // trimming unless trailing spaces are allowed.
         if ("1".equals(link.getLinkFieldType(i))) {
            link.setLinkFieldCurrentText(i, screenPanel.getTextAtScreenId(link.getLinkFieldId(i),
                    !link.isLinkFieldAllowTrailingSpaces(i)));
         }
      }
   }


   /**
    * Called when the data model changes; nothing needs updating here.
    */
   public void dataModelUpdated() {

   }


   /**
    * Clears the link panel.
    */
   public void clear() {
      linkPanel.clear();
   }


   /**
    * When the link is changed, updates the UI components with the new link properties.
    */
   public void linkFieldsChanged() {
      // Reapplies the whole link to the link panel, including name, description and root.
      linkPanel.setLink(link);
   }


   /**
    * Return the Dynamic Link constructed using the UI.
    * 
    * @return link the Dynamic Link
    */
   public DynamicLink getDynamicLink() {
      return link;
   }


   /**
    * Saves the preferences for this dialog.
    */
   public void exit() {
      // Saves the preferences registered under this key, such as the link table layout.
      UIPreferencesManager.savePreferences("DYNAMIC_LINKS");
   }

}
