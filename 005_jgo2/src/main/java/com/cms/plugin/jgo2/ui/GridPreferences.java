package com.cms.plugin.jgo2.ui;

/**
 * Implemented by GridComponents that have user preferences.
 */
public interface GridPreferences {
   
   /**
    * Called on every preference component the panel holds, in the order they were added.
    */
   public void savePreferences();
   
   public void loadPreferences();

}
