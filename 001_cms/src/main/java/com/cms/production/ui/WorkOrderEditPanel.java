/*
 * Builds a two-column form of localized labels and fields, fills it from a PlannedProduction, and
 * compares the edited text back against that production to produce reason bits. setProduction
 * stores the production and calls refresh, which reloads every field and clears the checkbox. The
 * getters read the fields live and trim them. getRescheduleOptions ORs one bit per kind of
 * difference and gives 0 while no production is set.
 */
package com.cms.production.ui;

import com.cms.production.ProductionRB;
import com.cms.production.core.PlannedProduction;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.JPanel;

/**
 * Edits the header of a production's work order: purchase order, customer part, release and the
 * quantity required, and whether the run quantity becomes the quantity required.
 * {@link #getRescheduleOptions()} gives the reason bits of what changed.
 */
public class WorkOrderEditPanel extends JPanel {

    /**
     * Distinct single bits, so they can be ORed into one int and tested apart; for example 0x40 |
     * 0x100 = 0x140 means header edited and run quantity taken from required.
     */
    public static final int HEADER_CHANGED = 0x40;
    public static final int QUANTITY_REQUIRED_CHANGED = 0x80;
    /** The run quantity is set to the quantity required. */
    public static final int RUN_QUANTITY_FROM_REQUIRED = 0x100;

    /**
     * Only stored and handed back by getPlugin; the form itself never reads it.
     */
    private String plugin;
    private PlannedProduction production;
    /**
     * Display only: the work order number is shown but never read back or compared.
     */
    private JLabel workOrder = new JLabel();
    private JTextField purchaseOrder = new JTextField(20);
    private JTextField customerPart = new JTextField(20);
    private JTextField release = new JTextField(10);
    private JTextField quantityRequired = new JTextField(10);
    private JCheckBox runFromRequired = new JCheckBox();

    /**
     * Rows are added top to bottom, each addRow returning the next row index. setProduction comes
     * last so that every field exists before refresh fills them. A null production leaves all
     * fields empty.
     */
    public WorkOrderEditPanel(String plugin, PlannedProduction production) {
        super(new GridBagLayout());
        this.plugin = plugin;
        ResourceBundle rb = ProductionRB.getBundle();
        int row = 0;
        row = addRow(rb.getString("workOrder"), workOrder, row);
        row = addRow(rb.getString("purchaseOrder"), purchaseOrder, row);
        row = addRow(rb.getString("customerPart"), customerPart, row);
        row = addRow(rb.getString("releaseNumber"), release, row);
        row = addRow(rb.getString("quantityRequired"), quantityRequired, row);
        addRow(rb.getString("useRequiredQuantityAsRunQuantity"), runFromRequired, row);
        setProduction(production);
    }

    /**
     * The label sits in column 0, anchored west. The field sits in column 1, filling horizontally
     * with weightx 1 so that extra width goes to the fields. The returned row + 1 is where the
     * caller puts the next row.
     */
    private int addRow(String label, JComponent field, int row) {
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(2, 4, 2, 4);
        c.anchor = GridBagConstraints.WEST;
        c.gridx = 0;
        c.gridy = row;
        add(new JLabel(label + ":"), c);
        c.gridx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1;
        add(field, c);
        return row + 1;
    }

    public String getPlugin() {
        return plugin;
    }

    /**
     * Any unsaved edits are lost, because refresh overwrites every field.
     */
    public void setProduction(PlannedProduction production) {
        this.production = production;
        refresh();
    }

    public PlannedProduction getProduction() {
        return production;
    }

    /** Shows the production's header values again, dropping the edits. */
    public void refresh() {
        // Cleared on every refresh, also with no production, so a tick never carries over to the
        // next production shown.
        runFromRequired.setSelected(false);
        if (production == null) {
            workOrder.setText("");
            purchaseOrder.setText("");
            customerPart.setText("");
            release.setText("");
            quantityRequired.setText("");
            return;
        }
        workOrder.setText(production.getWoNumber());
        purchaseOrder.setText(production.getPurchaseOrderNumber());
        customerPart.setText(production.getCustomerPart());
        release.setText(production.getReleaseNumber());
        quantityRequired.setText(String.valueOf(production.getQuantityRequiredWO()));
    }

    public String getPurchaseOrderNumber() {
        return purchaseOrder.getText().trim();
    }

    public String getCustomerPart() {
        return customerPart.getText().trim();
    }

    public String getReleaseNumber() {
        return release.getText().trim();
    }

    /** The quantity typed; the production's own when the text is not a number. */
    public double getQuantityRequired() {
        // "12.5" gives 12.5. Blank or non-numeric text falls back to the production's value, so
        // getRescheduleOptions sees no quantity change; with no production the fallback is 0.
        try {
            return Double.parseDouble(quantityRequired.getText().trim());
        } catch (NumberFormatException e) {
            return production == null ? 0 : production.getQuantityRequiredWO();
        }
    }

    /** The reason bits of what differs from the production's header. */
    public int getRescheduleOptions() {
        // No production means no bits, even when the checkbox is ticked.
        if (production == null) {
            return 0;
        }
        int options = 0;
        // The three header fields share one bit: any single trimmed field that differs,
        // case-sensitively, sets HEADER_CHANGED.
        if (!getPurchaseOrderNumber().equals(production.getPurchaseOrderNumber())
                || !getCustomerPart().equals(production.getCustomerPart())
                || !getReleaseNumber().equals(production.getReleaseNumber())) {
            options |= HEADER_CHANGED;
        }
        // Exact comparison: with a stored quantity of 100, typing "100" or "100.0" sets nothing,
        // while "100.5" sets the bit.
        if (getQuantityRequired() != production.getQuantityRequiredWO()) {
            options |= QUANTITY_REQUIRED_CHANGED;
        }
        // Set from the checkbox alone, whether or not the quantity was edited.
        if (runFromRequired.isSelected()) {
            options |= RUN_QUANTITY_FROM_REQUIRED;
        }
        return options;
    }
}
