package com.cms.plugin.jgo2;

import com.cms.plugin.jgo2.ui.MenuScreenView;
import com.cms.plugin.jgo2.ui.ScreenView;

/**
 * Event class describing the relationship between a screen view and
 * attached listeners.
 * 
 */

public class ScreenViewEvent
{
	/**
	 * The status is DISPOSE (0) or KEEP (1); the one-argument constructor defaults to KEEP.
	 */
	private ScreenView screen = null;
    
    private int status;

    /**
     * Status indicating the screen view should be disposed.
     */
    public static final int DISPOSE = 0;
    
    /**
     * Status indicating the screen view should be kept.
     */
    public static final int KEEP = 1;
    
    /**
     * Creates a screen view event.
     * 
     * @param screen  The screen view.
     * @param status  The screen view status.
     */
    public ScreenViewEvent(ScreenView screen,
                            int status) {
    	super();
    	this.screen = screen;
    	this.status = status;
    }
    
    public ScreenViewEvent(ScreenView screen) {
    	this(screen,KEEP);
    }
    
    public ScreenView getScreen() {
    	return this.screen;
    }
    
    public int getStatus() {
    	return status;
    }
    
    /**
     * True only when the view is a MenuScreenView; false for a null screen.
     */
    public boolean isMenuScreen(){
    	return (screen instanceof MenuScreenView);
    }
}
