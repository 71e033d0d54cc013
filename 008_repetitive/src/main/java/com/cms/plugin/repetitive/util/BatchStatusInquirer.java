/*
 * Polls the server for a batch job's status until it reaches a final state. A BatchJobModel given
 * to setDataModel starts polling with its job id. Each poll is a one-shot timer task that
 * dispatches a status request built with this object and registers it as response listener. Status
 * can come back as a BatchStatusModel through setDataModel or as a "BatchJobStatus" message
 * through requestSucceeded. Each path either schedules the next poll or stops and reports the
 * outcome, and running stays true from start until then.
 */
package com.cms.plugin.repetitive.util;

import com.cms.common.ClientResourceManager;
import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.plugin.data.BatchJobModel;
import com.cms.plugin.data.BatchStatusModel;
import com.cms.plugin.data.SimpleElement;
import com.cms.plugin.data.newreq.NewResponseListener;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.data.newreq.ServiceResponseMessage;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.repetitive.RepetitiveRequestFactory;
import com.cms.plugin.repetitive.RepetitiveTask;
import com.cms.plugin.repetitive.RepetitiveTaskController;
import com.cms.plugin.repetitive.ui.RepetitivePluginScreen;

import java.util.ResourceBundle;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class BatchStatusInquirer 
	implements NewResponseListener, CmsDataModelWrapper {

	/**
	 * Replaced on every reschedule, because a cancelled java.util.Timer cannot schedule new tasks.
	 */
	private Timer countDownTimer = new Timer();
	private String batchJob;
	/**
	 * In seconds; scheduleQuery turns it into a 10000 ms delay.
	 */
	private static final int refreshRate = 10;
	private boolean running;
	private ResourceBundle uiText = null;
	private String jobDescription;
	private RepetitiveTask repTask;
	
	public BatchStatusInquirer(String jobDescription, RepetitiveTask repTask) {
		uiText = RepetitiveTaskController.getBundle();
		
		this.jobDescription = jobDescription;
		this.repTask = repTask;
	}
	
	public void setDataModel(CmsDataModel model) {
		if (model instanceof BatchJobModel) {
			start(((BatchJobModel)model).getBatchJob());
		} else if (model instanceof BatchStatusModel) {
			String status = ((BatchStatusModel)model).getStatus();
			RepetitivePluginScreen screen =
					(RepetitivePluginScreen) RepetitiveTask.getCurrentView();
			
			// Any status other than "Running" counts as final and is passed to the current
			// RepetitivePluginScreen with the job id and description.
			if (status.equals("Running")) {
				scheduleQuery();
			} else {
				screen.batchJobComplete(batchJob, jobDescription, status);
				running = false;
			}
		}
	}
	
	public void dataModelUpdated() { }
	
	public void start(String batchJob) {
		this.batchJob = batchJob;
		running = true;
		scheduleQuery();
	}
	
	public boolean isRunning() {
		return running;
	}
	
	private void query() {
		System.out.println("Submitting the batch status request");
		Request request = RepetitiveRequestFactory.getGetBatchJobStatusRequest(this);
		request.addOption(new SimpleElement("BatchJob", batchJob));
		request.addNewResponseListener(this);
		RequestResponseDispatcher.dispatchRequest(request);
	}
	
	private void scheduleQuery() {
		// Cancelling first keeps at most one pending poll. Tasks do not repeat, so every non-final
		// response must call this again.
		countDownTimer.cancel();
		countDownTimer = new Timer();
		countDownTimer.schedule(new TimerTask() {
			public void run() {
				query();
			}
		}, refreshRate * 1000l);
	}
	
	private void refresh() {
		repTask.refresh();
	}
	
	public void requestSucceeded() {  }
	
	public void requestSucceeded(ServiceResponseMessageList list) {
		ServiceResponseMessage message = list.getMessage(0);
		
		if (message.getMessage().equals("BatchJobStatus")) {
			JFrame shell = (JFrame)ClientResourceManager.getResource("KEY_CLIENT_SHELL");
			String status = message.getElement(0);
			
			// "Successful" stops the timer and asks a yes/no question; only a yes refreshes the
			// task, queued through SwingUtilities.invokeLater.
			if (status.equals("Successful")) {
				countDownTimer.cancel();
				int choice = JOptionPane.showConfirmDialog(
					shell, 
					"fix", 
					"fix", 
					JOptionPane.YES_NO_OPTION, 
					JOptionPane.INFORMATION_MESSAGE);
			
				if (choice == JOptionPane.YES_OPTION) {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							refresh();
						}
					});
				}
				
				running = false;
			} else if (status.equals("Failed")) {
				countDownTimer.cancel();
				JOptionPane.showMessageDialog(
					shell, 
					"fix", 
					"fix", 
					JOptionPane.ERROR_MESSAGE);
				
				running = false;
			} else {
				// Any status besides "Successful" or "Failed" schedules another poll.
				scheduleQuery();
			}
		}
	}
	
	/**
	 * A failed request ends polling and reports the job to the current screen with status
	 * "Failed".
	 */
	public void requestFailed(ServiceResponseMessageList list) {
		countDownTimer.cancel();
		running = false;
		((RepetitivePluginScreen) RepetitiveTask.getCurrentView()).batchJobComplete(batchJob, jobDescription, "Failed");
	}
	
	public void requestFailed(ServiceResponseMessageList list, Object cookie) {
		requestFailed(list);
	}
}
