/*
 * Plugin controller for the lot tracker: the constructor sets the title, icon, help system,
 * preference panel and a Utilities menu with a Print item. start creates a LotTrackerTask,
 * registers it with SelectorFactory and then, on the event thread, starts it, switches to it and
 * attaches its sorting-mode listener to the preference panel, while exit undoes that wiring. The
 * print action and exit both use lotTrackerTask, so they depend on start having run first.
 */
package com.cms.plugin.lottracker;

import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.common.ui.util.PrintUtilities;
import com.cms.common.util.SwingWorker;
import com.cms.plugin.DefaultPlugin;
import com.cms.plugin.lottracker.ui.LotTrackerPreferencePanel;
import com.cms.plugin.lottracker.util.LotTrackerHelpSystem;
import com.cms.plugin.state.STATUS;

import java.awt.Cursor;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.util.ResourceBundle;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class LotTrackerTaskController extends DefaultPlugin {
    
    static Logger logger = LogManager.getLogger(LotTrackerTaskController.class);
    
    public static final String BUNDLE_NAME = "com.cms.plugin.lottracker.LotTrackerText"; //$NON-NLS-1$
    
    /**
     * Cached bundle, loaded on the first getBundle call and reused afterwards.
     */
    private static ResourceBundle uiText = null;
    
    private LotTrackerTask lotTrackerTask;
    
    public LotTrackerTaskController() {
        super("Lot Tracker", BUNDLE_NAME);
        setIcon("/m5images/lottracker.png");
        setViewManagerDependent(true, true);
        helpSystem = new LotTrackerHelpSystem();
        preferencePanel = new LotTrackerPreferencePanel();
        initMenus();
        initHeaderPanelIconActions();
    }
    
    /**
     * Fills the single slot of customMenus with a Utilities menu holding one Print item.
     */
    private void initMenus() {
        customMenus = new JMenu[1];
        JMenu utilityMenu = new JMenu("Utilities");
        JMenuItem printMenuItem = new JMenuItem("Print...");
        printMenuItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Show a wait cursor on the main frame and lottracker main view while printing.
                // Once done with printing, the cursors are reset to default.
                lotTrackerTask.getLotTrackerView().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                // Both cursors are set before the worker starts, so the wait state covers the
                // whole print.
                getParentFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                
                (new SwingWorker() {
                    public Object construct() {
                        // Prints the whole parent frame in landscape; the null return is unused
                        // because finished reads no result.
                        PrintUtilities.printComponent(getParentFrame(), PageFormat.LANDSCAPE);
                        return null;
                    }
                    
                    // Restores both default cursors, undoing the wait cursors set in the action
                    // above.
                    public void finished() {
                        // Once we are done with the printing, reset the cursors to the default state.
                        getParentFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                        lotTrackerTask.getLotTrackerView().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    }
                }).start();
            }
        });
        utilityMenu.add(printMenuItem);
        customMenus[0] = utilityMenu;
    }
    
    @Override
    public void start() {
        super.start();
        
        // The task is created and registered here, but it is started later on the event thread.
        lotTrackerTask = new LotTrackerTask(this);
        SelectorFactory.registerPlugin(SelectorFactory.LOT_TRACKER, lotTrackerTask);
        lotTrackerTask.init();
        
        EventQueue.invokeLater(new Runnable() {
            
            @Override
            public void run() {
                // The view is built inside lotTrackerTask.start, so getSortingModeListener, which
                // reads that view, must only be called after this line.
                lotTrackerTask.start();
                switchTask(lotTrackerTask);
                ((LotTrackerPreferencePanel) preferencePanel).addSortingModeListener(lotTrackerTask
                        .getSortingModeListener());
                setStatus(STATUS.LOADED);
                helpSystem.requestActiveHelp(""); // an arbitrary string loads the first help page in the helpSystem
            }
        });
    }
    
    /**
     * The sorting listener is removed only when the current task is a LotTrackerTask; the task is
     * then exited and the current task cleared with switchTask(null).
     */
    @Override
    public void exit() {
        super.exit();
        if(currentTask != null) {
            if(currentTask instanceof LotTrackerTask) {
                ((LotTrackerPreferencePanel) preferencePanel)
                        .removeSortingModeListener(lotTrackerTask.getSortingModeListener());
            }
            currentTask.exit();
            switchTask(null);
        }
    }
    
    /**
     * Lazily loads the bundle named by BUNDLE_NAME on the first call and returns the cached
     * instance after that.
     */
    public static ResourceBundle getBundle() {
        if(uiText == null) {
            uiText = ResourceBundle.getBundle(BUNDLE_NAME);
        }
        return uiText;
    }
}
