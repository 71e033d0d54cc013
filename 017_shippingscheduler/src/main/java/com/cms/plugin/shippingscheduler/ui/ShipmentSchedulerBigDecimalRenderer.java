/*
 * Renders BigDecimal table cells in the format of the given BigDecimalDocument. After the base
 * renderer has filled the cell, it calls setCellStyle with the row index and false, so that style
 * call is applied last and overrides the base styling.
 */
package com.cms.plugin.shippingscheduler.ui;

import com.cms.common.ui.BigDecimalDocument;
import com.cms.common.ui.component.renderer.BigDecimalTableCellRenderer;

import java.awt.Component;

import javax.swing.JTable;

public class ShipmentSchedulerBigDecimalRenderer extends BigDecimalTableCellRenderer {

    public ShipmentSchedulerBigDecimalRenderer(BigDecimalDocument doc) {
        super(doc, true, true);
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        setCellStyle(row, false);

        return this;
    }
}
