/*
 * Shows a ticket number and a counter description as fixed text, with an editable counter reading,
 * in a three-row form, and returns the reading as an int. The captions come from the shared
 * bundle, which the constructor must load before any label is built. A main method opens the panel
 * in a frame with sample values.
 */
package com.cms.plugin.servicetickets.ui.workhistory;

import com.cms.common.ui.DoubleDocument;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsTextField;
import com.cms.common.ui.component.InsetPanel;
import com.cms.plugin.servicetickets.ServiceTicketsTaskController;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class ServiceTicketCounterPanel extends InsetPanel {

	/**
	 * Static and reassigned by each constructor, because the static buildLabel reads it. Building
	 * a label before any panel has been constructed would fail.
	 */
	private static ResourceBundle uiText;
	private CmsLabel lblTicketNumber;
	private CmsLabel lblvTicketNumber = new CmsLabel();
	private CmsLabel lblCounterDesc;
	private CmsLabel lblvCounterDescription = new CmsLabel();

	private CmsLabel lblCounterReading;
	private CmsTextField txtCounterReading = new CmsTextField(new DoubleDocument(9, 0));

	public ServiceTicketCounterPanel(String ticketNumber, String counterDescription, int counterReading) {
		uiText = ServiceTicketsTaskController.getBundle();
		lblTicketNumber = buildLabel("ticketNumber");
		lblCounterDesc = buildLabel("counterDescription");
		lblCounterReading = buildLabel("counterReading");
		// The value widgets already exist as field initialisers, so only the three captions must
		// be built before layout. The texts are set after layout.
		init();
		lblvTicketNumber.setText(ticketNumber);
		lblvCounterDescription.setText(counterDescription);
		txtCounterReading.setText(Integer.toString(counterReading));
	}

	private void init() {
		// Columns are a fixed 90dlu caption, a 3dlu gap and a preferred-width value. Rows 1, 3 and
		// 5 hold the three pairs, with gap rows between them.
		FormLayout layout = new FormLayout("90dlu, 3dlu,p", "p,3dlu, p,3dlu, p");
		CellConstraints cc = new CellConstraints();
		PanelBuilder builder = new PanelBuilder(this, layout);
		builder.add(lblTicketNumber, cc.xy(1, 1));
		builder.add(lblvTicketNumber, cc.xy(3, 1));
		builder.add(lblCounterDesc, cc.xy(1, 3));
		builder.add(lblvCounterDescription, cc.xy(3, 3));
		builder.add(lblCounterReading, cc.xy(1, 5));
		builder.add(txtCounterReading, cc.xy(3, 5));
	}

	private static final CmsLabel buildLabel(String key) {
		return new CmsLabel((uiText.getString(key) + ":"));
	}
	
	/**
	 * Only the reading field is toggled, and the change is posted with invokeLater so it runs on
	 * the event thread.
	 */
	public void setEnabled(final boolean enabled){
		SwingUtilities.invokeLater(new Runnable(){
			public void run() {
				txtCounterReading.setEnabled(enabled);
			}
		});
	}

	public int getCounterReading() {
		// Integer.parseInt throws NumberFormatException when the field is empty, so callers must
		// handle that case.
		return Integer.parseInt(txtCounterReading.getText());
	}
	
	public static void main(String[] args) {
		// Demo entry point. It builds the panel on the event thread inside a 1024 by 768 frame
		// that exits the JVM on close.
		SwingUtilities.invokeLater(new Runnable(){
			public void run() {
				ServiceTicketCounterPanel serviceTicketCounterPanel = new ServiceTicketCounterPanel("TICKET1234", "COUNTER DESCRIPTION", 50);
				JFrame frame = new JFrame();
				frame.setSize(1024,768);
				frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				frame.getContentPane().add(serviceTicketCounterPanel);
				frame.setVisible(true);
			}
		});
	}
}
