package com.cms.production.util;

/**
 * TODO
 */
public class ScheduleDownTimeUtility extends javax.swing.JPanel {
}
