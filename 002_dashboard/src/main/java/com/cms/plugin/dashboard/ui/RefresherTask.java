package com.cms.plugin.dashboard.ui;

import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.resource.BasicResource;
import com.cms.common.resource.BasicResourceList;
import com.cms.common.scheduler_refactored.models.ViewUpdateListener;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.plugin.dashboard.DashboardRequestFactory;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;

import java.util.Timer;
import java.util.TimerTask;

import javax.swing.SwingUtilities;

/**
 * Handles refreshing data in the dashboard for dashboard plugin.
 *
 */
public class RefresherTask implements ViewUpdateListener {
	
	/**
	 * Status values passed to updateStatus. READY schedules the next automatic refresh; WAITING
	 * cancels the pending one.
	 */
	public static final int READY = 0;
	public static final int WAITING = 1;
	
    private int refreshRate;
    private int refreshMode;
    
    private CmsDataModelWrapper wrapper;
    private BasicResourceList monitoredResources = new BasicResourceList();
    
	/**
	 * A cancelled Timer cannot schedule again, so updateStatus makes a new one on each READY.
	 */
	private Timer countDownTimer = new Timer();

	public void setDataWrapper(CmsDataModelWrapper wrapper) {
    	this.wrapper = wrapper;
    }

    /**
     * Does nothing if no resources are monitored. Otherwise, a
     * dispatcher is used to request resource data.
     */
    public synchronized void runOnce() {
		if(monitoredResources.getDataCount() == 0) {
			return;
		}
		
		/*
		 * Invokes Runnable using event dispatching thread.
		 */
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				Request request = DashboardRequestFactory.getGetResourceDetailsRequest(wrapper, monitoredResources);
				SelectorFactory.getRequestListener(SelectorFactory.DASHBOARD).sendRequest(1);
				RequestResponseDispatcher.dispatchRequest(request);	
			}
		});
		
	}
    
    /**
     * Updates the current and previous settings.
     * If the current mode is Automatic and the previous mode was not,
     * or if the rate changed in Automatic mode, automatically runs a refresh.
     * If the mode was changed from Automatic to Manual, the timer is
     * canceled.
     */
    public synchronized void refreshModeUpdate(int mode, int rate) {
    	int previousMode = refreshMode;
		int previousRate = refreshRate;
		refreshRate = rate;
		refreshMode = mode;
		
		// A refresh runs at once when switching to automatic or when the rate changes in automatic
		// mode. The next run is scheduled later through updateStatus(READY).
		if((mode == RefreshModePanel.AUTOMATIC && previousMode != RefreshModePanel.AUTOMATIC) || 
				(mode == RefreshModePanel.AUTOMATIC && rate != previousRate)) {
			runOnce();
		} else if (mode == RefreshModePanel.MANUAL && previousMode != RefreshModePanel.MANUAL) {
			countDownTimer.cancel();
		}
    }
    
    /**
     * Cancels the countdown while waiting, or schedules the next runOnce
     * after the refresh rate in minutes once ready. Does nothing if the
     * refresh mode is set to manual.
     */
    public synchronized void updateStatus(final int status) {
    	if(refreshMode == RefreshModePanel.MANUAL) {
    		return;
    	}
    	
    	if(status == WAITING) {
    		countDownTimer.cancel();
    	} else if (status == READY) {
			countDownTimer = new Timer();
			countDownTimer.schedule(new TimerTask() { 
		        public void run() { 
		        	runOnce();
		        } 
		    }, refreshRate * 1000 * 60);
    	}
    }
    
    public synchronized void removeResource(BasicResource resource) {
		monitoredResources.removeResource(resource);
	}
	
	public synchronized void refresh(BasicResourceList LAPList, BasicResourceList resourceList) {
		// Keeps its own copy of the list, so later changes to the caller's list do not alter what
		// is requested.
		this.monitoredResources = LAPList.copy();
	}
	
	
}
