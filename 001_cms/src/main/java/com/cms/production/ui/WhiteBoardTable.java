package com.cms.production.ui;

/**
 * TODO
 */
public class WhiteBoardTable extends javax.swing.JTable {
}
