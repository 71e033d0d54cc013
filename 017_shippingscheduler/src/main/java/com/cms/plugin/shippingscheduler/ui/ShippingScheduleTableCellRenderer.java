/*
 * Base renderer for shipping schedule tables: it delegates to CmsTableCellRenderer, reformats
 * BigDecimal values when a document is set, and stripes rows by parity.
 */
package com.cms.plugin.shippingscheduler.ui;

import com.cms.common.ui.BigDecimalDocument;
import com.cms.common.ui.component.CmsTableCellRenderer;

import java.awt.Component;
import java.math.BigDecimal;

import javax.swing.JTable;

/**
 * Title: ShippingScheduleTableCellRenderer
 */
public class ShippingScheduleTableCellRenderer extends CmsTableCellRenderer {
	
	private BigDecimalDocument bigDecimalDocument;

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		if ((value instanceof BigDecimal) && (bigDecimalDocument != null)){
			// Without a document, BigDecimal text is left as the parent rendered it.
			setText(bigDecimalDocument.formatValue(value.toString()));
		}		
		return this;		
	}
	
	@Override
	public void setCellStyle(int row, boolean isSelected) {
		// Opaque so that the background colour chosen below is actually painted.
		setOpaque(true);
		// Odd rows take the alternating colour: row 3 gives 3 % 2 = 1, and row 4 gives 0 and the
		// plain background.
		if(row % 2 > 0){	  			
			setBackground(getCellAlternatingBackground());
		}else{
			setBackground(getCellBackground());
		}				
		setForeground(getCellForeground());					
	}
	/**
	 * 
	 *Set the big decimal document
	 *
	 * @param bigDecimalDocument
	 */
	public void setBigDecimalDocument(BigDecimalDocument bigDecimalDocument) {
		this.bigDecimalDocument = bigDecimalDocument;		
	}	
	
}
