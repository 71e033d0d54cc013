/*
 * Builds the Capacity Conflict Monitor panel and links its view to the controller, turning table
 * clicks and popup-menu choices into controller calls. init must run before any other method,
 * because it creates the actions, the view and the panel that the other methods use. Picking a
 * production on the whiteboard clears the old time ranges and asks the controller for new
 * available times. A popup then moves that production to the start or end of a chosen free range.
 * sendRequest and notifyReceivedData keep a count of pending data-model wrappers and keep the UI
 * disabled until that count returns to zero.
 */
package com.cms.plugin.repetitive.util.capacityconflictmontior.tasks;

import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.dates.TimeRange;
import com.cms.common.resource.BasicResource;
import com.cms.common.resource.BasicResourceList;
import com.cms.common.scheduler_refactored.RequestListener;
import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.DialogPanel;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsDialog;
import com.cms.common.ui.component.CmsTableSelectionListener;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.common.ui.util.EDTRunner;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.repetitive.models.ResourceTimeRangeJoin;
import com.cms.plugin.repetitive.util.capacityconflictmontior.models.CapacityConflict;
import com.cms.plugin.repetitive.util.capacityconflictmontior.ui.CapacityConflictMonitorView;
import com.cms.production.SchedulerRequestFactory;
import com.cms.production.core.PlannedProduction;
import com.cms.production.core.WhiteBoardResource;
import com.cms.production.core.WorkOrderBOMProblemList;
import com.cms.production.models.WhiteBoardListener;
import com.cms.production.models.WhiteBoardTableModel;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * This class perform the task for finding the canacity conflicts and providing solution for them
 */
public class CapacityConflictMonitorTask extends AbstractCapacityConflictMonitorTask implements RequestListener{

	/**
	 * Static, so every instance shares the one bundle that the controller supplies for the labels.
	 */
	private static final ResourceBundle uiText = CapacityConflictMonitorTaskController.getResourceBundle();
	private CmsDialog dialog;
	private AbstractAction actnViewConflicts;
	private AbstractAction actnClose;
	private DialogPanel dialogPanel;
	private CapacityConflictMonitorView mainView;
	/**
	 * Number of data-model wrappers still waiting for data; the buttons and the view stay disabled
	 * while it is above zero.
	 */
	private int dataModelWrapperCount= 0;
	/**
	 * This method is constructor for Capacity Conflict Monitor Task
	 * @param -CapacityConflictMonitorTaskController controller
	 * @param -CmsDialog dialog
	 */
	public CapacityConflictMonitorTask( CapacityConflictMonitorTaskController controller, CmsDialog dialog) {
		super(controller);
		this.dialog = dialog;
	}


	/*
	  This method performs the following tasks:
	 * 1) Initialize the panel which is used as main panel in Capacity Conflict Monitor
	 * 2) Add action listeners to button
	 */
	@Override
	public void init() {

		// The same selector key is passed to each request that getAvailableTimesRequest builds.
		SelectorFactory.registerPlugin(SelectorFactory.REPETITIVE_SCHEDULER_CONFLICT_MONITOR, this);

		actnViewConflicts = new AbstractAction(uiText.getString("viewConflicts")) { //$NON-NLS-1$
			public void actionPerformed(ActionEvent e) {
				controller.displayFindConflictsDialog();
			}
		};

		actnClose = new AbstractAction(uiText.getString("close")){
			public void actionPerformed(ActionEvent e) {
				// Closing sends a WINDOW_CLOSING event instead of disposing the dialog directly,
				// so the dialog's window listeners run just as they do for the title-bar close
				// button.
				dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
			}
		};


		ButtonBar buttonBar = new ButtonBar(1);
		buttonBar.addButton(new CmsButton(actnViewConflicts));
		buttonBar.addButton(new CmsButton(actnClose));
		buttonBar.build();

		//Right click popup menu for conflicts table
		final JPopupMenu conflictsMenu = new JPopupMenu();
		AbstractAction actnSelect = new AbstractAction(uiText.getString("select")) {
			public void actionPerformed(ActionEvent e) {
				conflictSelected();
			}
		};
		conflictsMenu.add(new JMenuItem(actnSelect));
		CmsTableSelectionListener conflictsListener = new CmsTableSelectionListener() {
				public void rightClick(Point p) {
					// The menu only appears when a conflict is selected, so its Select item always
					// has a conflict to open.
					if (mainView.getSelectedConflict() != null)
						mainView.showMenuOnConflictsTable(conflictsMenu, p);
				}
				public void doubleClick(Point p) {conflictSelected();}
				public void listSelectionChanged() {}
		};

		AbstractAction actnMoveToStart = new AbstractAction(uiText.getString("moveToStart")){ //$NON-NLS-1$
			public void actionPerformed(ActionEvent e) {
				// "F" sets the production's sequence start date to the start of the selected
				// range; "B" below sets its completion date to the range end.
				rescheduleProduction("F");	//$NON-NLS-1$
			}
		};
		AbstractAction actnMoveToEnd = new AbstractAction(uiText.getString("moveToEnd")) { //$NON-NLS-1$
			public void actionPerformed(ActionEvent e) {
				rescheduleProduction("B");	//$NON-NLS-1$
			}
		};

		final JPopupMenu popupMenu = new JPopupMenu();
		popupMenu.add(actnMoveToStart);
		popupMenu.add(actnMoveToEnd);

		CmsTableSelectionListener availableTimesListener = new CmsTableSelectionListener() {
			public void rightClick(Point p) {
				mainView.showPopUpMenuOnAvailableTimesTable(popupMenu, p);
			}
			public void doubleClick(Point p) {}
			public void listSelectionChanged() {}
		};

		// The view is built after both listeners exist; the listeners read mainView only when an
		// event fires, so they see this field once it is set.
		mainView = new CapacityConflictMonitorView(conflictsListener, availableTimesListener);

		dialogPanel = new DialogPanel();
		dialogPanel.setContentArea(mainView);
		dialogPanel.setButtonBar(buttonBar);
	}

	/**
	 * Gets the selected conflict and displays the whiteboard for its resources
	 */
	private void conflictSelected() {
		CapacityConflict conflict =  mainView.getSelectedConflict();
		// A double click with no selection does nothing.
		if(conflict != null)
		controller.displayWhiteBoard(conflict.getResources());
	}

	public void restart() {
		// Called by notifyReceivedData once every pending wrapper has reported back.
		enableUI(true);
	}
	
	public void hold() {
		// Called by sendRequest, so the user cannot start another action while data is loading.
		enableUI(false);
	}

	public void start() {
		// Empties the view before the UI is enabled again.
		mainView.clear();
		restart();
	}

	/**
	 * Enables or disables the buttons and the view, and shows the wait cursor while disabled
	 * @param b true to enable
	 */
	private void enableUI(final boolean b) {
		// All four changes are made together in one EDTRunner action, so the buttons, cursor and
		// view switch state as a unit.
		new EDTRunner() {
			public void action() {
				actnViewConflicts.setEnabled(b);
				actnClose.setEnabled(b);
				// The wait cursor shows only while the UI is disabled.
				dialogPanel.setCursor(Cursor.getPredefinedCursor(b ? Cursor.DEFAULT_CURSOR : Cursor.WAIT_CURSOR));
				mainView.setEnabled(b);
			}
		}.doAction();
	}

	public DialogPanel getDialogPanel() {
		return dialogPanel;
	}

	/**
	 * This method is used to create the Requests for available times
	 * @param selectedProduction production whose default and alternate resources are queried
	 * @return one request for the default resource followed by one per alternate resource
	 */
	public Request[] getAvailableTimesRequest(PlannedProduction selectedProduction)
	{
		// One slot for the default resource plus one per alternate; with two alternates the array
		// has 3 slots, and with no alternate list, or an empty one, it has 1.
		Request[] requests = new Request[selectedProduction.getAlternateResources()==null?1:selectedProduction.getAlternateResources().getResourceCount()+1];
		ResourceTimeRangeJoin newTimeRangeFilter = new ResourceTimeRangeJoin(selectedProduction.getDefaultResource().getDepartmentCode(), selectedProduction.getDefaultResource().getResourceCode());
		// The wrapper's data model is set to each join as it is built, so it ends on the one built
		// last.
		mainView.getAvailableTimesDataModelWrapper().setDataModel(newTimeRangeFilter);
		requests[0] = SchedulerRequestFactory.getGetResourceAvailableCapacityForTimePeriod(SelectorFactory.REPETITIVE_SCHEDULER_CONFLICT_MONITOR,
				newTimeRangeFilter, mainView.getWhiteBoardTimeRange().getStartTime(), selectedProduction.getDefaultResource(), mainView.getWhiteBoardTimeRange().getDayDuration());

		// With no alternates, only the default resource's request is returned.
		if (selectedProduction.getAlternateResources() == null || selectedProduction.getAlternateResources().getResourceCount() == 0)
			return requests;

		for (int alternateIndx = 0; alternateIndx < selectedProduction.getAlternateResources().getResourceCount(); alternateIndx++) {
			BasicResource rc = selectedProduction.getAlternateResources().getBasicResource(alternateIndx);
			newTimeRangeFilter = new ResourceTimeRangeJoin(rc.getDepartmentCode(), rc.getResourceCode());
			mainView.getAvailableTimesDataModelWrapper().setDataModel(newTimeRangeFilter);
			// Shifted by one because slot 0 holds the default resource's request.
			requests[alternateIndx+1] = SchedulerRequestFactory.getGetResourceAvailableCapacityForTimePeriod(SelectorFactory.REPETITIVE_SCHEDULER_CONFLICT_MONITOR,
					newTimeRangeFilter, mainView.getWhiteBoardTimeRange().getStartTime(), rc, mainView.getWhiteBoardTimeRange().getDayDuration());
		}

		return requests;
	}

	public CmsDataModelWrapper getConflictsWrapper() {
		return mainView.getConflictsWrapper();
	}

	public void updateConflictsTitle(TimeRange timeRange) {
		mainView.updateConflictsTitle(timeRange);
	}

	/**
	 * This method will set the details in whiteboard table
	 * @param resources
	 * @param timeRange
	 * @param modes
	 * @param statusIcons
	 */
	public void setWhiteBoardViewDetails(final BasicResourceList resources,  final TimeRange timeRange, final ArrayList modes, final boolean statusIcons) {
		new EDTRunner() {
			public void action() {
				mainView.initWhiteBoard(resources, timeRange, modes, statusIcons);
				// Revalidates so the panel lays out the newly built whiteboard.
				dialogPanel.revalidate();
			}
		}.doAction();
	}

	/**
	 * This method will add the listener to the whiteBoard
	 */
	public void setWhiteBoardListener()
	{
		mainView.addWhiteBoardTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent tme) {
				// Every change to the whiteboard table model is reported to the controller.
				controller.whiteBoardDataChanged();
			}
		});
		mainView.addWhiteBoardListener(new WhiteBoardListener(){

			public void productionSelected(PlannedProduction production) {
				// Old ranges are cleared first so the table does not show another production's
				// times while new ones load.
				mainView.clearTimeRanges();
				controller.getAvailableTimes(production);
			}

			public void resourceSelected(WhiteBoardResource resource) {}

			public void refreshBOMAnalyzerData(WorkOrderBOMProblemList prodList) {}

			public void removeResource(BasicResource resource) {}

			public void refresh(BasicResourceList resources, BasicResourceList alternates) {}});
	}

	private void rescheduleProduction(String direction) {
			TimeRange selectedValue = mainView.getSelectedAvailableTimeRange();
			PlannedProduction prod = mainView.getSelectedProduction();
			ResourceTimeRangeJoin resource = mainView.getSelectedResource();
			// Nothing happens unless both a time range and a production are selected; the resource
			// is passed on as it is, even if it is null.
			if (selectedValue != null && prod != null) {
				// Any direction other than "F" is treated as backward and sets the completion
				// date.
				if (direction.equals("F")) //$NON-NLS-1$
					prod.setSequenceStartDate(selectedValue.getStartTime());
				else
					prod.setSequenceCompletionDate(selectedValue.getEndTime());
				controller.rescheduleProduction(mainView.getWhiteBoardTableModel(), prod, direction, resource);
			}
	}
	/**
	 * This method returns the whiteboard table model
	 * @return the whiteboard table model of the view
	 */
	 public WhiteBoardTableModel getWhiteBoardTableModel() {
		return mainView.getWhiteBoardTableModel();
	 }

	 /**
	  * This method is used to get the selected production
	  */
	public PlannedProduction getSelectedProduction() {
			return mainView.getSelectedProduction();
	}
	
	public void sendRequest(int wrapperCnt) {
		// Adds to any requests already pending; for example, sendRequest(3) when nothing is
		// pending sets the count to 3 and disables the UI.
		dataModelWrapperCount += wrapperCnt;
		hold();
	}

	public void notifyReceivedData() {
		// Each reply lowers the count by one; with a count of 3, the third reply brings it to 0
		// and re-enables the UI.
		dataModelWrapperCount--;
		// Extra replies clamp the count at zero, so a later sendRequest starts from a correct
		// total.
		if(dataModelWrapperCount < 0)
			dataModelWrapperCount = 0;
		if(dataModelWrapperCount == 0){
			restart();
		}
	}
}
