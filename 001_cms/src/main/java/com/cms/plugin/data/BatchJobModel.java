/*
 * Data model holding one batch job string; its data count stays one even after clearData nulls the
 * string.
 */
package com.cms.plugin.data;

import com.cms.common.data.CmsDataModel;

public class BatchJobModel extends CmsDataModel {
	private String batchJob;

	public String getBatchJob() {
		return batchJob;
	}

	public void setBatchJob(String batchJob) {
		this.batchJob = batchJob;
	}

	public int getDataCount() {
		return 1;
	}

	public void clearData() {
		batchJob = null;
	}

}
