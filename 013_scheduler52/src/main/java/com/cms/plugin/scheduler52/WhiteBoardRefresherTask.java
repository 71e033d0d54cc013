package com.cms.plugin.scheduler52;

import java.util.Timer;
import java.util.TimerTask;

import com.cms.production.models.WhiteBoardRefreshInfo;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Drives automatic whiteboard refresh. Mode 1 is auto refresh and mode 0 is on demand. A -1 mode
 * and rate means nothing is set yet, or the task has exited.
 */
public class WhiteBoardRefresherTask {
	
	public static final int READY = 0;
	public static final int WAITING = 1;

	/**
	 * This holds the latest selected refresh rate in minutes.
	 */
	private int refreshRate = -1;
	private int refreshMode = -1;
	
	private Timer wbRefreshTimer = new Timer();
	
	private NewSchedulerTask taskController;
	
	private static Logger logger = LogManager.getLogger(WhiteBoardRefresherTask.class);
	
	public WhiteBoardRefresherTask(NewSchedulerTask taskController) {
		this.taskController = taskController;
	} 
	
	public synchronized void runOnce() {
		logger.debug("dispatching request start");
		taskController.refreshSchedule();
		logger.debug("dispatching request end");
	}
	
	/**
	 * A first call with mode 1 refreshes immediately, because -1 counts as a change. Later calls
	 * refresh only on a switch to auto or on a rate change while in auto.
	 */
	public synchronized void refreshModeUpdate(int newMode, int newRate) {
		// compare old and new refresh settings
		
		int oldRefreshMode = refreshMode;
		int oldRefreshRate = refreshRate;
		
		refreshRate = newRate;
		refreshMode = newMode;
		
		// mode 1 is auto refresh, mode 0 is on demand
		if(refreshMode == WhiteBoardRefreshInfo.AUTOMATIC &&
				oldRefreshMode != WhiteBoardRefreshInfo.AUTOMATIC) {
			// change from on-demand to auto refresh
			runOnce();
		} else if(refreshMode == WhiteBoardRefreshInfo.AUTOMATIC &&
				newRate != oldRefreshRate) {
			// stay at auto but refresh rate settings has been changed
			runOnce();
		} else if(refreshMode == WhiteBoardRefreshInfo.MANUAL &&
				oldRefreshMode != WhiteBoardRefreshInfo.MANUAL){
			// change from auto to on demand
			wbRefreshTimer.cancel();
		}
	}
	
	/**
	 * The timer is restarted only by a READY status. This means a refresh is always scheduled
	 * relative to the end of the last busy period.
	 */
	public synchronized void updateStatus(int status) {
		// do nothing unless auto refresh is on
		if(refreshMode != WhiteBoardRefreshInfo.AUTOMATIC) return;
		
		if(status == WAITING) {
			// stop the scheduling of refresh
			// as long as the plugin is busy
			wbRefreshTimer.cancel();
		} else if(status == READY) {
			// restart the scheduling again
			wbRefreshTimer.cancel();
			// A cancelled java.util.Timer cannot schedule again, so a new one is created every
			// time.
			wbRefreshTimer = new Timer();
			// The delay is in milliseconds. For example, a refresh rate of 5 gives 1000*60*5 =
			// 300000 ms.
			wbRefreshTimer.schedule(new TimerTask() {
				
				public void run() {
					runOnce();	
				}
				
			}, 1000*60*refreshRate );//then after refreshRate minutes runOnce
			
		}
	}
	
	/**
	 * Resets to the unset state. A later refreshModeUpdate with mode 1 then triggers an immediate
	 * refresh.
	 */
	public void exit() {
		refreshRate = -1;
		refreshMode = -1;
		wbRefreshTimer.cancel();
	}

}
