package com.cms.production.ui;

import com.cms.common.dates.ComplexDate;
import com.cms.common.resource.BasicResource;
import com.cms.common.resource.BasicResourceList;
import com.cms.production.ProductionRB;
import com.cms.production.core.PlannedProduction;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerDateModel;

/**
 * Edits one work order sequence on the schedule: its resource, start, queue, run quantity and
 * whether it is fixed, and how it is scheduled (forward from the start or backward from the
 * completion). The production given is not changed; {@link #getProduction()} returns a copy with
 * the edits, and {@link #getRescheduleOptions()} tells which values the user changed.
 */
public class SequenceEditPanel extends JPanel {

    /** Reschedule reason bits for the values changed here. */
    public static final int START_DATE_CHANGED = 0x01;
    /**
     * Each reason has its own bit, so reasons combine with OR. A changed start and queue give 0x01
     * | 0x04 = 0x05.
     */
    public static final int RUN_QUANTITY_CHANGED = 0x02;
    public static final int QUEUE_CHANGED = 0x04;
    public static final int FIXED_CHANGED = 0x08;
    public static final int RESOURCE_CHANGED = 0x10;

    private String plugin;
    private boolean readOnly;
    private PlannedProduction original;
    private JLabel sequenceLabel = new JLabel();
    private JComboBox<BasicResource> resource = new JComboBox<BasicResource>();
    private JSpinner start = new JSpinner(new SpinnerDateModel());
    private JTextField queue = new JTextField(6);
    private JTextField runQuantity = new JTextField(10);
    private JCheckBox fixed = new JCheckBox();
    private JComboBox<String> schedulingType = ProductionComponentFactory.getSchedulingTypeComboBox();

    public SequenceEditPanel(String plugin, boolean readOnly, BasicResourceList resources) {
        super(new GridBagLayout());
        this.plugin = plugin;
        this.readOnly = readOnly;
        ResourceBundle rb = ProductionRB.getBundle();
        // Minute precision; the spinner's value is a java.util.Date.
        start.setEditor(new JSpinner.DateEditor(start, "MM/dd/yyyy HH:mm"));
        // A null list leaves the resource choice empty until a production adds its own resource.
        if (resources != null) {
            for (int i = 0; i < resources.getDataCount(); i++) {
                resource.addItem(resources.getBasicResource(i));
            }
        }
        int row = 0;
        row = addRow(rb.getString("workOrderSequence"), sequenceLabel, row);
        row = addRow(rb.getString("resource"), resource, row);
        row = addRow(rb.getString("startDate"), start, row);
        row = addRow(rb.getString("queue"), queue, row);
        row = addRow(rb.getString("runQuantity"), runQuantity, row);
        row = addRow(rb.getString("fixed"), fixed, row);
        // The row after the last one is not needed.
        addRow(rb.getString("schedulingType"), schedulingType, row);
        // A read-only panel has its fields disabled as soon as it is built.
        setEditable(!readOnly);
    }

    /**
     * Puts the label in column 0 and the field in column 1, which takes the extra width. Returns
     * the next free row.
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

    public void setEditable(boolean editable) {
        resource.setEnabled(editable);
        start.setEnabled(editable);
        queue.setEditable(editable);
        runQuantity.setEditable(editable);
        fixed.setEnabled(editable);
        schedulingType.setEnabled(editable);
    }

    public void setProduction(PlannedProduction production) {
        // Keeps a reference; edits only reach the copies that getProduction makes.
        original = production;
        reset();
    }

    /** Shows the values of the production set last, dropping the edits. */
    public void reset() {
        // With no production, only the label is cleared; the other fields keep what they showed.
        if (original == null) {
            sequenceLabel.setText("");
            return;
        }
        sequenceLabel.setText(original.getWoNumber() + "  " + original.getPartNumber() + " / "
                + original.getSequenceNumber());
        BasicResource r = original.getResource();
        // A resource missing from the list given to the constructor is added, so the production's
        // own resource can always be selected.
        if (r != null && indexOf(r) < 0) {
            resource.addItem(r);
        }
        // Index -1 clears the selection when the production has no resource.
        resource.setSelectedIndex(r == null ? -1 : indexOf(r));
        // Without a start date, the spinner keeps its previous value, and getRescheduleOptions
        // then reports the start as changed.
        if (original.getSequenceStartDate() != null) {
            start.setValue(original.getSequenceStartDate().getTime());
        }
        queue.setText(original.getQueueNumber());
        runQuantity.setText(String.valueOf(original.getRunQuantity()));
        fixed.setSelected(original.isScheduleFixed());
        // Every reset goes back to Forward.
        schedulingType.setSelectedIndex(0);
    }

    private int indexOf(BasicResource r) {
        for (int i = 0; i < resource.getItemCount(); i++) {
            if (r.equals(resource.getItemAt(i))) {
                return i;
            }
        }
        return -1;
    }

    /** A copy of the production with the values shown; null before a production was set. */
    public PlannedProduction getProduction() {
        if (original == null) {
            return null;
        }
        // Edits go onto a copy, so the production given stays as it was until the caller applies
        // them.
        PlannedProduction p = original.copy();
        if ("B".equals(getSchedulingType())) {
            // Backward: the date shown is when the run is to be complete.
            p.setSequenceCompletionDate(startDate());
        } else {
            p.setSequenceStartDate(startDate());
        }
        // The queue is stored trimmed, as getRescheduleOptions compares the trimmed text.
        p.getSequence().setQueue(queue.getText().trim());
        // If the text is not a whole number, the production's own quantity is kept.
        p.setRunQuantity(runQuantityValue());
        p.setScheduleFixed(fixed.isSelected());
        return p;
    }

    /** The resource chosen when it differs from the production's; otherwise null. */
    public BasicResource getResource() {
        BasicResource chosen = (BasicResource) resource.getSelectedItem();
        // Equal resources count as unchanged, so this is non-null only when the user picked
        // another resource.
        if (original == null || chosen == null || chosen.equals(original.getResource())) {
            return null;
        }
        return chosen;
    }

    /** The reason bits of the values that differ from the production's. */
    public int getRescheduleOptions() {
        if (original == null) {
            return 0;
        }
        int options = 0;
        ComplexDate s = startDate();
        // The spinner date is compared with the start even in backward mode, where it holds the
        // wanted completion.
        if (original.getSequenceStartDate() == null || !original.getSequenceStartDate().equals(s)) {
            options |= START_DATE_CHANGED;
        }
        // Text that is not a whole number falls back to the production's quantity, so it never
        // sets this bit.
        if (runQuantityValue() != original.getRunQuantity()) {
            options |= RUN_QUANTITY_CHANGED;
        }
        // A production whose queue number is null always counts as changed here.
        if (!queue.getText().trim().equals(original.getQueueNumber())) {
            options |= QUEUE_CHANGED;
        }
        if (fixed.isSelected() != original.isScheduleFixed()) {
            options |= FIXED_CHANGED;
        }
        if (getResource() != null) {
            options |= RESOURCE_CHANGED;
        }
        return options;
    }

    /** "F" to schedule forward from the start, "B" backward from the completion. */
    public String getSchedulingType() {
        // Any index other than 1, including no selection, means forward.
        return schedulingType.getSelectedIndex() == 1 ? "B" : "F";
    }

    private ComplexDate startDate() {
        ComplexDate d = new ComplexDate();
        d.setTime((Date) start.getValue());
        return d.copy();
    }

    /** The run quantity typed; the production's own when the text is not a whole number. */
    private int runQuantityValue() {
        try {
            return Integer.parseInt(runQuantity.getText().trim());
        } catch (NumberFormatException e) {
            // Needs a production to be set; it is reached only after the null checks in
            // getProduction and getRescheduleOptions.
            return original.getRunQuantity();
        }
    }

    /** Forgets the production. */
    public void cleanup() {
        // The fields still show the last values. From now on getProduction returns null and
        // getRescheduleOptions returns 0.
        original = null;
    }
}
