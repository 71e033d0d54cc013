package com.cms.production.ui;

/**
 * TODO
 */
public class WorkOrderTableModel extends javax.swing.table.AbstractTableModel {
}
