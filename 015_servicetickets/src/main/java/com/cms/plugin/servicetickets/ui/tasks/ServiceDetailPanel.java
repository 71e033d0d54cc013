/*
 * Edits one ServiceDetail task in a single-column form of labels and fields. setDataModel attaches
 * the panel as a listener on the model and fills the fields, and every later model change refills
 * them on the event dispatch thread through dataModelUpdated. getUpdatedInfo works the other way:
 * it copies the field values back into that same model object and returns it, so setDataModel must
 * be called first. The sequence and from-procedure fields are for display only.
 */
package com.cms.plugin.servicetickets.ui.tasks;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.ui.DoubleDocument;
import com.cms.common.ui.GenericDocument;
import com.cms.common.ui.component.CmsCheckBox;
import com.cms.common.ui.component.CmsComboBox;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsTextField;
import com.cms.plugin.servicetickets.ServiceTicketsTaskController;
import com.cms.plugin.servicetickets.models.ServiceDetail;
import com.cms.plugin.servicetickets.ui.ServiceTicketComponentFactory;
import com.cms.plugin.servicetickets.ui.ServiceTicketContentPanel;
import com.cms.plugin.servicetickets.util.FieldNumbers;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class ServiceDetailPanel extends ServiceTicketContentPanel implements CmsDataModelWrapper {

	/**
	 * Static, and reassigned in each constructor before buildLabel, which reads it, is first
	 * called.
	 */
	private static ResourceBundle uiText;

	private CmsLabel lblSequence;
	private CmsLabel lblFromProcedure;
	private CmsLabel lblWorkCode;
	private CmsLabel lblDescription;
	private CmsLabel lblManpower;
	private CmsLabel lblTimeEstimate;
	private CmsLabel lblWarrantyTask;
	private CmsLabel lblStatus;

	// Left
	private CmsTextField txtSequence;
	private CmsTextField txtFromProcedure;
	private CmsComboBox cmbWorkCode;
	private CmsTextField txtDesc1;
	private CmsTextField txtDesc2;
	private CmsTextField txtDesc3;
	private CmsTextField txtManpower;
	private CmsTextField txtTimeEstimate;
	private CmsCheckBox chkWarrantyTask;
	private CmsComboBox cmbStatus;

	/**
	 * The detail being edited. It is null until setDataModel receives a ServiceDetail, and
	 * getUpdatedInfo writes into it directly.
	 */
	private ServiceDetail model;

	public ServiceDetailPanel() {
		uiText = ServiceTicketsTaskController.getBundle();

		lblSequence = buildLabel("sequence");
		lblFromProcedure = buildLabel("fromProcedure");
		lblWorkCode = buildLabel("workCode");
		lblDescription = buildLabel("description");
		lblManpower = buildLabel("manpower");
		lblTimeEstimate = buildLabel("timeEstimate(hours)");
		lblWarrantyTask = buildLabel("warrantyTask");
		lblStatus = buildLabel("status");

		// Input
		txtSequence = new CmsTextField(3);
		// Sequence and from-procedure are disabled here, and setEnabled never touches them, so
		// they stay read-only however the panel is toggled.
		txtSequence.setEnabled(false);
		txtFromProcedure = new CmsTextField(10);
		txtFromProcedure.setEnabled(false);
		cmbWorkCode = ServiceTicketComponentFactory.getWorkCodeComboBox();
		txtDesc1 = new CmsTextField(new GenericDocument(30, false));
		txtDesc2 = new CmsTextField(new GenericDocument(30, false));
		txtDesc3 = new CmsTextField(new GenericDocument(30, false));
		txtManpower = new CmsTextField(new DoubleDocument(3, 0));
		txtTimeEstimate = new CmsTextField(new DoubleDocument(3, 2));
		chkWarrantyTask = new CmsCheckBox();
		cmbStatus = ServiceTicketComponentFactory.getStatusComboBox("TASK");

		init();
	}

	/**
	 * Queued with invokeLater so it may be called from any thread; the change takes effect after
	 * this method returns.
	 */
	public void setEnabled(final boolean enabled) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				cmbWorkCode.setEnabled(enabled);
				txtDesc1.setEnabled(enabled);
				txtDesc2.setEnabled(enabled);
				txtDesc3.setEnabled(enabled);
				txtManpower.setEnabled(enabled);
				txtTimeEstimate.setEnabled(enabled);
				chkWarrantyTask.setEnabled(enabled);
				cmbStatus.setEnabled(enabled);
			}
		});
	}

	/**
	 * Looks the key up in uiText and appends a colon, so uiText must be set before the first call.
	 */
	private static final CmsLabel buildLabel(String key) {
		return new CmsLabel(uiText.getString(key) + ":");
	}

	/**
	 * Rows alternate a preferred-height row with a 3dlu gap, so the ten content rows sit at the
	 * odd indices 1 to 19, with labels in column 1 and fields in column 3. The description takes
	 * three content rows (7, 9 and 11) under a single label in row 7.
	 */
	private void init() {
		// Build Panel
		FormLayout layout = new FormLayout( //
				"100dlu, 3dlu,130dlu", // columns
				"p,3dlu, p,3dlu, p,3dlu, p,3dlu, p,3dlu, p,3dlu, p,3dlu, p,3dlu, p,3dlu, p,"); // rows
		CellConstraints cc = new CellConstraints();
		PanelBuilder builder = new PanelBuilder(this, layout);

		// Left
		builder.add(lblSequence, cc.xy(1, 1));
		builder.add(txtSequence, cc.xy(3, 1));
		builder.add(lblFromProcedure, cc.xy(1, 3));
		builder.add(txtFromProcedure, cc.xy(3, 3));
		builder.add(lblWorkCode, cc.xy(1, 5));
		builder.add(cmbWorkCode, cc.xy(3, 5));
		builder.add(lblDescription, cc.xy(1, 7));
		builder.add(txtDesc1, cc.xy(3, 7));
		builder.add(txtDesc2, cc.xy(3, 9));
		builder.add(txtDesc3, cc.xy(3, 11));
		builder.add(lblManpower, cc.xy(1, 13));
		builder.add(txtManpower, cc.xy(3, 13));
		builder.add(lblTimeEstimate, cc.xy(1, 15));
		builder.add(txtTimeEstimate, cc.xy(3, 15));
		builder.add(lblWarrantyTask, cc.xy(1, 17));
		builder.add(chkWarrantyTask, cc.xy(3, 17));
		builder.add(lblStatus, cc.xy(1, 19));
		builder.add(cmbStatus, cc.xy(3, 19));

	}

	// Populate data
	@Override
	public void setDataModel(CmsDataModel model) {
		// An argument that is not a ServiceDetail is ignored, and the current model stays
		// attached. The listener is removed from the old model first so that the old model no
		// longer refreshes this panel.
		if (model instanceof ServiceDetail) {
			if (this.model != null) {
				this.model.removeDataModelListener(this);
			}

			this.model = (ServiceDetail) model;
			this.model.addDataModelListener(this);
			dataModelUpdated();
		}
	}

	/**
	 * Reads the model when the queued task runs, not when it is queued, so repeated calls show the
	 * latest values. Numbers go through Integer.toString and Double.toString, so a manpower of 2
	 * shows as "2.0".
	 */
	public void dataModelUpdated() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// Input
				txtSequence.setText(Integer.toString(model.getSequence()));
				txtFromProcedure.setText(model.getFromProcedure());
				cmbWorkCode.setSelectedItem(model.getWorkCode());
				txtDesc1.setText(model.getDescriptionLine1());
				txtDesc2.setText(model.getDescriptionLine2());
				txtDesc3.setText(model.getDescriptionLine3());
				txtManpower.setText(Double.toString(model.getManpower()));
				txtTimeEstimate.setText(Double.toString(model.getTimeEstimate()));
				chkWarrantyTask.setSelected(model.isWarrantyTask());
				cmbStatus.setSelectedItem(model.getStatus());

				revalidate();
			}
		});
	}

	/**
	 * Call only after a model has been set through setDataModel. The sequence field must hold an
	 * integer and both combo boxes must have a selection, or the parse and toString calls throw.
	 * From-procedure is not copied back.
	 */
	public ServiceDetail getUpdatedInfo() {
		// Input
		model.setSequence(Integer.parseInt(txtSequence.getText()));
		model.setWorkCode(cmbWorkCode.getSelectedItem().toString());
		model.setDescriptionLine1(txtDesc1.getText());
		model.setDescriptionLine2(txtDesc2.getText());
		model.setDescriptionLine3(txtDesc3.getText());
		// A field that is empty or holds only a partial number counts as 0.
		model.setManpower(FieldNumbers.parseDouble(txtManpower.getText()));
		model.setTimeEstimate(FieldNumbers.parseDouble(txtTimeEstimate.getText()));
		model.setWarrantyTask(chkWarrantyTask.isSelected());
		model.setStatus(cmbStatus.getSelectedItem().toString());

		return model;
	}

	////////////////////////////////////////////
	// test
	public static void main(String[] args) {
		// Opens the panel without a model in a 1024x768 frame that ends the JVM when it is closed,
		// so the fields stay empty.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				ServiceDetailPanel sdp = new ServiceDetailPanel();

				JFrame f = new JFrame();
				f.setSize(1024, 768);
				f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				f.getContentPane().add(sdp);
				f.setVisible(true);
			}
		});
	}

}
