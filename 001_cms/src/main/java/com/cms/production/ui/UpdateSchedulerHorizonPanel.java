package com.cms.production.ui;

/**
 * TODO
 */
public class UpdateSchedulerHorizonPanel extends javax.swing.JPanel implements com.cms.production.models.ModuleStatusListener {
}
