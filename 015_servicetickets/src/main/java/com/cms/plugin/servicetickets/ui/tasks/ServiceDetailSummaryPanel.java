/*
 * Shows a read-only header for one ServiceDetail, with the sequence, from-procedure, work code and
 * first description line in a two-by-two grid. The panel listens to its model from construction
 * on, and each model update refills the four fields on the event dispatch thread. setDataModel
 * moves the listener to a new ServiceDetail and refreshes the fields.
 */
package com.cms.plugin.servicetickets.ui.tasks;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.ui.component.CmsComboBox;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsTextField;
import com.cms.plugin.servicetickets.ServiceTicketsTaskController;
import com.cms.plugin.servicetickets.models.ServiceDetail;
import com.cms.plugin.servicetickets.ui.AbstractViewPanel;
import com.cms.plugin.servicetickets.ui.ServiceTicketComponentFactory;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.util.ResourceBundle;

import javax.swing.SwingUtilities;

public class ServiceDetailSummaryPanel extends AbstractViewPanel implements CmsDataModelWrapper {

	private ServiceDetail model;

	/**
	 * Static, and reassigned on each construction; buildLabel reads it, so it is set before the
	 * labels are built.
	 */
	private static ResourceBundle uiText;

	private CmsLabel lblSequence;
	private CmsLabel lblFromProcedure;
	private CmsLabel lblWorkCode;
	private CmsLabel lblDescription;

	private CmsTextField txtSequence;
	private CmsTextField txtFromProcedure;
	private CmsComboBox cmbWorkCode;
	private CmsTextField txtDesc1;

	/**
	 * The model must not be null, because the listener is added to it at once. The first refresh
	 * is queued after init, so the fields stay empty until the event dispatch thread runs it.
	 */
	public ServiceDetailSummaryPanel(ServiceDetail model) {
		super();
		uiText = ServiceTicketsTaskController.getBundle();

		this.model = model;
		model.addDataModelListener(this);

		lblSequence = buildLabel("sequence");
		lblFromProcedure = buildLabel("fromProcedure");
		lblWorkCode = buildLabel("workCode");
		lblDescription = buildLabel("description");

		// Input
		txtSequence = new CmsTextField(3);
		txtFromProcedure = new CmsTextField(10);
		txtDesc1 = new CmsTextField(30);
		cmbWorkCode = ServiceTicketComponentFactory.getWorkCodeComboBox();

		// Every field is disabled, which makes the panel display-only; nothing here reads the
		// fields back.
		txtSequence.setEnabled(false);
		txtFromProcedure.setEnabled(false);
		txtDesc1.setEnabled(false);
		cmbWorkCode.setEnabled(false);

		init();
		dataModelUpdated();
	}

	/**
	 * Each row holds two label/field pairs, in columns 1 to 3 and 5 to 7, with a 10dlu spacer in
	 * column 4 between them. Rows 1 and 3 hold content, with a 3dlu gap in row 2.
	 */
	private void init() {
		// Build Panel
		FormLayout layout = new FormLayout( //
				"100dlu, 3dlu,130dlu,10dlu,100dlu, 3dlu,130dlu", // columns
				"p, 3dlu, p"); // rows
		CellConstraints cc = new CellConstraints();
		PanelBuilder builder = new PanelBuilder(this, layout);

		builder.add(lblSequence, cc.xy(1, 1));
		builder.add(txtSequence, cc.xy(3, 1));
		builder.add(lblFromProcedure, cc.xy(5, 1));
		builder.add(txtFromProcedure, cc.xy(7, 1));
		builder.add(lblWorkCode, cc.xy(1, 3));
		builder.add(cmbWorkCode, cc.xy(3, 3));
		builder.add(lblDescription, cc.xy(5, 3));
		builder.add(txtDesc1, cc.xy(7, 3));

	}

	private static final CmsLabel buildLabel(String key) {
		return new CmsLabel(uiText.getString(key) + ":");
	}

	public void dataModelUpdated() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				txtSequence.setText(Integer.toString(model.getSequence()));
				txtFromProcedure.setText(model.getFromProcedure());
				txtDesc1.setText(model.getDescriptionLine1());
				cmbWorkCode.setSelectedItem(model.getWorkCode());
			}
		});
	}

	@Override
	public void setDataModel(CmsDataModel model) {
		// An argument that is not a ServiceDetail is ignored, and the current model stays
		// attached.
		if (model instanceof ServiceDetail) {
			if (this.model != null) {
				this.model.removeDataModelListener(this);
			}

			this.model = (ServiceDetail) model;
			this.model.addDataModelListener(this);
			dataModelUpdated();
		}
	}

}
