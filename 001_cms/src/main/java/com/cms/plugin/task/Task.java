package com.cms.plugin.task;

import javax.swing.JMenu;

/**
 * One sub-screen (job) of a plugin. The plugin initialises and starts it, holds and restarts it
 * while requests run, and exits it when the user leaves; the plugin's menu bar shows the
 * task's inquiry menu while the task is active.
 */
public abstract class Task {

    /** The menu of inquiries offered while this task is active, or null. */
    protected JMenu inquiryMenu;

    /**
     * All life-cycle steps do nothing by default; subclasses override only the ones they need.
     */
    public void init() {
    }

    public void start() {
    }

    public void exit() {
    }

    public void hold() {
    }

    public void restart() {
    }

    /**
     * Null when the task offers no inquiries.
     */
    public JMenu getInquiryMenu() {
        return inquiryMenu;
    }
}
