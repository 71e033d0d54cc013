package com.cms.plugin.dashboard;

import java.util.EventListener;

/**
 * Interface for notifying updates of the efficiency thresholds.
 */
public interface EfficiencyThresholdListener extends EventListener
{
    /**
     * Delivers min and max pairs for four thresholds plus an int target, in the order listed.
     */
    public void efficiencyThresholdsUpdate(float roMin,float roMax, float loMin,float loMax,float eMin,float eMax, float eRoMin,float eRoMax, int target);
}
