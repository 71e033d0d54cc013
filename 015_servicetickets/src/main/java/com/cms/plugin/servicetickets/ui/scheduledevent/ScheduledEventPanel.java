/*
 * A Swing form that shows one bound ServiceTicketScheduledEvent and writes the user's edits back
 * into it. setDataModel binds an event, registers the panel as its listener and refreshes every
 * control on the event thread through dataModelUpdated; a ScheduledEventTechnicianInfo passed the
 * same way refreshes only the service category and the rates. getScheduledEvent copies the
 * editable controls into the bound event and returns it, so an event must be bound first.
 * Technician selections are passed on to registered listeners, and the override-rates check box
 * decides whether the two rate fields can be edited.
 */
package com.cms.plugin.servicetickets.ui.scheduledevent;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.ui.DoubleDocument;
import com.cms.common.ui.component.CmsCheckBox;
import com.cms.common.ui.component.CmsComboBox;
import com.cms.common.ui.component.CmsComboBoxModel;
import com.cms.common.ui.component.CmsDateControl;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsTextField;
import com.cms.common.ui.component.CmsTimeControl;
import com.cms.common.ui.component.InsetPanel;
import com.cms.plugin.servicetickets.ServiceTicketsTaskController;
import com.cms.plugin.servicetickets.models.ScheduledEventTechnicianInfo;
import com.cms.plugin.servicetickets.models.ServiceTicketScheduledEvent;
import com.cms.plugin.servicetickets.ui.ServiceTicketComponentFactory;
import com.cms.plugin.servicetickets.util.FieldNumbers;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * 
 * ScheduledEventPanel.java
 * 
 * Panel for displaying scheduled event details
 * 
 * 
 * 
 */
public class ScheduledEventPanel extends InsetPanel implements
		CmsDataModelWrapper {

	/**
	 * Static but assigned in every constructor, because the static buildLabel reads it to look up
	 * label text.
	 */
	private static ResourceBundle uiText;

	private CmsLabel lblEventId;
	private CmsLabel lblScheduleType;
	private CmsLabel lblParentEventId;
	private CmsLabel lblParentSplitType;
	private CmsLabel lblManpower;
	private CmsLabel lblTimeEstimate;
	private CmsLabel lblTechnician;
	private CmsLabel lblScheduledStart;
	private CmsLabel lblTravelTimeEst;
	private CmsLabel lblServiceCategory;
	private CmsLabel lblOverrideRates;
	private CmsLabel lblLabourRate;
	private CmsLabel lblOvertimeRate;
	private CmsLabel lblStatus;

	private CmsTextField txtEventId;
	private CmsComboBox cmbScheduleType;
	private CmsTextField txtParentEventId;
	private CmsComboBox cmbParentSplitType;
	private CmsTextField txtManpower;
	private CmsTextField txtTimeEstimate;
	private CmsComboBox cmbTechnician;
	private CmsDateControl dcScheduledStartDate;
	private CmsTimeControl tcScheduledStartTime;
	private CmsTextField txtTravelTimeEstimate;
	private CmsComboBox cmbServiceCategory;
	private CmsCheckBox chkOverrideRates;
	private ItemListener chkOverrideRatesChangeListener;
	private CmsTextField txtLabourRate;
	private CmsTextField txtOvertimeRate;
	private CmsComboBox cmbStatus;

	private ServiceTicketScheduledEvent eventModel;

	/**
	 * Kept in registration order; ArrayList allows duplicates, so a listener added twice is called
	 * twice for each selection.
	 */
	private ArrayList<ItemListener> technicianChangedListeners = new ArrayList<ItemListener>();
	private ItemListener technicianChangedListener;

	public ScheduledEventPanel() {
		// Must run before the buildLabel calls below, which read this bundle.
		uiText = ServiceTicketsTaskController.getBundle();

		lblEventId = buildLabel("eventID");
		lblScheduleType = buildLabel("scheduleType");
		lblParentEventId = buildLabel("parentEventID");
		lblParentSplitType = buildLabel("parentSplitType");
		lblManpower = buildLabel("manpower");
		lblTimeEstimate = buildLabel("timeEstimate(hours)");
		lblTechnician = buildLabel("technician");
		lblScheduledStart = buildLabel("scheduledStart");
		lblTravelTimeEst = buildLabel("travelTimeEstimate");
		lblServiceCategory = buildLabel("serviceCategory");
		lblOverrideRates = buildLabel("overrideRates");
		lblLabourRate = buildLabel("labourRate");
		lblOvertimeRate = buildLabel("overtimeRate");
		lblStatus = buildLabel("status");

		// The event id, schedule type, parent id, parent split type, manpower and service category
		// controls are disabled here, and enableUI never enables them, so they stay read-only.
		txtEventId = new CmsTextField(9);
		txtEventId.setEnabled(false);
		cmbScheduleType = ServiceTicketComponentFactory
				.getScheduleTypeComboBox();
		cmbScheduleType.setEnabled(false);
		txtParentEventId = new CmsTextField(9);
		txtParentEventId.setEnabled(false);
		cmbParentSplitType = ServiceTicketComponentFactory
				.getParentSplitTypeComboBox();
		cmbParentSplitType.setEnabled(false);
		txtManpower = new CmsTextField(new DoubleDocument(3, 0));
		txtManpower.setEnabled(false);
		txtTimeEstimate = new CmsTextField(new DoubleDocument(3, 2));
		cmbTechnician = ServiceTicketComponentFactory
				.getTechnicianComboBox();
		// The selection setting is applied only when the factory's combo uses a CmsComboBoxModel;
		// any other model is left unchanged.
		if (cmbTechnician.getModel() instanceof CmsComboBoxModel) {
			((CmsComboBoxModel) cmbTechnician.getModel())
					.setSelectionAvailable(CmsComboBoxModel.EMPTY);
		}
		// Every item event from the technician combo goes through fireTechnicianChanged, which
		// decides what reaches the outside listeners.
		technicianChangedListener = new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent event) {
				fireTechnicianChanged(event);
			}
		};
		cmbTechnician.addItemListener(technicianChangedListener);

		dcScheduledStartDate = new CmsDateControl();
		tcScheduledStartTime = new CmsTimeControl(false);
		txtTravelTimeEstimate = new CmsTextField(new DoubleDocument(5, 2));
		cmbServiceCategory = ServiceTicketComponentFactory
				.getServiceCategoryComboBox();
		cmbServiceCategory.setEnabled(false);
		chkOverrideRates = new CmsCheckBox();
		// Each toggle of the check box re-evaluates whether the labour and overtime fields can be
		// edited.
		chkOverrideRatesChangeListener = new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent event) {
				overrideRateChanged();
			}
		};
		chkOverrideRates.addItemListener(chkOverrideRatesChangeListener);
		txtLabourRate = new CmsTextField(new DoubleDocument(11, 2));
		txtOvertimeRate = new CmsTextField(new DoubleDocument(11, 2));
		cmbStatus = ServiceTicketComponentFactory
				.getStatusComboBox("SCHEDEVENT");

		// Runs last because init places the components created above into the form.
		init();
	}

	/**
	 * Enables both rate fields exactly when the check box is ticked; a call from another thread
	 * posts itself to the event thread, so Swing state is changed only there.
	 */
	private void overrideRateChanged() {
		if (SwingUtilities.isEventDispatchThread()) {
			txtLabourRate.setEnabled(chkOverrideRates.isSelected());
			txtOvertimeRate.setEnabled(chkOverrideRates.isSelected());
		} else {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					overrideRateChanged();
				}
			});
		}
	}

	/**
	 * A new event replaces the bound one and the panel stops listening to the old one, so the old
	 * model's updates no longer overwrite the fields. Technician info is applied once and is not
	 * stored. Null and other types fall through both instanceof checks and are ignored.
	 */
	@Override
	public void setDataModel(CmsDataModel model) {
		if (model instanceof ServiceTicketScheduledEvent) {
			if (eventModel != null) {
				eventModel.removeDataModelListener(this);
			}
			this.eventModel = (ServiceTicketScheduledEvent) model;
			eventModel.addDataModelListener(this);
			dataModelUpdated();
		} else if (model instanceof ScheduledEventTechnicianInfo) {
			updateTechnicianChangedInfo((ScheduledEventTechnicianInfo) model);
		}

	}

	/**
	 * Changes only the controls; the bound event takes these values when getScheduledEvent next
	 * runs.
	 */
	private void updateTechnicianChangedInfo(
			final ScheduledEventTechnicianInfo info) {
		if (SwingUtilities.isEventDispatchThread()) {
			cmbServiceCategory.setSelectedItem(info.getServiceCategory());
			// When override is ticked, the rates the user entered are kept and the technician's
			// rates are ignored.
			if (!chkOverrideRates.isSelected()) {
				txtLabourRate.setText(Double.toString(info.getLabourRate()));
				txtOvertimeRate.setText(Double.toString(info.getOvertimeRate()));
			}
		} else {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					updateTechnicianChangedInfo(info);
				}
			});
		}

	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.cms.common.data.CmsDataModelWrapper#dataModelUpdated()
	 */
	@Override
	public void dataModelUpdated() {
		// Always deferred with invokeLater, even on the event thread, so the refresh runs after
		// the current event and reads eventModel at that time.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				txtEventId.setText(Integer.toString(eventModel.getEventId()));
				cmbScheduleType.setSelectedItem(eventModel.getType());
				txtParentEventId.setText(Integer.toString(eventModel
						.getParentEventId()));
				cmbParentSplitType.setSelectedItem(eventModel
						.getParentSplitType());
				txtManpower.setText(Double.toString(eventModel.getManpower()));
				txtTimeEstimate.setText(Double.toString(eventModel
						.getTimeEstimate()));
				// Setting the technician can fire the combo's item events, so technician listeners
				// may be notified during a refresh.
				cmbTechnician.setSelectedItem(eventModel.getTechnician());
				dcScheduledStartDate.setValue(eventModel
						.getScheduledStartDate());
				tcScheduledStartTime.setValue(eventModel
						.getScheduledStartTime());
				txtTravelTimeEstimate.setText(Double.toString(eventModel
						.getTravelTimeEstimate()));
				cmbServiceCategory.setSelectedItem(eventModel
						.getServiceCategory());
				// setSelected fires the check box listener only when the state changes, so the
				// explicit call below makes sure the rate fields match even when it does not.
				chkOverrideRates.setSelected(eventModel.isOverrideRates());
				txtLabourRate.setText(Double.toString(eventModel
						.getLabourRate()));
				txtOvertimeRate.setText(Double.toString(eventModel
						.getOvertimeRate()));
				cmbStatus.setSelectedItem(eventModel.getStatus());
				overrideRateChanged();
			}
		});
	}

	/**
	 * Copies the editable controls into eventModel, which must not be null. A combo with no
	 * selection leaves the model's value unchanged. Event id, parent fields and manpower are never
	 * written back.
	 */
	private void updateEventModel() {
		if (cmbScheduleType.getSelectedItem() != null) {
			cmbScheduleType.getSelectedItem();
			String scheduleType = cmbScheduleType.getSelectedItem().toString();
			eventModel.setType(scheduleType);
			eventModel.setType(cmbScheduleType.getSelectedItem().toString());
		}

		// A field that is empty or holds only a partial number counts as 0.
		eventModel.setTimeEstimate(FieldNumbers.parseDouble(txtTimeEstimate.getText()));

		if (cmbTechnician.getSelectedItem() != null) {
			eventModel.setTechnician(cmbTechnician.getSelectedItem().toString());
		}

		eventModel.setScheduledStartDate(dcScheduledStartDate.getValue());
		eventModel.setScheduledStartTime(tcScheduledStartTime.getValue());
		// Like the time estimate, this uses FieldNumbers.parseDouble.
		eventModel.setTravelTimeEstimate(FieldNumbers.parseDouble(txtTravelTimeEstimate.getText()));

		if (cmbServiceCategory.getSelectedItem() != null) {
			eventModel.setServiceCategory(cmbServiceCategory.getSelectedItem()
					.toString());
		}

		eventModel.setOverrideRates(chkOverrideRates.isSelected());
		// The rates are stored even when override is off, so rates filled in from technician info
		// are saved with the event.
		eventModel.setLabourRate(FieldNumbers.parseDouble(txtLabourRate.getText()));
		eventModel.setOvertimeRate(FieldNumbers.parseDouble(txtOvertimeRate.getText()));

		if (cmbStatus.getSelectedItem() != null) {
			eventModel.setStatus(cmbStatus.getSelectedItem().toString());
		}
	}

	/**
	 * Gets the ScheduledEventModel with the current data in the dialog.
	 * 
	 * @return ScheduledEventModel
	 */
	public ServiceTicketScheduledEvent getScheduledEvent() {
		// Changes and returns the bound instance itself, so the caller and this panel share one
		// object.
		updateEventModel();
		return eventModel;
	}

	/**
	 * Appends a colon to the bundle text. ResourceBundle.getString throws MissingResourceException
	 * if the key is absent.
	 */
	private static final CmsLabel buildLabel(String key) {
		return new CmsLabel(uiText.getString(key) + ":");
	}

	private void init() {
		// Labels go in column 1 and most controls in column 3. The time control sits in column 5,
		// and combos span columns 3 to 6. Odd rows 1 to 27 hold the 14 fields, and the even rows
		// are 3dlu gaps.
		FormLayout layout = new FormLayout("90dlu, 3dlu,p, 3dlu,p,50dlu",
				"p,3dlu, p,3dlu, p,3dlu, p,3dlu, p,3dlu, p,3dlu, p,3dlu, p,"
						+ "3dlu, p,3dlu, p,3dlu, p,3dlu, p,3dlu, p,3dlu, p");
		CellConstraints cc = new CellConstraints();

		// This builder lays the components out directly on this panel rather than on a new one.
		PanelBuilder builder = new PanelBuilder(this, layout);

		builder.add(lblEventId, cc.xy(1, 1));
		builder.add(txtEventId, cc.xy(3, 1));

		builder.add(lblScheduleType, cc.xy(1, 3));
		builder.add(cmbScheduleType, cc.xyw(3, 3, 4));

		builder.add(lblParentEventId, cc.xy(1, 5));
		builder.add(txtParentEventId, cc.xy(3, 5));

		builder.add(lblParentSplitType, cc.xy(1, 7));
		builder.add(cmbParentSplitType, cc.xyw(3, 7, 4));

		builder.add(lblManpower, cc.xy(1, 9));
		builder.add(txtManpower, cc.xy(3, 9));

		builder.add(lblTimeEstimate, cc.xy(1, 11));
		builder.add(txtTimeEstimate, cc.xy(3, 11));

		builder.add(lblTechnician, cc.xy(1, 13));
		builder.add(cmbTechnician, cc.xyw(3, 13, 4));

		builder.add(lblScheduledStart, cc.xy(1, 15));
		builder.add(dcScheduledStartDate, cc.xy(3, 15));
		builder.add(tcScheduledStartTime, cc.xy(5, 15));

		builder.add(lblTravelTimeEst, cc.xy(1, 17));
		builder.add(txtTravelTimeEstimate, cc.xy(3, 17));

		builder.add(lblServiceCategory, cc.xy(1, 19));
		builder.add(cmbServiceCategory, cc.xyw(3, 19, 4));

		builder.add(lblOverrideRates, cc.xy(1, 21));
		builder.add(chkOverrideRates, cc.xy(3, 21));

		builder.add(lblLabourRate, cc.xy(1, 23));
		builder.add(txtLabourRate, cc.xy(3, 23));

		builder.add(lblOvertimeRate, cc.xy(1, 25));
		builder.add(txtOvertimeRate, cc.xy(3, 25));

		builder.add(lblStatus, cc.xy(1, 27));
		builder.add(cmbStatus, cc.xyw(3, 27, 4));

	}

	/**
	 * Enables/Disables the UI based on the passed parameter.
	 * 
	 * @param enabled
	 */
	public void enableUI(final boolean enabled) {
		// Deferred to the event thread. A rate field is enabled only when enabled is true and
		// override is ticked; for example, enableUI(true) with override unticked leaves both rate
		// fields disabled.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				txtTimeEstimate.setEnabled(enabled);
				cmbTechnician.setEnabled(enabled);
				dcScheduledStartDate.setEnabled(enabled);
				tcScheduledStartTime.setEnabled(enabled);
				txtTravelTimeEstimate.setEnabled(enabled);
				chkOverrideRates.setEnabled(enabled);
				txtLabourRate.setEnabled(enabled
						&& chkOverrideRates.isSelected());
				txtOvertimeRate.setEnabled(enabled
						&& chkOverrideRates.isSelected());
				cmbStatus.setEnabled(enabled);
			}
		});

	}

	/**
	 * For testing purposes only.
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		// Shows the panel with no data model bound, so the controls keep their initial values.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				ScheduledEventPanel panel = new ScheduledEventPanel();

				JFrame frame = new JFrame();
				frame.setSize(1024, 768);
				frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				frame.getContentPane().add(panel);
				frame.setVisible(true);
			}
		});
	}

	public void addTechnicianChangedListener(ItemListener listener) {
		technicianChangedListeners.add(listener);
	}

	/**
	 * ArrayList.remove(Object) drops only the first equal entry, so a listener added twice must be
	 * removed twice.
	 */
	public void removeTechnicianChangedListener(ItemListener listener) {
		technicianChangedListeners.remove(listener);
	}

	private void fireTechnicianChanged(ItemEvent event) {
		// A technician change fires a DESELECTED event for the old item and a SELECTED event for
		// the new one. Only the SELECTED event passes, so listeners hear about each change once.
		if (event.getStateChange() == ItemEvent.SELECTED) {
			for (ItemListener listener : technicianChangedListeners) {
				listener.itemStateChanged(event);
			}
		}
	}

}
