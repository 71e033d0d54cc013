/*
 * Dialog body for editing one ATS priority quantity, with a date control and a numeric text field.
 * The caller loads an entry with setATSPriorityQuantity and later reads the edited values through
 * getSelectedDate and getSelectedQuantity. The panel never writes those values back into the
 * entry; getCurrentATSPriorityQuantity hands the entry back so the caller can apply them.
 */
package com.cms.plugin.oe.ui.orderitem;

import com.cms.common.ui.DialogPanel;
import com.cms.common.ui.DoubleDocument;
import com.cms.common.ui.FormConstants;
import com.cms.common.ui.component.CmsDateControl;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsTextField;
import com.cms.plugin.oe.OrderEntryTaskController;
import com.cms.plugin.oe.order.orderitem.ATSPriorityQuantity;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.JPanel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ATSPriorityQuantityEditPanel extends DialogPanel {
 
	private static Logger logger =  LogManager.getLogger(ATSPriorityQuantityEditPanel.class);
	private CmsLabel lblDate;
	private CmsLabel lblQuantity;
	private CmsDateControl dcDate;
	private CmsTextField txtQuantity;
	/**
	 * Holds the mode the table panel passes in (2 for add, 3 for edit); this class only stores it.
	 */
	private int mode;
	/**
	 * The entry most recently loaded, returned unchanged to the caller.
	 */
	private ATSPriorityQuantity currentATSPriorityQuantity;

	public ATSPriorityQuantityEditPanel() {
		super(true);
		init();
	}

	private void init() {
		JPanel panel = new JPanel();
		
		ResourceBundle uiText = OrderEntryTaskController.getBundle();
		
		lblDate = new CmsLabel(uiText.getString("date")+":");
		lblQuantity = new CmsLabel(uiText.getString("quantity")+":");
		
		dcDate = new CmsDateControl();
		txtQuantity = new CmsTextField(new DoubleDocument(9, 5));
		
		// Two content rows, date and then quantity, with a trailing gap below the quantity.
		FormLayout layout = new FormLayout(
				FormConstants.LABEL_COLUMN_WIDTH + ", 3dlu," + FormConstants.VALUE_COLUMN_WIDTH,
				"p, 3dlu,p,3dlu");
		
		PanelBuilder builder = new PanelBuilder(panel,layout);
		
		CellConstraints cc = new CellConstraints();
		
		builder.add(lblDate,cc.xy(1, 1));
		builder.add(dcDate,cc.xy(3, 1));
		
		builder.add(lblQuantity,cc.xy(1, 3));
		builder.add(txtQuantity,cc.xy(3, 3));
		
		setContentArea(panel);
	}

	public void setMode(int modeIn) {
		mode = modeIn;
	}

	/**
	 * Shows the entry's current date and quantity in the fields and remembers the entry for the
	 * caller.
	 */
	public void setATSPriorityQuantity(ATSPriorityQuantity atsPriorityQuantity) {
		currentATSPriorityQuantity = atsPriorityQuantity;
		
		dcDate.setValue(atsPriorityQuantity.getDate());
		// Double.toString shows a whole number with a decimal part, for example 12 as "12.0".
		txtQuantity.setText(Double.toString(atsPriorityQuantity.getQuantity()));
	}
	
	public Date getSelectedDate() {
		return dcDate.getValue();
	}
	
	/**
	 * Parses the field as a double; text that does not parse, such as "" or "abc", is logged and
	 * yields 0.0, so callers cannot tell bad input from a real zero.
	 */
	public double getSelectedQuantity() {
		try {
			return Double.parseDouble(txtQuantity.getText());
		} catch (Exception e) {
			logger.error("Error setting ATS Priority Quantity to " + txtQuantity.getText(), e);
			return 0.0d;
		}
	}

	public ATSPriorityQuantity getCurrentATSPriorityQuantity() {
		return currentATSPriorityQuantity;
	}
}
