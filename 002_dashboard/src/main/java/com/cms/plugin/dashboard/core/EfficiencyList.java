/*
 * Plain holder for four efficiency figures (operational, throughput, material and labour) that
 * DashboardResource reads through. Each float is 0.0 until its setter runs. Values are stored
 * without range checks, so their scale is whatever the caller supplies.
 */
package com.cms.plugin.dashboard.core;

public class EfficiencyList {
	
	private float operationalEfficiency;
	private float throughputEfficiency;
	private float materialEfficiency;
	private float labourEfficiency;
	
	public EfficiencyList()
	{
		
	}
	
	public void setOperationalEfficiency(float value)
	{
		operationalEfficiency = value;
	}
	
	public void setMaterialEfficiency(float value)
	{
		materialEfficiency = value;
	}
	
	public void setLabourEfficiency(float value)
	{
		labourEfficiency = value;
	}
	
	public void setThroughputEfficiency(float value)
	{
		throughputEfficiency = value;
	}
	
	public float getOperationalEfficiency()
	{
		return operationalEfficiency;
	}
	
	public float getMaterialEfficiency()
	{
		return materialEfficiency;
	}
	
	public float getLabourEfficiency()
	{
		return labourEfficiency;
	}
	
	public float getThroughputEfficiency()
	{
		return throughputEfficiency;
	}
}
