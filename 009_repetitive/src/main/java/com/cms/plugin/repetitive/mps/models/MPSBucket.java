/*
 * Base for a schedule bucket tied to one period. Constructing one registers the owning MPSData as
 * a listener, so data changes the bucket fires reach that model.
 */
package com.cms.plugin.repetitive.mps.models;

import com.cms.common.data.CmsDataModel;

public abstract class MPSBucket extends CmsDataModel
{
	private Period period;
	protected boolean dummy;
	protected MPSData MPSModel;
	
	protected MPSBucket(MPSData MPSModel, Period period, boolean dummy)
	{
		this.MPSModel = MPSModel;
		this.period = period;
		this.dummy = dummy;
		addDataModelListener(MPSModel);
	}
	
	public boolean isDummy()
	{
		return this.dummy;
	}
	
	public Period getPeriod()
	{
		return this.period;
	}

	@Override
	public int getDataCount()
	{
		return 0;
	}

	public void clearData()
	{}
	
	/**
	 * MPSData passes this key to every item to look up planned production, demand and net balance
	 * for the period.
	 */
	public String getShiftKey()
	{
		return period.getKey();
	}

	public String toString()
	{
		return "MPSBucket - Period: " + period.toString();
	}
}
