package com.cms.production.util;

/**
 * TODO
 */
public class DisplayedSequenceInfoPreferencePanel extends javax.swing.JPanel {
}
