/*
 * A Swing form for the split settings of a scheduled event, bound to a SplitScheduledEventInfo.
 * setDataModel registers the panel as the model's listener and fills the four controls on the
 * event thread through dataModelUpdated. getSplitScheduledEventInfo writes the split type, number
 * of splits and duration back into that same model and returns it, so a model must be bound first.
 * Unlike the full event panel, the form is built on a separate panel that is then added to this
 * one.
 */
package com.cms.plugin.servicetickets.ui.scheduledevent;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.ui.component.CmsComboBox;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsSpinner;
import com.cms.common.ui.component.CmsTextField;
import com.cms.plugin.servicetickets.ServiceTicketsTaskController;
import com.cms.plugin.servicetickets.models.SplitScheduledEventInfo;
import com.cms.plugin.servicetickets.ui.ServiceTicketComponentFactory;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.util.ResourceBundle;

import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;

/**
 * 
 * SplitScheduledEventPanel.java
 * 
 * Panel for displaying split scheduled event details
 * 
 * 
 * 
 */
public class SplitScheduledEventPanel extends CmsPanel implements
		CmsDataModelWrapper {

	/**
	 * Static but set in the constructor, because the static buildLabel reads it.
	 */
	private static ResourceBundle uiText;

	private CmsLabel lblEventId;
	private CmsLabel lblSplitType;
	private CmsLabel lblNumberOfSplits;
	private CmsLabel lblDuration;
	

	private CmsTextField txtEventId;
	private CmsComboBox cmbSplitType;
	private CmsSpinner spnNumberOfSplits;
	private CmsSpinner spnDuration;

	private SplitScheduledEventInfo infoModel;

	public SplitScheduledEventPanel() {
		uiText = ServiceTicketsTaskController.getBundle();

		lblEventId = buildLabel("eventID");
		lblSplitType = buildLabel("splitType");
		lblNumberOfSplits = buildLabel("numberOfSplits");
		lblDuration = buildLabel("duration");

		txtEventId = new CmsTextField(9);
		txtEventId.setEnabled(false);
		
		cmbSplitType = ServiceTicketComponentFactory
				.getParentSplitTypeComboBox();
		
		// Integer spinner models starting at 0, so getValue returns an Integer, which
		// updatetModelFromUI casts.
		spnNumberOfSplits = new CmsSpinner(new SpinnerNumberModel(0, 0, 99, 1));
		spnDuration = new CmsSpinner(new SpinnerNumberModel(0, 0, 9999, 1));

		init();
	}

	/**
	 * The previous model is unregistered before the new one is bound; null or any other type is
	 * ignored.
	 */
	@Override
	public void setDataModel(CmsDataModel model) {
		if (model instanceof SplitScheduledEventInfo) {
			if (infoModel != null) {
				infoModel.removeDataModelListener(this);
			}
			this.infoModel = (SplitScheduledEventInfo) model;
			infoModel.addDataModelListener(this);
			dataModelUpdated();
		}

	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.cms.common.data.CmsDataModelWrapper#dataModelUpdated()
	 */
	@Override
	public void dataModelUpdated() {
		// Always deferred to the event thread, and it reads infoModel when it runs.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				txtEventId.setText(Integer.toString(infoModel.getEventId()));
				cmbSplitType.setSelectedItem(infoModel.getType());
				spnNumberOfSplits.setValue(infoModel.getNumberOfSplits());
				spnDuration.setValue(infoModel.getDuration());
			}
		});
	}

	/**
	 * Requires a bound infoModel. A missing split type leaves the model's type unchanged, while
	 * both spinner values are always written.
	 */
	private void updatetModelFromUI() {
		if (cmbSplitType.getSelectedItem() != null) {
			cmbSplitType.getSelectedItem();
			String splitType = cmbSplitType.getSelectedItem().toString();
			infoModel.setType(splitType);
		}
		
		infoModel.setNumberOfSplits((Integer) spnNumberOfSplits.getValue());
		infoModel.setDuration((Integer) spnDuration.getValue());
		
	}

	/**
	 * Gets the SplitScheduledEventInfo with the current data in the panel.
	 * 
	 * @return SplitScheduledEventInfo
	 */
	public SplitScheduledEventInfo getSplitScheduledEventInfo() {
		// Returns the bound instance itself, updated from the controls.
		updatetModelFromUI();
		return infoModel;
	}

	private static final CmsLabel buildLabel(String key) {
		return new CmsLabel(uiText.getString(key) + ":");
	}

	private void init() {
		// The split type combo spans the three 50dlu columns 3 to 5. Odd rows hold the four
		// fields, and the even rows are 3dlu gaps.
		FormLayout layout = new FormLayout("90dlu, 3dlu,50dlu,50dlu,50dlu",
				"p,3dlu, p,3dlu, p,3dlu, p");
		CellConstraints cc = new CellConstraints();

		// Without a target container the builder creates its own panel, which is added to this one
		// at the end of init.
		PanelBuilder builder = new PanelBuilder(layout);

		builder.add(lblEventId, cc.xy(1, 1));
		builder.add(txtEventId, cc.xy(3, 1));

		builder.add(lblSplitType, cc.xy(1, 3));
		builder.add(cmbSplitType, cc.xyw(3, 3, 3));

		builder.add(lblNumberOfSplits, cc.xy(1, 5));
		builder.add(spnNumberOfSplits, cc.xy(3, 5));

		builder.add(lblDuration, cc.xy(1, 7));
		builder.add(spnDuration, cc.xy(3, 7));

		add(builder.getPanel());

	}

	/**
	 * Enables/Disables the UI based on the passed parameter.
	 * 
	 * @param enabled
	 */
	public void enableUI(final boolean enabled) {
		// The event id field is not touched here, so it stays disabled.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				cmbSplitType.setEnabled(enabled);
				spnNumberOfSplits.setEnabled(enabled);
				spnDuration.setEnabled(enabled);
			}
		});
	}

}
