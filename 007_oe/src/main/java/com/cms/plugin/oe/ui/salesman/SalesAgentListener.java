package com.cms.plugin.oe.ui.salesman;

import java.util.EventListener;

/**
 * Listener for sales agent and commission change events.
 * Listeners can register via the SalesRepPanel.
 */
public interface SalesAgentListener extends EventListener {

    /**
     * The sales agent code has change.
     * @param salesAgentCode The new sales agent code.
     */
    void salesAgentCodeChanged(String salesAgentCode);

    /**
     * The commission percentage and/or rate has change.
     * @param commissionPct The new commission percentage.
     * @param commissionRate The new commission rate.
     */
    void commissionsChanged(double commissionPct, double commissionRate);
}
