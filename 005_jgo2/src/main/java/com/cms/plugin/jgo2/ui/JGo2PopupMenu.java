package com.cms.plugin.jgo2.ui;

import com.cms.common.ser.obj.ScreenLink;
import com.cms.common.ui.Launcher;
import com.cms.common.ui.component.CmsText;

import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * JPopupMenu with dynamic link functionality. The popup dynamically
 * adds a menu item to open a DynamicLinkable or GridTable object's
 * URL in a web browser. 
 */
public class JGo2PopupMenu extends JPopupMenu {
    
    /**
     * Tracks whether positions 0 and 1 currently hold the link action and its separator, so only
     * those two items are removed.
     */
    boolean urlActionAdded = false;
    
    public JGo2PopupMenu() {
        super();
        
        addPopupMenuListener(new PopupMenuListener() {
            public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
            {
                checkForAndRemoveURLAction();
            }

            public void popupMenuWillBecomeVisible(PopupMenuEvent e)
            {
                //not used
            }

            public void popupMenuCanceled(PopupMenuEvent e)
            {
                //not used
            }
        });
    }
    
    /**
     * Removes the url action launcher from the menu.
     */
    private void checkForAndRemoveURLAction() {
        if (urlActionAdded) {
            remove(0); //action
            remove(0); //separator
            urlActionAdded = false;
        }
    }
    
    /**
     * Adds a URL launcher option to the menu.
     * @param origin
     */
    private void checkForAndAddURLAction(Component origin) {
        // Only text components get a link entry. Dynamic links take priority, with the Launcher
        // action used as a fallback.
        if (origin instanceof CmsText) {
        	Action urlAction = null;
        	if (origin instanceof DynamicLinkable || origin instanceof GridTable) {
        		urlAction = buildDynamicLinkAction(origin);
        	}
            if (urlAction == null) {
            	urlAction = Launcher.getURLAction(origin, (CmsText)origin);
            }
            if (urlAction != null) {
                // The separator is inserted first so the action ends up above it at index 0.
                insert(new JPopupMenu.Separator(), 0);
                insert(urlAction, 0);
                urlActionAdded = true;
            }
        }
    }
    
    /**
     * Builds an action for launching a system web browser to a dynamic link url. 
     * @param origin The popup menu launch component.
     * @return The Action object.
     */
    private Action buildDynamicLinkAction(Component origin) {
    	Action action = null;
    	String url = null;
		if (origin instanceof DynamicLinkable) {
			url = ((DynamicLinkable)origin).getDynamicLinkURLString();
		} else if (origin instanceof GridTable) {
			GridTable table = (GridTable)origin;
			// The table looks up its link by its own ID; only URL links become actions.
			ScreenLink link = table.getScreenLink(table.getId());
			if (link != null && link.isURL()) {
				url = link.getLink();
			}
		}
		if (url != null) {
			action = new Launcher.URLAction(origin, url);
    		action.putValue(Action.NAME, ResourceBundle.getBundle("com.cms.common.ui.CommonUIText").getString("Launcher.openLinkLabel"));
    		action.putValue(Action.SHORT_DESCRIPTION, "Open "+url);
		}
    	return action;
    }
    
    /**
     * Adds the link action depending on the invoker before showing the menu.
     */
    public void show(java.awt.Component invoker, int x, int y) {
        // Added before each show and removed when the menu hides, so entries do not pile up across
        // showings.
        checkForAndAddURLAction(invoker);
    	super.show(invoker, x, y);
    }
}
