/*
 * Reuses ShipmentStatusTableCellRenderer's rendering for a row header and returns itself as the
 * component. getName always returns the fixed string "CmsRowHeaderTableCellRenderer", whatever
 * name has been set.
 */
package com.cms.plugin.shippingscheduler.ui;

import java.awt.Component;

import javax.swing.JTable;

public class ShipmentStatusRowHeaderRenderer extends ShipmentStatusTableCellRenderer {

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		return this;
	}
    
    public String getName() {
		return "CmsRowHeaderTableCellRenderer";
	}
}
