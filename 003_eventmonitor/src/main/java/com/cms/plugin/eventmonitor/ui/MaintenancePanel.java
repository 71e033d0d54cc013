package com.cms.plugin.eventmonitor.ui;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * Base for panels that switch between inquiry, add and update modes; it starts in inquiry mode.
 */
public abstract class MaintenancePanel extends JPanel {

    protected int mode;
    
    protected MaintenancePanel() {
    	mode = FormConstants.INQ_MODE;
        setLayout(new BorderLayout());
    }

    public void setMode(int mode) {
    	this.mode = mode;
        // Components are always fully enabled here; subclasses decide per mode what stays
        // editable.
        enableUIComponents(true);
    }
    
    /**
     * Implemented by subclasses to changeUI component state (enabled/disabled) based on mode
     */
    public abstract void enableUIComponents(final boolean fullEnable);
    
    /**
     * Reset panel fields and data.
     */
    public void reset() {
     //default does nothing
    }
}
