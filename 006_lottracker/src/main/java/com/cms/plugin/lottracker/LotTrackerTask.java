package com.cms.plugin.lottracker;

import com.cms.common.scheduler_refactored.RequestListener;
import com.cms.common.ui.preferences.UIPreferencesManager;
import com.cms.plugin.lottracker.models.SortingModeListener;
import com.cms.plugin.lottracker.ui.LotTrackerMainView;
import com.cms.plugin.task.ContentTask;

import java.awt.Cursor;
import java.util.Hashtable;

import javax.swing.ToolTipManager;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Hosts the lot-tracker main view and tracks pending requests so that a wait cursor shows until
 * every answer has arrived.
 */
public class LotTrackerTask extends ContentTask implements RequestListener {
    static Logger logger = LogManager.getLogger(LotTrackerTask.class);
    
    private LotTrackerTaskController controller;
    
    private LotTrackerMainView lotTrackerView;
    
    /**
     * The properties and the pending count are static, so they are shared by every instance of
     * this task.
     */
    private static Hashtable<String, Object> properties = new Hashtable<String, Object>();
    
    private static int waitingModelWrapperCount = 0;
    
    public LotTrackerTask(LotTrackerTaskController controller) {
        this.controller = controller;
    }
    
    public void init() {
        
    }
    
    /**
     * Returns a transient property kept by this task, such as the main view.
     * @param name the property key
     * @return the stored value, or null if none is stored
     */
    public static Object getProperty(String name) {
        return properties.get(name);
    }
    
    public SortingModeListener getSortingModeListener() {
        return lotTrackerView.getSortingModeListener();
    }
    
    /**
     * The view must exist before sendRequest, notifyReceivedData or getSortingModeListener are
     * called, since those calls use it without a null check.
     */
    public void start() {
        lotTrackerView = new LotTrackerMainView();
        properties.put("LotTrackerMainView", lotTrackerView);
        controller.setContent(null, lotTrackerView, null);
        
        // Tooltips stay up for 20000 ms, and this setting applies to the whole application because
        // the ToolTipManager is shared.
        ToolTipManager.sharedInstance().setDismissDelay(20000);
    }
    
    @Override
    public synchronized void sendRequest(int requestCount) {
        // The cursor only switches to busy when it is not already busy, so repeated requests do
        // not reset it.
        if(lotTrackerView.getCursor().getType() != Cursor.WAIT_CURSOR) {
            setLotTrackerAvailable(false);
        }
        // Adds requestCount to the pending total. For example, two calls of 3 each need six
        // notifyReceivedData calls before the cursor clears.
        waitingModelWrapperCount += requestCount;
    }
    
    @Override
    public synchronized void notifyReceivedData() {
        --waitingModelWrapperCount;
        // The cursor is only restored when the count reaches exactly zero; extra notifications
        // push it below zero and leave the cursor busy.
        if(waitingModelWrapperCount == 0) {
            setLotTrackerAvailable(true);
        }
    }
    
    /**
     * Shows a wait cursor on the lot-tracker main view while requests are pending.
     * 
     * @param available if true is passed, the lot-tracker main view will have its busy status cancelled.
     */
    private void setLotTrackerAvailable(boolean available) {
        lotTrackerView.setCursor(Cursor.getPredefinedCursor(available ? Cursor.DEFAULT_CURSOR : Cursor.WAIT_CURSOR));
    }
    
    @Override
    public void exit() {
        super.exit();
        // Preferences are saved before they are cleared; swapping these two lines would save an
        // empty set.
        UIPreferencesManager.savePreferences("LOT_TRACKER");
        UIPreferencesManager.clearPreferences("LOT_TRACKER");
        lotTrackerView.cleanup();
        // Resets the pending count so the next session does not begin with stale requests still
        // counted.
        waitingModelWrapperCount = 0;
    }
    
    public LotTrackerMainView getLotTrackerView() {
        return lotTrackerView;
    }
}
