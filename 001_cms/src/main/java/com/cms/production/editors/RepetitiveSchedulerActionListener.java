package com.cms.production.editors;

import com.cms.production.core.PlannedProduction;
import com.cms.production.core.PlannedProductions;

import java.awt.Component;
import java.awt.Point;
import java.util.EventListener;

/**
 * Carries out the repetitive scheduler's white board actions: re-queue productions dropped on
 * another production, and fix or release productions.
 */
public interface RepetitiveSchedulerActionListener extends EventListener {

    /**
     * The target is the production the others were dropped on, and productions are the ones
     * dragged onto it.
     */
    public void rescheduleAndRequeue(PlannedProduction target, PlannedProductions productions, Point dropLocation,
            Component component);

    public void fixSchedule(PlannedProductions productions);

    public void releaseFixSchedule(PlannedProductions productions);
}
