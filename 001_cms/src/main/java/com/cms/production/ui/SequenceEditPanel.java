package com.cms.production.ui;

/**
 * TODO
 */
public class SequenceEditPanel extends javax.swing.JPanel {
}
