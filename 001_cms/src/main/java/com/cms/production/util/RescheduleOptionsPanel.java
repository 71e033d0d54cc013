package com.cms.production.util;

/**
 * TODO
 */
public class RescheduleOptionsPanel extends javax.swing.JPanel {
}
