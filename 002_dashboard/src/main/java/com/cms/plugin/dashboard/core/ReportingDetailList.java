/*
 * Ordered list of ReportingDetail entries that can also pick the most recent one by creation date.
 */
package com.cms.plugin.dashboard.core;

import java.util.ArrayList;

public class ReportingDetailList {
	
	private ArrayList<ReportingDetail> reportingDetails = new ArrayList<ReportingDetail>();
	
	public ReportingDetailList()
	{
		
	}
	
	public void addReportingDetail(ReportingDetail reportingDetail)
	{
		reportingDetails.add(reportingDetail);
	}
	
	public ReportingDetail getReportingDetail(int index)
	{
		return reportingDetails.get(index);
	}
	
	public int getDataCount()
	{
		return reportingDetails.size();
	}
	
	public void clearData()
	{
		reportingDetails.clear();
	}
	
	/**
	 * Linear scan that takes the first entry, then replaces the pick only when lessThan on the
	 * pick's create date returns true for the candidate's date. An empty list returns null.
	 */
	public ReportingDetail getLatestDetail()
	{
		ReportingDetail latestDetail = null;
		ReportingDetail detail;
		
		for (int i = 0; i < reportingDetails.size(); i++)
		{
			detail = reportingDetails.get(i);
			
			if (latestDetail == null)
			{
				latestDetail = detail;
			}
			else if (latestDetail.getCreateDate().lessThan(detail.getCreateDate()))
			{
				latestDetail = detail;
			}
		}
		
		return latestDetail;
	}

}
