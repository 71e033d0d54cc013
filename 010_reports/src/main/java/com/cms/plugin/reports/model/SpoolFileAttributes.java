/*
 * Holds the settings of one spool file as a data model: its output queue, that queue's library,
 * the copy count and the priority. OutputQueueDialog builds one from its inputs to send a change,
 * and fills its inputs from one it receives.
 */
package com.cms.plugin.reports.model;

import com.cms.common.data.CmsDataModel;

public class SpoolFileAttributes extends CmsDataModel{

	private String outputQueue=null;
	private String outputQueueLibrary=null;

	private int totalCopies;
	private int priority;

	public SpoolFileAttributes(){
		super();
	}

	public SpoolFileAttributes(String oq, String oql, int totalCopies, int priority){
		super();
		this.outputQueue=oq;
		this.outputQueueLibrary=oql;
		this.totalCopies=totalCopies;
		this.priority=priority;

	}

	public String getOutputQueue() {
		return outputQueue;
	}

	public void setOutputQueue(String outputQueue) {
		this.outputQueue = outputQueue;
	}

	public String getOutputQueueLibrary() {
		return outputQueueLibrary;
	}

	public void setOutputQueueLibrary(String outputQueueLibrary) {
		this.outputQueueLibrary = outputQueueLibrary;
	}

	public int getTotalCopies() {
		return totalCopies;
	}

	public void setTotalCopies(int totalCopies) {
		this.totalCopies = totalCopies;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	@Override
	public int getDataCount() {
		// This is a fixed count of one per field, whether or not the fields are set, so it is 4
		// even after clearData.
		return 4;
	}

	@Override
	public void clearData(){
		this.outputQueue=null;
		this.outputQueueLibrary=null;
		// The cleared state uses -1 for both numbers. The no-argument constructor leaves them at
		// 0, so a new object and a cleared object differ.
		this.totalCopies=-1;
		this.priority=-1;
	}
}
