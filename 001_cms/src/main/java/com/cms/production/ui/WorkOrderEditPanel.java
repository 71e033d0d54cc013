package com.cms.production.ui;

/**
 * TODO
 */
public class WorkOrderEditPanel extends javax.swing.JPanel {
}
