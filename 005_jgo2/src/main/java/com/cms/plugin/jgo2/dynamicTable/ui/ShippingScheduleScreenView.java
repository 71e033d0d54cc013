/*
 * Shows a dynamic list table under a one-line header of read-only labels, all taken from the
 * screen object. The header has a code group with its label, value and description, and a time
 * zone group with its label and value. buildMainPanel, called from the base constructor, builds
 * the table first and then this header, and every label is made through createLabel.
 */
package com.cms.plugin.jgo2.dynamicTable.ui;

import com.cms.common.ser.obj.DynamicListScreen;
import com.cms.common.ui.component.CmsLabel;
import com.cms.plugin.jgo2.dynamicTable.DynamicListTaskController;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ShippingScheduleScreenView extends DynamicListScreenView {

    private static Logger logger = LogManager.getLogger(ShippingScheduleScreenView.class);

    public ShippingScheduleScreenView(DynamicListTaskController listController, DynamicListScreen screen) {
        super(listController, screen);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.cms.plugin.jgo2.dynamicTable.ui.DynamicListScreenView#buildMainPanel()
     */
    @Override
    protected void buildMainPanel() {
        buildDynamicTable();
        setLayout(new GridBagLayout());
        // The header row has weight 0.01 and the table row 0.99, so the table gets nearly all
        // spare height.
        add(getShippingScheduleLabelPanel(),
                new GridBagConstraints(0, 0, 1, 1, 1.0, 0.01, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(40, 80, 7, 80), 0, 0));
        add(tableScrollPane,
                new GridBagConstraints(0, 1, 1, 1, 1.0, 0.99, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(7, 80, 80, 80), 0, 0));
    }

    private JPanel getShippingScheduleLabelPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        // The two groups split extra width 0.1 to 0.9, but neither fills its cell, so both keep
        // their preferred size at the start of the row.
        panel.add(getScheduleCodePanel(),
                new GridBagConstraints(0, 0, 1, 1, 0.1, 1.0, GridBagConstraints.LINE_START, GridBagConstraints.NONE,
                        new Insets(0, 0, 0, 0), 0, 0));
        panel.add(getTimeZonePanel(),
                new GridBagConstraints(1, 0, 1, 1, 0.9, 1.0, GridBagConstraints.LINE_START, GridBagConstraints.NONE,
                        new Insets(0, 0, 0, 0), 0, 0));
        return panel;
    }

    private JPanel getScheduleCodePanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new FlowLayout());
        panel.add(createLabel(getShippingCodeLabel(), true));
        panel.add(createLabel(getShippingCodeValue(), false));
        panel.add(createLabel(getShippingCodeDesc(), false));
        return panel;
    }

    private JPanel getTimeZonePanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new FlowLayout());
        panel.add(createLabel(getDisplayTimeZoneLabel(), true));
        panel.add(createLabel(getDisplayTimeZone(), false));
        return panel;
    }

    /**
     * Labels are made non-focusable and transparent; isBoldText only picks which of two component
     * names the label receives, and nothing else about the label differs.
     */
    private JLabel createLabel(String text, boolean isBoldText) {
        CmsLabel jLabel = new CmsLabel(text);
        jLabel.setEnabled(true);
        jLabel.setFocusable(false);
        jLabel.setOpaque(false);
        if (isBoldText) {
            jLabel.setName("GridLabel.ivpLabel");
        } else {
            jLabel.setName("GridLabel.default");
        }
        return jLabel;
    }


    /**
     * All five header texts come from screen.getLabelValue with first argument 3 and second
     * argument 0 to 4, in the order they are displayed.
     */
    private String getShippingCodeLabel() {
        return screen.getLabelValue(3, 0);
    }

    private String getShippingCodeValue() {
        return screen.getLabelValue(3, 1);
    }

    private String getShippingCodeDesc() {
        return screen.getLabelValue(3, 2);
    }

    private String getDisplayTimeZoneLabel() {
        return screen.getLabelValue(3, 3);
    }

    private String getDisplayTimeZone() {
        return screen.getLabelValue(3, 4);
    }
}
