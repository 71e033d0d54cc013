package com.cms.production.ui;

/**
 * TODO
 */
public class WorkOrderSequenceDetailsPanel extends javax.swing.JPanel implements com.cms.production.models.WhiteBoardListener {
}
