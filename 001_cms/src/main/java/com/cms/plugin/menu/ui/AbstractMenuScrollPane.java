package com.cms.plugin.menu.ui;

import com.cms.common.ui.Life;
import com.cms.common.ui.component.CmsTree;
import com.cms.common.ui.menu.IvpMenuNode;
import com.cms.common.ui.menu.IvpMenuNodeData;
import com.cms.common.ui.preferences.PreferencesManager;
import com.cms.common.ui.synth.SynthObserver;
import com.cms.common.ui.util.EDTRunner;
import com.cms.plugin.menu.model.MenuSystemListener;
import com.cms.plugin.menu.model.MenuTreeModel;
import com.cms.plugin.portal.model.Portal;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.HashSet;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Description: This is basic component to choose the ivp program, task, or process that user want.
 */

public abstract class AbstractMenuScrollPane extends JScrollPane implements MouseListener, Life {

  /**
   * A set, so adding the same listener twice still notifies it once per event; iteration order is
   * not defined.
   */
  private HashSet<MenuSystemListener> menuSystemListeners = new HashSet<MenuSystemListener>();
  
  private static Logger logger = LogManager.getLogger(AbstractMenuScrollPane.class);

  private CmsTree tree = null;

  /**
   * The Nested Tree Widget.
   */
  protected void init(CmsTree source) {
    // The tree must be set before any mouse event arrives, because the click handler and the life
    // methods dereference it.
    this.tree = source;
    source.addMouseListener(this);

    // for synth auto mouseover components
    addMouseWheelListener(SynthObserver.getInstance());
  }

  /**
   * Handle mouse click.
   */
  public void mouseClicked(MouseEvent evt) {
    // get the menu tree path the user clicked on
    TreePath path = tree.getPathForLocation(evt.getX(), evt.getY());
    if (path == null)    // user did not click on menu tree
      return;

    // get Menu info for the user clicked on
    //    (tree uses IvpMenuNodes as it's data model....
    IvpMenuNode objectMenuTree = (IvpMenuNode) path.getLastPathComponent();
    if (objectMenuTree == null)            // punt
      return;

    // actually process users click
    if (SwingUtilities.isLeftMouseButton(evt) == false)    // user did not click on left mouse button
      return;

    // Handle Double-click
    int clickCount = 2;
    // With the single-click preference on, only clicks with a count of exactly one launch a node;
    // otherwise only the second click of a double-click does, so a third rapid click is ignored.
    if(PreferencesManager.getPreferences("settings").getBoolean("singleclickmenunav", false) == true) {
        clickCount = 1;
    }
    if (evt.getClickCount() != clickCount)
      return;
      // This runs for the accepted click count, including single-click mode, even though the
      // message says double click.
      logger.debug("Double Click");

    // get data behind the menu node
    IvpMenuNodeData menuDataEntry = objectMenuTree.getMenuDataEntry();

    // A node without data has nothing to launch, so the click is dropped after a warning.
    if (menuDataEntry == null) {
      logger.warn("No data for menu tree node???");
      return;
    }
	
    // While the tree is inactive or waiting, clicks are rejected so that a second request is not
    // sent before the first completes.
    if(tree.isAlive()) {
      // get the command line from the node's data
      String name = menuDataEntry.getCommandLine();
      logger.debug("Sending Menu Request for:" + name);

      // update the GUI so user knows his menu request is being processed.
	TreeModel model = tree.getModel();
      // The model is put into state 1 before the listeners are notified, so the GUI shows the
      // request as in progress first.
      if(model instanceof MenuTreeModel) {
	  ((MenuTreeModel)model).setState(1);
      }

      // notify the listeners.
      fireSetMenuLocation(menuDataEntry);
    } else {
      logger.warn("user clicked on tree when it was inactive/waiting");
    }
  }

  public void mousePressed(MouseEvent e) {
  }

  public void mouseReleased(MouseEvent e) {
  }

  public void mouseEntered(MouseEvent e) {
  }

  public void mouseExited(MouseEvent e) {
  }

	@Override
    public void setLife(final int life) {
        // Tree life changes touch Swing state, so they are routed through EDTRunner to run on the
        // event thread.
        new EDTRunner() {
			@Override
            public void action() {
                tree.setLife(life);
            }
        }.doAction();
    }

	@Override
    public void setLife(final Cursor cursor, final int life) {
        new EDTRunner() {
			@Override
            public void action() {
                tree.setLife(cursor, life);
            }
        }.doAction();
    }

	@Override
    public boolean isAlive() {
        return tree.isAlive();
    }

    /**
     * Adds an menu system listener for events that are fired
     * when launching a program from the menu tree.
     *
     * @param listener to be added
     */
    public void addMenuSystemListener(MenuSystemListener listener)
    {
        this.menuSystemListeners.add(listener);
    }

    /**
     * Removes the specified menu system listener so that it no
     * longer receives menu system events from this pane
     *
     * @param listener to be removed
     */
    public void removeMenuSystemListener(MenuSystemListener listener)
    {
        this.menuSystemListeners.remove(listener); // Remove the listener
    }

    public void clearMenuSystemListeners()
    {
        this.menuSystemListeners.clear();
    }

    /**
     * Listeners are called synchronously in set order; a listener that adds or removes listeners
     * during this loop ends the iteration with a ConcurrentModificationException.
     */
    public void fireSetMenuLocation(IvpMenuNodeData data) {
        for(MenuSystemListener listener:menuSystemListeners) {
            listener.menuDataNodeAvailable(data);
        }
    }

    /**
     * The portal must be non-null because its name is read for logging before any listener is
     * called.
     */
    public void firePortalSelected(Portal portal) {
        logger.debug("Sending Portal Request for:" + portal.getName());
        for(MenuSystemListener listener:menuSystemListeners) {
            listener.portalSelected(portal);
        }
    }
    
    protected void fireConfigureNewPortal() {
    	logger.debug("Sending configure new portal");
        for(MenuSystemListener listener:menuSystemListeners) {
            listener.configureNewPortal();
        }
    }

    protected void fireConfigurePortal(Portal portal) {
    	logger.debug("Sending configure portal: "+portal.getPortalId() + " " + portal.getName());
        for(MenuSystemListener listener:menuSystemListeners) {
            listener.configurePortal(portal);
        }
    }

    protected void fireDeletePortal(Portal portal) {
    	logger.debug("Sending delete portal: "+portal.getPortalId() + " " + portal.getName());
        for(MenuSystemListener listener:menuSystemListeners) {
            listener.deletePortal(portal);
        }
    }

    protected void executeCommand(String command) {
    	logger.debug("Sending command: "+command);
        for(MenuSystemListener listener:menuSystemListeners) {
            listener.executeCommand(command);
        }
    }

}
