package com.cms.production.util;

/**
 * TODO
 */
public class RepetitiveDnDResolutionPreferencePanel extends javax.swing.JPanel {
}
