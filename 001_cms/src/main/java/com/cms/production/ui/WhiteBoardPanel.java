package com.cms.production.ui;

/**
 * TODO
 */
public class WhiteBoardPanel extends javax.swing.JPanel {
}
