package com.cms.plugin.shippingscheduler.ui;

import com.cms.common.ui.BigDecimalDocument;
import com.cms.plugin.shippingscheduler.models.ShippingSchedule;
import com.cms.plugin.shippingscheduler.models.ShippingScheduleEntry;
import com.cms.plugin.shippingscheduler.preferences.PreferencesPanel;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;

/**
 * The cell renderer used for the row header of the assignment table; shows
 * under-shipped, unmodified entries in red.
 * 
 */
public class AssignmentRowHeaderRenderer extends AssignmentTableCellRenderer {

    /**
     * Stays null until setBigDecimalDocument is called. Until then, column 4 text is shown
     * unformatted.
     */
    private BigDecimalDocument bigDecimalDocument;
    
    /**
     * See AssignmentTableCellRenderer
     * constructor documentation
     * 
     * @param shippingSchedule
     * @param preferencesPanel
     */
    public AssignmentRowHeaderRenderer(
            ShippingSchedule shippingSchedule,
            PreferencesPanel preferencesPanel) {
        super(shippingSchedule, preferencesPanel);
    }

    /**
     * In column 4, show the value in red if the entry is under-shipped and
     * has not been modified, and format it with the BigDecimalDocument if set.
     */
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected,
                hasFocus, row, column);

        // Column 4 is the only column that gets the under-shipped colour and the number
        // formatting. Moving that column means changing this index.
        if (column == 4) {
            // The table row is used directly as an index into the schedule entries, so row order
            // must match that list.
            ShippingScheduleEntry shippingScheduleEntry = shippingSchedule
                    .getShippingScheduleEntries().get(row);

            if (shippingScheduleEntry != null && 
                    !shippingScheduleEntry.isModifiedEntry() &&
                    shippingScheduleEntry.isUnderShipped()) {
                // This is set after super has rendered, so red overrides the base foreground, but
                // only for entries that have not been modified.
                setForeground(Color.RED);
            }

            if (bigDecimalDocument != null) {
                setText(bigDecimalDocument.formatValue(getText()));
            }
        }

        return this;
    }
    
    @Override
    public void setBigDecimalDocument(BigDecimalDocument bigDecimalDocument) {
        this.bigDecimalDocument = bigDecimalDocument;
    }
}
