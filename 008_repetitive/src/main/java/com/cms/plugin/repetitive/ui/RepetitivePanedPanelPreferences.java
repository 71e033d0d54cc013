/*
 * Stores and restores the three split-pane divider locations of a RepetitivePanedPanel through the
 * inherited preferences store. savePreferences reads the current locations from the panel and
 * writes them under three keys. loadPreferences reads them back into fields, falling back to 0.5
 * for each. setPanedPanelPreferences then applies those fields to the panel. Load must run before
 * apply, or the panel gets the fields' initial 0.0 values. Runtime exceptions from either save or
 * load are logged as warnings and not rethrown.
 */
package com.cms.plugin.repetitive.ui;

import com.cms.common.ui.preferences.UIPreferences;
import com.cms.common.ui.util.EDTRunner;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Specifies a preferences object for the repetitive paned panel.
 * This preferences object saves the divider positions of the panel's split panes.
 */
public class RepetitivePanedPanelPreferences extends UIPreferences {

    private static final Logger logger = LogManager.getLogger(RepetitivePanedPanelPreferences.class);

    //Preference keys.
    private static final String PREFERENCES_KEY_MAIN_DIVIDER_LOCATION = "RepetitivePanedPanelMainSplitPaneDividerLocation";
    private static final String PREFERENCES_KEY_LEFT_DIVIDER_LOCATION = "RepetitivePanedPanelLeftSplitPaneDividerLocation";
    private static final String PREFERENCES_KEY_RIGHT_DIVIDER_LOCATION = "RepetitivePanedPanelRightSplitPaneDividerLocation";

    /**
     * The panel whose dividers are read on save and set on apply. Both steps dereference it, so it
     * must be non-null.
     */
    private RepetitivePanedPanel panedPanel = null;

    //Preferred divider locations, which are assigned on loading the preferences.
    private double mainLoc;
    /**
     * These fields hold the values from the last load or save and are what
     * setPanedPanelPreferences applies.
     */
    private double leftLoc;
    private double rightLoc;

    // Default values
    public static final double DEFAULT_MAIN_DIVIDER_LOCATION = 0.5; 
    public static final double DEFAULT_LEFT_DIVIDER_LOCATION = 0.5; 
    public static final double DEFAULT_RIGHT_DIVIDER_LOCATION = 0.5; 
  	
	public RepetitivePanedPanelPreferences(RepetitivePanedPanel panedPanel) {
        this.panedPanel = panedPanel;
	}
	
    /**
     * Locations are read from the panel first, then written. If a put throws, any keys already
     * written stay written and the remaining keys keep their old stored values.
     */
    protected void savePreferences() {
      try{
          leftLoc = panedPanel.getLeftSplitPaneDividerLocation();
          rightLoc = panedPanel.getRightSplitPaneDividerLocation();
          mainLoc = panedPanel.getMainSplitPaneDividerLocation();
          preferences.putDouble(PREFERENCES_KEY_MAIN_DIVIDER_LOCATION, mainLoc);
          preferences.putDouble(PREFERENCES_KEY_LEFT_DIVIDER_LOCATION, leftLoc);
          preferences.putDouble(PREFERENCES_KEY_RIGHT_DIVIDER_LOCATION, rightLoc);
      }        
      catch (RuntimeException e) {
          logger.warn("RuntimeException occurred while trying to save preferences.", e);
      }
    }
    
    /**
     * If an exception occurs partway through, the fields assigned before it keep their new values
     * and the rest keep their previous ones.
     */
    protected void loadPreferences() {
      try{
          leftLoc = preferences.getDouble(PREFERENCES_KEY_LEFT_DIVIDER_LOCATION, DEFAULT_LEFT_DIVIDER_LOCATION);
          rightLoc = preferences.getDouble(PREFERENCES_KEY_RIGHT_DIVIDER_LOCATION, DEFAULT_RIGHT_DIVIDER_LOCATION);
          mainLoc = preferences.getDouble(PREFERENCES_KEY_MAIN_DIVIDER_LOCATION, DEFAULT_MAIN_DIVIDER_LOCATION);
      }            
      catch (RuntimeException e) {
          logger.warn("RuntimeException occurred while trying to load preferences.", e);
      }
     }

    /**
     * Sets the paned panel to the previously set preferred divider locations.
     */
    public void setPanedPanelPreferences() {    	
    	// The setters run inside an EDTRunner action because Swing components should be changed on
    	// the event dispatch thread. The preferences-set flag is raised only after all three
    	// locations are applied.
    	new EDTRunner() {
    		public void action() {
    			panedPanel.setLeftSplitPaneDividerLocation(leftLoc);
    			panedPanel.setRightSplitPaneDividerLocation(rightLoc);
    			panedPanel.setMainSplitPaneDividerLocation(mainLoc);
    			panedPanel.setPreferencesSet(true);
    		}
    	}.doAction();
    }
}
