package com.cms.common.ui;

import javax.swing.JPanel;

/**
 * A panel of read-only values (labels rather than input fields).
 */
public class DisplayPanel extends JPanel {
}
