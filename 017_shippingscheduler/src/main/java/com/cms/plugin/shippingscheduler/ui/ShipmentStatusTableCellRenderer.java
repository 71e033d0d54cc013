/*
 * Renders shipment status table cells: Boolean values go to a separate boolean renderer, and
 * everything else goes to the inherited schedule renderer, with BigDecimal and Integer values
 * right-aligned and given their own text. After either path, the cell in the trailer-assigned row
 * gets a tooltip naming the trailer, looked up from the WindowStatusTableModel by column.
 */
package com.cms.plugin.shippingscheduler.ui;

import com.cms.common.ui.BigDecimalDocument;
import com.cms.plugin.shippingscheduler.ShippingSchedulerTaskController;
import com.cms.plugin.shippingscheduler.exceptions.ShipmentWindowNotFoundException;
import com.cms.plugin.shippingscheduler.models.ShipmentWindow;
import com.cms.plugin.shippingscheduler.models.WindowStatusTableModel;

import java.awt.Component;
import java.math.BigDecimal;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * Title: ShipmentStatusTableCellRenderer
 */
@SuppressWarnings("serial")
public class ShipmentStatusTableCellRenderer extends ShippingScheduleTableCellRenderer {
	
	private BooleanCellRenderer booleanRenderer =  new BooleanCellRenderer();
	/**
	 * This is set through this class's own setter, which replaces the parent's setter, so decimal
	 * formatting for this renderer happens here on the text the superclass produced.
	 */
	private BigDecimalDocument bigDecimalDocument;	
	
	private static final ResourceBundle UI_TEXT = ShippingSchedulerTaskController.getBundle();

	private static final String ASSIGNED_TRAILER = UI_TEXT.getString("assignedTrailerID");
	
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {		
		JComponent comp;
		if (value instanceof Boolean) {
			comp = (JComponent)booleanRenderer. getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		} else {
			comp = (JComponent)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			if ((value instanceof BigDecimal) && (comp instanceof JLabel)) {
				((JLabel) comp).setHorizontalAlignment(JTextField.RIGHT);
				if (bigDecimalDocument != null) {
					// Formats the text the superclass already put on the label, not the raw value.
					setText(bigDecimalDocument.formatValue(getText()));
				}			
			}
			else if ((value instanceof Integer) && (comp instanceof JLabel)) {
				((JLabel) comp).setHorizontalAlignment(JTextField.RIGHT);
				setText(Integer.toString((Integer)value));				
			}
		}
		String toolTip = null;
		// Columns map to shipment windows here, so the window is fetched by column index; a
		// missing window leaves the tooltip null.
		if(row == WindowStatusTableModel.RowType.TRAILER_ASSIGNED.getRowIndex() && table.getModel() instanceof WindowStatusTableModel) {
			WindowStatusTableModel model = (WindowStatusTableModel)table.getModel();						
			try {
				ShipmentWindow shipmentWindow = model.getShipmentWindow(column);				
				if(shipmentWindow.isTrailerAssigned()) {
					toolTip = ASSIGNED_TRAILER + ": " + shipmentWindow.getTrailerID();
				}
			} catch(ShipmentWindowNotFoundException e) {
				//Do nothing
			}
		}
		// Runs for every cell, including when the tooltip is null, because the renderer component
		// is reused across cells and a tooltip left over from the trailer row would otherwise show
		// on other cells.
		comp.setToolTipText(toolTip);
		return comp;
		
	}

	/**
	 *Set the big decimal document
	 *
	 * @param bigDecimalDocument
	 */
	public void setBigDecimalDocument(BigDecimalDocument bigDecimalDocument) {
		this.bigDecimalDocument = bigDecimalDocument;		
	}

}
