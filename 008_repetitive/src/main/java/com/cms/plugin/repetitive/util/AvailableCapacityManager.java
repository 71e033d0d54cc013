/*
 * Shows two views in turn inside one CmsDialog: a time-range table with Schedule and Done buttons,
 * and a part-run list with OK and Cancel buttons. Schedule switches to the part view only when a
 * time range row is selected. OK sends a request to schedule the chosen part in the chosen range,
 * then goes back to the time-range view. setResource must be called before scheduling, because the
 * request uses the stored resource. Done and closing the window both call requestSucceeded on
 * every registered NewResponseListener.
 */
package com.cms.plugin.repetitive.util;

import com.cms.common.dates.TimeRange;
import com.cms.common.resource.BasicResource;
import com.cms.common.scheduler_refactored.core.PartRunInfo;
import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.DialogPanel;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsDialog;
import com.cms.plugin.data.newreq.NewResponseListener;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.repetitive.RepetitiveRequestFactory;
import com.cms.plugin.repetitive.RepetitiveTaskController;
import com.cms.plugin.repetitive.core.RepetitiveResource;
import com.cms.production.models.ResourceScheduleListener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

@SuppressWarnings("nls")
public class AvailableCapacityManager extends DialogPanel {
	/**
	 * Owning dialog: the parent for the message boxes, hidden by Done, and given two window
	 * listeners.
	 */
	private CmsDialog parentDialog;

	private AvailableTimeRangesPanel timeRangesPanel = new AvailableTimeRangesPanel();

	private PartRunInfoPanel partRunInfoPanel = new PartRunInfoPanel();

	private ButtonBar scheduleDoneButtonBar = new ButtonBar(0);

	private ButtonBar okCancelButtonBar = new ButtonBar(0);

	/**
	 * Null until setResource is called; schedulePartInTimeRange passes it straight to the request
	 * factory.
	 */
	private BasicResource resource;

	private ResourceBundle uiText = null;

	public AvailableCapacityManager(CmsDialog parentDialog) {
		super();

		this.parentDialog = parentDialog;

		// return to the time range view when the dialog is closed
		parentDialog.addWindowListener(new WindowAdapter() {

			// Resets the view on close, so the dialog reopens on the time-range table even if it
			// was closed from the part view.
			public void windowClosing(WindowEvent we) {

				setContentArea(timeRangesPanel);
				setButtonBar(scheduleDoneButtonBar);

				revalidate();
				repaint();
			}

		});

		init();
	}

	/**
	 * Refreshes both views for the new resource; the time-range panel loads its rows through a
	 * request it dispatches itself.
	 */
	public void setResource(RepetitiveResource resource) {
		this.resource = resource;

		timeRangesPanel.updateModel(resource);

		partRunInfoPanel.updateModel(resource.getPartRunInfoList());
	}

	/**
	 * uiText must be loaded before either bar is built, because the button labels and messages are
	 * read from it.
	 */
	private void init() {
		uiText = RepetitiveTaskController.getBundle();
		buildScheduleDoneButtonBar();
		buildOKCancelButtonBar();

		setContentArea(timeRangesPanel);
		setButtonBar(scheduleDoneButtonBar);
	}

	private void buildScheduleDoneButtonBar() {
		CmsButton scheduleButton = new CmsButton(uiText.getString("schedule"));
		CmsButton doneButton = new CmsButton(uiText.getString("done"));

		scheduleButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent ae) {

				// assure that something has been selected
				timeRangesPanel.selectionMade();
				// The selection is read from the snapshot that selectionMade just took, so an
				// unselected table gives null here and shows the message instead of switching
				// views.
				if (timeRangesPanel.getSelectedTimeRange() == null) { // nothing
					// selected
					JOptionPane.showMessageDialog(parentDialog, uiText.getString("noAvailableCapacityTimeRangeHasBeenSelected"),
							uiText.getString("capacityManager"), JOptionPane.INFORMATION_MESSAGE);

				} else {
					setContentArea(partRunInfoPanel);
					setButtonBar(okCancelButtonBar);

					revalidate();
					repaint();
				}
			}

		});

		doneButton.addActionListener(new ActionListener() {

			// Hides the dialog first, then notifies every NewResponseListener that the session
			// succeeded.
			public void actionPerformed(ActionEvent ae) {
				parentDialog.setVisible(false);
				NewResponseListener[] listeners = listenerList.getListeners(NewResponseListener.class);
				for (int j = 0; j < listeners.length; j++)
					listeners[j].requestSucceeded();
			}

		});

		// notify the listeners when the dialog window is closed
		parentDialog.addWindowListener(new WindowAdapter() {

			// Closing fires this listener and the view-reset listener added in the constructor, so
			// listeners are notified whether the user clicks Done or closes the window.
			public void windowClosing(WindowEvent windowEvent) {
				NewResponseListener[] listeners = listenerList.getListeners(NewResponseListener.class);
				for (int j = 0; j < listeners.length; j++)
					listeners[j].requestSucceeded();
			}

		});

		scheduleDoneButtonBar.addButton(scheduleButton);
		scheduleDoneButtonBar.addButton(doneButton);
		scheduleDoneButtonBar.build();
	}

	private void buildOKCancelButtonBar() {
		CmsButton okButton = new CmsButton("OK");
		CmsButton cancelButton = new CmsButton(uiText.getString("cancel"));

		okButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent ae) {

				// Same snapshot-then-read pattern as Schedule: an empty part selection yields null
				// and keeps the part view open.
				partRunInfoPanel.selectionMade();
				PartRunInfo selectedPart = partRunInfoPanel.getSelectedPart();
				if (selectedPart == null) {

					JOptionPane.showMessageDialog(parentDialog, uiText.getString("noPartHasBeenSelected"), uiText.getString("capacityManager"), JOptionPane.INFORMATION_MESSAGE);

				} else {
					// This is the range that was snapshotted when Schedule was pressed; it stays
					// stored in the time-range panel while the part view is shown.
					TimeRange timeRange = timeRangesPanel.getSelectedTimeRange();
					schedulePartInTimeRange(selectedPart, timeRange);

					setContentArea(timeRangesPanel);
					setButtonBar(scheduleDoneButtonBar);

					revalidate();
					repaint();

				}
			}

		});

		cancelButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent ae) {
				setContentArea(timeRangesPanel);
				setButtonBar(scheduleDoneButtonBar);

				revalidate();
				repaint();
			}

		});

		okCancelButtonBar.addButton(okButton);
		okCancelButtonBar.addButton(cancelButton);
		okCancelButtonBar.build();
	}

	/**
	 * Builds the request from the time-range table model, the resource, the part and the range,
	 * then dispatches it; the view goes back to the time ranges without waiting for a response.
	 */
	private void schedulePartInTimeRange(PartRunInfo partRunInfo, TimeRange selectedTimeRange) {

		// create a new request
		Request request = RepetitiveRequestFactory.getSchedulePartInTimeRangeRequest(timeRangesPanel.getWrapper(), resource, partRunInfo, selectedTimeRange);

		// dispatch the request
		RequestResponseDispatcher.dispatchRequest(request);
	}

	/**
	 * All listener types share one listenerList, and lookups are by class, so these are kept apart
	 * from the NewResponseListeners.
	 */
	public void addResourceScheduleListener(ResourceScheduleListener scheduleListener) {
		listenerList.add(ResourceScheduleListener.class, scheduleListener);
	}

	public void removeResourceScheduleListener(ResourceScheduleListener scheduleListener) {
		listenerList.remove(ResourceScheduleListener.class, scheduleListener);
	}

	/**
	 * Add a NewResponseListener Object as a listener.
	 */
	public void addNewResponseListener(NewResponseListener listener) {
		listenerList.add(NewResponseListener.class, listener);
	}

	/**
	 * Remove a NewResponseListener Object from the listener.
	 */
	public void removeNewResponseListener(NewResponseListener listener) {
		listenerList.remove(NewResponseListener.class, listener);
	}
}
