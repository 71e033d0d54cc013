package com.cms.production.ui;

/**
 * TODO
 */
public class ScheduledProductionPanel extends javax.swing.JPanel {
}
