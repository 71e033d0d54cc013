package com.cms.production.util;

/**
 * TODO
 */
public class SchedulerPreferencePanel extends javax.swing.JPanel {
}
