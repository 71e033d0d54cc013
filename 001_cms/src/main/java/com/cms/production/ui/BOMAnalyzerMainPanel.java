package com.cms.production.ui;

/**
 * TODO
 */
public class BOMAnalyzerMainPanel extends javax.swing.JPanel implements com.cms.production.models.WhiteBoardListener {
}
