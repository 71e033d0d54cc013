/*
 * Abstract Swing screen for the repetitive scheduler that builds a whiteboard panel, working area,
 * selector panel and sequence details panel, wires them to each other and to the scheduler task,
 * and turns user actions into server requests. The constructor only builds the panels. A subclass
 * must then call init(), which registers the listeners between the panels and installs the action
 * listener that converts whiteboard reschedule and fix actions into requests. cleanup() runs the
 * matching clear methods and drops the listeners again. The part properties, part navigator,
 * production rules and resource selection dialogs are each built on first use behind a boolean
 * flag and then reused. Subclasses supply the view descriptors, the BOM and resource production
 * views, and the hookup of the resource selection listener.
 */
package com.cms.plugin.repetitive.ui;

import com.cms.common.ClientResourceManager;
import com.cms.common.dates.TimeRange;
import com.cms.common.resource.BasicResource;
import com.cms.common.scheduler_refactored.RequestListener;
import com.cms.common.scheduler_refactored.core.PartRunInfo;
import com.cms.common.scheduler_refactored.models.SelectorListener;
import com.cms.common.ui.PluginScreen;
import com.cms.common.ui.ViewDescriptor;
import com.cms.common.ui.component.CmsDialog;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.common.ui.util.EDTRunner;
import com.cms.inquiries.core.BOMMaterial;
import com.cms.inquiries.ui.PartNavigatorAbstractAction;
import com.cms.inquiries.ui.PartNavigatorDialog;
import com.cms.plugin.data.SimpleElement;
import com.cms.plugin.data.newreq.NewResponseListener;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.data.newreq.ResponseCompletedListener;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.repetitive.RepetitiveRequestFactory;
import com.cms.plugin.repetitive.RepetitiveTask;
import com.cms.plugin.repetitive.RepetitiveTaskController;
import com.cms.plugin.repetitive.core.RepetitiveResource;
import com.cms.plugin.repetitive.models.RescheduleAndRequeueDetails;
import com.cms.plugin.repetitive.ui.preferences.BOMOptionsListener;
import com.cms.plugin.repetitive.ui.preferences.ResourceProductionViewOptionsListener;
import com.cms.plugin.repetitive.util.BatchStatusInquirer;
import com.cms.plugin.repetitive.util.MaterialResourceSelectionUtility;
import com.cms.plugin.repetitive.util.MaterialResourceSelectionUtilityListener;
import com.cms.production.SchedulerRequestFactory;
import com.cms.production.core.PlannedProduction;
import com.cms.production.core.PlannedProductions;
import com.cms.production.editors.RepetitiveSchedulerActionListener;
import com.cms.production.editors.WhiteBoardEditor;
import com.cms.production.models.UpdateRequestListener;
import com.cms.production.models.WhiteBoardCellData;
import com.cms.production.models.WhiteBoardTableModel;
import com.cms.production.ui.WhiteBoardPanel;
import com.cms.production.ui.WorkOrderSequenceDetailsPanel;
import com.cms.production.util.DescriptionModeListener;
import com.cms.production.util.RescheduleModeListener;
import com.cms.production.util.SelectedSequenceOptionsListener;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public abstract class RepetitivePluginScreen extends PluginScreen implements UpdateRequestListener, ViewRequestListener, EventListener, ResourceProductionViewOptionsListener {
	/**
	 * Filled by the subclass's initViewDescriptors() during init() and returned as-is by
	 * getViewDescriptors(); it is null until init() runs.
	 */
	protected ViewDescriptor[] views;

	protected RepetitiveTask repetitiveTask;
	protected WhiteBoardPanel whiteBoardPanel;
	protected WorkingAreaPanel workingAreaPanel;
	protected RepetitiveWhiteBoard repetitiveWhiteBoard;
	protected SelectorPanel selectorPanel;
	protected WorkOrderSequenceDetailsPanel sequenceDetailsPanel;
	protected ResourceBundle uiText = null;
	
	/**
	 * Collected in the constructor, from the task and from the selector panel, before any
	 * properties panel exists, so initPartProperties() can attach all of them when it builds the
	 * panel.
	 */
	private ArrayList<PartPropertiesPanelListener> partPropertiesPanelListeners = new ArrayList<PartPropertiesPanelListener>();
	/**
	 * Defaults to false and is set only by autoSelectPrimaryResourceChanged();
	 * showResourceSelection() skips its dialog only while this is true.
	 */
	private boolean autoSelectPrimaryResource;
	private RepetitiveSchedulerActionListener repetitiveSchedulerActionListener;
	/**
	 * Created in init() and handed to repetitiveTask.rescheduleAndRequeue(), which receives it as
	 * the means of sending the actual request.
	 */
	private RescheduleAndRequeueRequestDispatcher rescheduleAndRequeueRequestDispatcher;
	
	/**
	 * sequenceDetailsPanel, whiteBoardPanel and workingAreaPanel must exist before
	 * repetitiveWhiteBoard, which takes all three. No listeners are registered here; the subclass
	 * must call init() afterwards.
	 */
	protected RepetitivePluginScreen(RepetitiveTask scheduler, TimeRange baseHorizon) {
		this.repetitiveTask = scheduler;
		this.uiText = RepetitiveTaskController.getBundle();

		sequenceDetailsPanel = new WorkOrderSequenceDetailsPanel(SelectorFactory.REPETITIVE_SCHEDULER, RepetitiveTaskController.getResources());
		selectorPanel = new SelectorPanel();
		selectorPanel.addViewRequestListener(this);
		// scheduler is the same object stored in repetitiveTask above.
		partPropertiesPanelListeners.add(scheduler.getPartPropertiesPanelListener());
		partPropertiesPanelListeners.addAll(selectorPanel.getPartPropertiesPanelListeners());

		whiteBoardPanel = new WhiteBoardPanel(100, 200, baseHorizon, SelectorFactory.REPETITIVE_SCHEDULER);
		workingAreaPanel = new WorkingAreaPanel();

		repetitiveWhiteBoard = new RepetitiveWhiteBoard(whiteBoardPanel, workingAreaPanel, sequenceDetailsPanel);

		this.setLayout(new java.awt.BorderLayout());
	}
	
	/**
	 * The subclass's initViewDescriptors() runs first, and initResourceScheduleListeners() is the
	 * subclass hook among the steps. The dispatcher is created before
	 * repetitiveSchedulerActionListener, whose rescheduleAndRequeue passes it on, and that
	 * listener is installed on the whiteboard last.
	 */
	protected void init() {
		initViewDescriptors();
		initSelectorListeners();
		initViewUpdateListeners();
		initWorkingAreaListeners();
		initResourceScheduleListeners();
		initUpdateRequestListener();
		
		// Builds one reschedule request covering all planned productions in details. The source
		// and the target resource are both details.getToResource().
		rescheduleAndRequeueRequestDispatcher = new RescheduleAndRequeueRequestDispatcher() {
			public void sendRescheduleAndRequeueRequest(final RescheduleAndRequeueDetails details) {
				// The break list holds one entry per planned production, all with the same value;
				// for example, 3 productions give [8, 8, 8].
				int count = details.getPlannedProductions().getPlannedProductionCount();
				ArrayList<Integer> breakInProductionList = new ArrayList<Integer>(count);
				for (int i = 0; i < count; i++) {
					breakInProductionList.add(Integer.valueOf(8));
				}

				// Announces a pending request to the shared request listener. The completion
				// listener below calls notifyReceivedData() to match it.
				SelectorFactory.getRequestListener(SelectorFactory.REPETITIVE_SCHEDULER).sendRequest(1);
				Request rescheduleProductionRequest = SchedulerRequestFactory.getRescheduleProductionRequest(SelectorFactory.REPETITIVE_SCHEDULER, details.getToResource(), details.getToResource(), details.getPlannedProductions(), breakInProductionList);
				rescheduleProductionRequest.addOption(new SimpleElement("SchedulingType", details.getSchedulingType()));
				rescheduleProductionRequest.addOption(new SimpleElement("PerformTrain", ""));
				
				// The wait cursor stays until resourceScheduleModified() resets it when the
				// response completes.
				whiteBoardPanel.setCursorRecursively(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				
				// On completion, restores the cursor, asks the table to refresh only the target
				// resource, then ends the pending-request indication.
				rescheduleProductionRequest.addNewResponseListener(new ResponseCompletedListener() {
					public void requestCompleted() {
						resourceScheduleModified(details.getToResource());
						SelectorFactory.getRequestListener(SelectorFactory.REPETITIVE_SCHEDULER).notifyReceivedData();
					}
				});
				
				RequestResponseDispatcher.dispatchRequest(rescheduleProductionRequest);
			}
		};
		
		repetitiveSchedulerActionListener = new RepetitiveSchedulerActionListener() {
			// Delegates to the task with the dispatcher created above, so any request it sends
			// goes through sendRescheduleAndRequeueRequest.
			public void rescheduleAndRequeue(PlannedProduction plannedProduction, PlannedProductions plannedProductions, Point dropLocation, Component component) {
				repetitiveTask.rescheduleAndRequeue(rescheduleAndRequeueRequestDispatcher, plannedProduction, plannedProductions, dropLocation, component);
			}
			
			// An empty list returns before the cursor changes, so no wait cursor is left behind.
			// Otherwise only the resource of the first planned production is refreshed on
			// completion, so the list is assumed to belong to one resource.
			public void fixSchedule(final PlannedProductions plannedProductions) {
				if (plannedProductions.getPlannedProductionCount() <= 0) {
					return;
				}
				whiteBoardPanel.setCursorRecursively(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				
				ResponseCompletedListener responseCompletedListener = new ResponseCompletedListener() {
					public void requestCompleted() {
						resourceScheduleModified(plannedProductions.getPlannedProduction(0).getResource());
					}
				};
				
				// true fixes the schedule; releaseFixSchedule below passes false through the same
				// call.
				repetitiveTask.fixScheduleViaRescheduleRequest(plannedProductions, true, responseCompletedListener);
			}
			
			public void releaseFixSchedule(final PlannedProductions plannedProductions) {
				if (plannedProductions.getPlannedProductionCount() <= 0) {
					return;
				}
				whiteBoardPanel.setCursorRecursively(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				
				ResponseCompletedListener responseCompletedListener = new ResponseCompletedListener() {
					public void requestCompleted() {
						resourceScheduleModified(plannedProductions.getPlannedProduction(0).getResource());
					}
				};
				
				repetitiveTask.fixScheduleViaRescheduleRequest(plannedProductions, false, responseCompletedListener);
			}
		};
		
		whiteBoardPanel.setRepetitiveSchedulerActionListener(repetitiveSchedulerActionListener);
	}
	
	/**
	 * The one place in this class that resets the wait cursor set by the reschedule and fix paths,
	 * and then has the whiteboard table fire a schedule change for that resource.
	 */
	private void resourceScheduleModified(BasicResource resource) {
		whiteBoardPanel.setCursorRecursively(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		whiteBoardPanel.getWhiteBoardTable().fireScheduleModified(resource);
	}
	
	abstract void initViewDescriptors();

	public ViewDescriptor[] getViewDescriptors() {
		return views;
	}

	/**
	 * Mirrors init(): each clear method undoes its init counterpart. The properties panel exists
	 * only if the dialog was ever opened, hence the flag check. The action listener is set to null
	 * last.
	 */
	public void cleanup() {
		clearUpdateRequestListener();
		clearResourceScheduleListeners();
		clearWorkingAreaListeners();
		clearSelectorListeners();
		clearViewUpdateListeners();
		
		// Listeners are removed from the properties panel before the list is cleared, because
		// clearing first would leave nothing to remove.
		if (isShowPropertiesInitialized) {
			for (PartPropertiesPanelListener listener:partPropertiesPanelListeners) {
				partPropertiesPanel.removePartPropertiesPanelListener(listener);
			}
		}
		partPropertiesPanelListeners.clear();
		whiteBoardPanel.cleanup();
		sequenceDetailsPanel.cleanup();

		removeMaterialResourceSelectionUtilityListener();
		whiteBoardPanel.setRepetitiveSchedulerActionListener(null);
	}
	
	//************************************ Update Request Listener Methods ************************************

	private void initUpdateRequestListener() {
		// This screen registers on all three panels; updateRequested() always answers true, so it
		// never vetoes an update.
		sequenceDetailsPanel.addUpdateRequestListener(this);
		whiteBoardPanel.addUpdateRequestListener(this);
		workingAreaPanel.addUpdateRequestListener(this);
	}
	
	private void clearUpdateRequestListener() {
		sequenceDetailsPanel.removeUpdateRequestListener(this);
		whiteBoardPanel.removeUpdateRequestListener(this);
		workingAreaPanel.removeUpdateRequestListener(this);
	}
	
	//************************************ Show Properties Methods ************************************

	private boolean isShowPropertiesInitialized = false; 

	private CmsDialog showPropertiesDialog;
	private PartPropertiesPanel partPropertiesPanel;

	/**
	 * Builds the modal properties dialog once, owned by the client shell frame fetched from
	 * ClientResourceManager, and attaches every collected listener. The flag is set only after
	 * pack(), so a failure part-way leaves it unset.
	 */
	private void initPartProperties() {
		if (isShowPropertiesInitialized) {
			return;
		}

		JFrame client = (JFrame) ClientResourceManager.getResource("KEY_CLIENT_SHELL");
		showPropertiesDialog = new CmsDialog(client);

		partPropertiesPanel = new PartPropertiesPanel(showPropertiesDialog);
		for (PartPropertiesPanelListener listener:partPropertiesPanelListeners) {
			partPropertiesPanel.addPartPropertiesPanelListener(listener);
		}
		
		showPropertiesDialog.setContentPane(partPropertiesPanel);
		showPropertiesDialog.setTitle(uiText.getString("partProperties"));
		showPropertiesDialog.setModal(true);
		showPropertiesDialog.pack();

		isShowPropertiesInitialized = true;
	}
	
	/**
	 * Sends two requests. The properties request fills partPropertiesPanel and has no listener
	 * here. The dialog opens only from the notes request's callback.
	 */
	public void showProperties(String part, int sequence) {
		if (!isShowPropertiesInitialized) {
			initPartProperties();
		}
		final RequestListener listener = SelectorFactory.getRequestListener(SelectorFactory.REPETITIVE_SCHEDULER);
		
		Request getPartProperties = RepetitiveRequestFactory.getGetPartProperties(part, sequence, partPropertiesPanel);
		RequestResponseDispatcher.dispatchRequest(getPartProperties);
		
		Request partNotesRequest = RepetitiveRequestFactory.getPartNotesRequest(part, partPropertiesPanel.getNotesPanel());
		// All four callbacks route to requestSucceeded(), so the dialog is shown on the event
		// dispatch thread whether the notes request succeeds or fails.
		partNotesRequest.addNewResponseListener(new NewResponseListener() {
			public void requestSucceeded() {
				new EDTRunner() {
					public void action() {
						listener.notifyReceivedData();
						
						// Re-packed because the completed requests may have changed the panel's
						// preferred size.
						showPropertiesDialog.pack();
						showPropertiesDialog.setLocationRelativeTo((JFrame) ClientResourceManager.getResource("KEY_CLIENT_SHELL"));
						showPropertiesDialog.setVisible(true);
					}
				}.doAction();
			}
			public void requestSucceeded(ServiceResponseMessageList serviceResponseMessageList) {
				this.requestSucceeded();
			}
			public void requestFailed(ServiceResponseMessageList serviceResponseMessageList) {
				this.requestSucceeded();
			}
			public void requestFailed(ServiceResponseMessageList serviceResponseMessageList, Object error) {
				this.requestSucceeded();
			}
		});
		
        // Marks the pending request just before dispatch; the callback's notifyReceivedData()
        // clears it.
        listener.sendRequest(1);
		RequestResponseDispatcher.dispatchRequest(partNotesRequest);
	}

	//************************************ Part Number List Methods ************************************
	private boolean isPartNavigatorInitialized = false;
	
	private PartNavigatorDialog partNavigatorDialog;
	
	/**
	 * Creates the navigator dialog once with three actions. Each action acts only when an item is
	 * selected and its part type equals "M".
	 */
	private void initPartNavigator() {
		if (isPartNavigatorInitialized) {
			return;
		}
		
		ArrayList<PartNavigatorAbstractAction> actionList = new ArrayList<PartNavigatorAbstractAction>();
		
		actionList.add(new PartNavigatorAbstractAction(uiText.getString("showBom")) {
			public void actionPerformed(ActionEvent e) {
				if (this.isValidForSelectedPart()) {
					// BOM display is left to the subclass through partNavigatorShowBOM().
					partNavigatorShowBOM(partNavigatorDialog.getSelectedItem().getPartNumber());
				}
			}
			
			public boolean isValidForSelectedPart() {
				BOMMaterial material = partNavigatorDialog.getSelectedItem();
				return (material != null && material.getPartType().equals("M"));
			}
		});
		
		actionList.add(new PartNavigatorAbstractAction(uiText.getString("showResources")) {
			public void actionPerformed(ActionEvent e) {
				if (this.isValidForSelectedPart()) {
				    BOMMaterial material = partNavigatorDialog.getSelectedItem();
					// autoSelect is false, so the resource selection dialog is always shown from
					// the navigator, whatever the auto-select option says.
					showResourceSelection(material.getPartNumber() ,material.getSequenceUsedIn(), false);
				}
			}
			
			public boolean isValidForSelectedPart() {
				BOMMaterial material = partNavigatorDialog.getSelectedItem();
				return (material != null && material.getPartType().equals("M"));
			}
		});
		
		actionList.add(new PartNavigatorAbstractAction(uiText.getString("properties")) {
			public void actionPerformed(ActionEvent e) {
				if (this.isValidForSelectedPart()) {
				    BOMMaterial navItem = partNavigatorDialog.getSelectedItem();
				    showProperties(navItem.getPartNumber(), navItem.getSequenceUsedIn());
				}
			}
			
			public boolean isValidForSelectedPart() {
				BOMMaterial material = partNavigatorDialog.getSelectedItem();
				return (material != null && material.getPartType().equals("M"));
			}
		});
		
		partNavigatorDialog = RepetitiveComponentFactory.getPartNavigatorDialog(actionList);
		
		isPartNavigatorInitialized = true;
	}
	
	/**
	 * The dialog is reused between calls; setInitialPart() resets it to the given part each time
	 * it is shown.
	 */
	public void showPartNavigator(BOMMaterial initPart) {
		if (!isPartNavigatorInitialized) {
			initPartNavigator();
		}
		
		partNavigatorDialog.setInitialPart(initPart);
		partNavigatorDialog.setLocationRelativeTo((JFrame) ClientResourceManager.getResource("KEY_CLIENT_SHELL"));
		partNavigatorDialog.setVisible(true);
	}
	
	abstract void partNavigatorShowBOM(String partNum);
	
	//************************************ Rule Application Methods ************************************
	
	private boolean isProductionRulesDialogInitialized = false;
	
	private CmsDialog productionRulesDialog;
	private RuleApplicationPanel productionRulesPanel;
	private String currentRulePartNumber;
	private int currentRulePartSequence;
	
	/**
	 * Builds the modal rules dialog once. Cancel only hides it. Submit hides it and then calls
	 * applyRules(), which reads the part number and sequence stored by applyProductionRules().
	 */
	private void initProductionRulesDialog() {
		if (isProductionRulesDialogInitialized) {
			return;
		}
		
		JFrame client = (JFrame) ClientResourceManager.getResource("KEY_CLIENT_SHELL");
		productionRulesDialog = new CmsDialog(client);

		productionRulesPanel = new RuleApplicationPanel(2);
		
		productionRulesPanel.setCancelAction(new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				productionRulesDialog.setVisible(false);
			}
		});
		productionRulesPanel.setSubmitAction(new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				productionRulesDialog.setVisible(false);
				applyRules();
			}
		});
		
		productionRulesDialog.setContentPane(productionRulesPanel);
		productionRulesDialog.setTitle(uiText.getString("applyProductionRules"));
		productionRulesDialog.setModal(true);
		productionRulesDialog.pack();

		isProductionRulesDialogInitialized = true;
	}
	
	/**
	 * The part and sequence are stored before the modal dialog opens, because the submit action
	 * runs later and reads these fields.
	 */
	public void applyProductionRules(String partNumber, int sequence) {
		if (!isProductionRulesDialogInitialized) {
			initProductionRulesDialog();
		}
		this.currentRulePartNumber = partNumber;
		this.currentRulePartSequence = sequence;

		productionRulesDialog.pack();
		productionRulesDialog.setLocationRelativeTo((JFrame) ClientResourceManager.getResource("KEY_CLIENT_SHELL"));
		productionRulesDialog.setVisible(true);
	}
	
	/**
	 * Builds one apply-rule request from the panel's start date, time horizon, families and
	 * apply-to-material-parts choice, plus the controller's forecast code and a
	 * BatchStatusInquirer labelled "Production Rules".
	 */
	private void applyRules() {
		BatchStatusInquirer inquirer = new BatchStatusInquirer("Production Rules", repetitiveTask);
		
		Request applyToMaterialPartRequest = RepetitiveRequestFactory.getApplyRuleToPartRequest(currentRulePartNumber, currentRulePartSequence,
				productionRulesPanel.getStartDate(), productionRulesPanel.getTimeHorizon(), productionRulesPanel.getFamilies(), 
				productionRulesPanel.getApplyToMaterialParts(), RepetitiveTaskController.getForecastCode(), inquirer);
		RequestResponseDispatcher.dispatchRequest(applyToMaterialPartRequest);
	}
	
	//************************************ Resource Selection Utility Methods ************************************
	
	protected CmsDialog resourceSelectionDialog;
	protected MaterialResourceSelectionUtility resourceSelectionUtility;
	
	protected boolean isResourceSelectionUtilityInitialized = false;
	
	/**
	 * Builds the modal resource selection dialog once.
	 * addMaterialResourceSelectionUtilityListener() is the subclass hook and runs only after
	 * resourceSelectionUtility exists. The flag is protected so subclasses can check it.
	 */
	protected void initResourceSelectionUtility() {
		if (isResourceSelectionUtilityInitialized) {
			return;
		}
		
		// first time - create UI panel and dialog
		JFrame client = (JFrame) ClientResourceManager.getResource("KEY_CLIENT_SHELL");
		resourceSelectionDialog = new CmsDialog(client);

		resourceSelectionUtility = new MaterialResourceSelectionUtility(resourceSelectionDialog);
		addMaterialResourceSelectionUtilityListener();

		resourceSelectionDialog.setContentPane(resourceSelectionUtility);
		resourceSelectionDialog.setTitle(uiText.getString("materialResourceList"));
		resourceSelectionDialog.setModal(true);
		resourceSelectionDialog.pack();
		
		isResourceSelectionUtilityInitialized = true;
	}
	
	//************************************ Resource Selection Utility Methods ************************************

	abstract public void showBOM(String part);
	abstract public void showResourceProduction(String departmentCode, String resourceCode);
	
	abstract public void showMaterialHotList(String departmentCode, String resourceCode);
	abstract protected MaterialResourceSelectionUtilityListener getMaterialResourceSelectionListener(); 
	
	abstract protected void addMaterialResourceSelectionUtilityListener();
	abstract public void removeMaterialResourceSelectionUtilityListener();
	
	//************************************ Resource Schedule Methods ************************************

	abstract protected void initResourceScheduleListeners();
	abstract protected void clearResourceScheduleListeners();
	
	//************************************ Working Area Methods ************************************
	
	private void initWorkingAreaListeners() {
		// Responses received by the whiteboard table are forwarded to the working area.
		// Drag-and-drop ends in the working area notify both the table and its default editor for
		// WhiteBoardCellData.
		whiteBoardPanel.getTable().addNewResponseListener(workingAreaPanel.getNewResponseListener());
		
		workingAreaPanel.addWorkingAreaDragDropEndListener(whiteBoardPanel.getTable());
		workingAreaPanel.addWorkingAreaDragDropEndListener((WhiteBoardEditor)whiteBoardPanel.getTable().getDefaultEditor(WhiteBoardCellData.class));
	}
	
	/**
	 * Must remove the same listener objects that were added, so it looks up the table, its default
	 * editor and the working area's response listener again.
	 */
	protected void clearWorkingAreaListeners() {
		whiteBoardPanel.getTable().removeNewResponseListener(workingAreaPanel.getNewResponseListener());
		
		workingAreaPanel.removeWorkingAreaDragDropEndListener(whiteBoardPanel.getTable());
		workingAreaPanel.removeWorkingAreaDragDropEndListener((WhiteBoardEditor)whiteBoardPanel.getTable().getDefaultEditor(WhiteBoardCellData.class));
	}

	//************************************ Selector Panel Methods ************************************
	
	private void initSelectorListeners() {
		// Each selector listener of the whiteboard panel is subscribed to the selector panel.
		// clearSelectorListeners() iterates the same getter to unsubscribe them.
		for (SelectorListener listener:whiteBoardPanel.getSelectorListeners()) {
			selectorPanel.addSelectorListener(listener);
		}
	}
	
	protected void clearSelectorListeners() {
		for (SelectorListener listener:whiteBoardPanel.getSelectorListeners()) {
			selectorPanel.removeSelectorListener(listener);
		}
	}

	//************************************ View Update Listener Methods ************************************

	private void initViewUpdateListeners() {
		// The sequence details panel follows whiteboard view changes.
		whiteBoardPanel.addViewUpdateListener(sequenceDetailsPanel);
	}
	
	protected void clearViewUpdateListeners() {
		whiteBoardPanel.removeViewUpdateListener(sequenceDetailsPanel);
	}
	
	//************************************ Other Public Methods ************************************

	public WhiteBoardTableModel getWhiteBoardTableModel() {
		return this.whiteBoardPanel.getWhiteBoardModel();
	}
	
	/**
	 * Ends the pending-request indication first. Only notes exactly equal to "Successful" count as
	 * success: an information dialog is shown, then a refresh runs unless manual refresh mode is
	 * on. Any other value shows an error naming jobID. notes must be non-null, because equals() is
	 * called on it.
	 */
	public void batchJobComplete(String jobID, String jobName, String notes) {
		SelectorFactory.getRequestListener(SelectorFactory.REPETITIVE_SCHEDULER).notifyReceivedData();
		
		if (notes.equals("Successful")) {
			JOptionPane.showMessageDialog(this, "Job Complete: " + jobName, jobName, JOptionPane.INFORMATION_MESSAGE);
			
			if (!RepetitiveTaskController.IS_MANUAL_REFRESH_MODE) {
				repetitiveTask.refresh();
			}
		} else {
			JOptionPane.showMessageDialog(this, "Error: " + jobName + "\nPlease check the job description for " + jobID + " for more details.", jobName, JOptionPane.ERROR_MESSAGE);
		}
	}

	abstract public void refreshBOM();
	abstract public ArrayList<ResourceProductionDockingDesktop> getResourceProductionDesktops();
	abstract public ArrayList<BOMDockingDesktop> getBOMDockingDesktops();
	
	/**
	 * The whiteboard panel serves as the description mode, reschedule mode and selected sequence
	 * options listener alike.
	 */
	public DescriptionModeListener getDescriptionModeListener() {
		return whiteBoardPanel;
	}
	
	public RescheduleModeListener getRescheduleModeListener() {
		return whiteBoardPanel;
	}
	
	public SelectedSequenceOptionsListener getSelectedSequenceOptionsListener() {
		return whiteBoardPanel;
	}
	
	abstract public BOMOptionsListener getBOMOptionsListener();

/************************************ UpdateRequestListener ************************************/
	
	public boolean updateRequested() {
		return true;
	}

/************************************ ViewRequestListener ************************************/

	public void showResourceSelection(String partNumber, int sequence, boolean autoSelect) {
		// Wrapper for selection utility.  -1 indicates whole utility -- multiple panels.
		showResourceSelection(partNumber, sequence, -1, autoSelect);
	}

	/**
	 * Fetches each candidate resource with its run info and takes the first entry whose run info
	 * is primary. HashMap order is unspecified, so with several primaries the one picked can vary.
	 */
	public void showResourceSelection(String partNumber, int sequence, int panelIndex, boolean autoSelect) {
		if (!isResourceSelectionUtilityInitialized) {
			initResourceSelectionUtility();
		}
		
		HashMap<RepetitiveResource, PartRunInfo> data = RepetitiveTaskController.getResourcesForShowProduction(partNumber, sequence);
		Set<RepetitiveResource> keys = data.keySet();
		RepetitiveResource primary = null;

		// Search for the primary resource.
		Iterator<RepetitiveResource> iterator = keys.iterator();

		while (iterator.hasNext()) {
			RepetitiveResource r = iterator.next();
			PartRunInfo partRunInfo = data.get(r);

			if (partRunInfo.isPrimary()) {
				primary = r;
				break;
			}
		}

		// The dialog is skipped only when the caller asked for auto-select, the option is on and a
		// primary was found. For example, with autoSelect true but the option off, the dialog is
		// still shown. A panelIndex of -1 selects through the single-argument overload.
		if (autoSelect && autoSelectPrimaryResource && primary != null) {
			if (panelIndex == -1) {
				this.getMaterialResourceSelectionListener().resourceSelected(primary);
			} else {
				this.getMaterialResourceSelectionListener().resourceSelected(primary, panelIndex);
			}
		} else { 
			// show the dialog.
			resourceSelectionUtility.setSelectedPanel(panelIndex);
			// The selected panel is set before the model is updated, and pack() follows so the
			// dialog fits the new data.
			resourceSelectionUtility.updateModel(data);
				
			resourceSelectionDialog.pack();
			resourceSelectionDialog.setLocationRelativeTo((JFrame)ClientResourceManager.getResource("KEY_CLIENT_SHELL"));
			resourceSelectionDialog.setVisible(true);
		}
	}
	
/************************************ Unimplemented ViewRequestListener ************************************/

	public void showBOM(String partNumber, int panelLocation) { }
	public void showResourceProduction(String departmentCode, String resourceCode, int panelLocation) { }
	/** Not Used in repetitive */
	public void showMaterialHotList(String departmentCode, String resourceCode, int panelLocation) { }

	
	/**
	 * Desktops are checked in list order. The first dirty one decides the result through its
	 * commit warning, and later desktops are not checked. No dirty desktop, or an empty list,
	 * gives true.
	 */
	public boolean dirtyBOMOkToContinue() {
		for (BOMDockingDesktop bomDesktop:getBOMDockingDesktops()) {
			if (bomDesktop.isDirty()) {
				return bomDesktop.showBOMCommitWarning();
			}
		}
		
		return true;
	}
	
	/************************************ Option Buttons ************************************/

	public void autoSelectPrimaryResourceChanged(boolean isSelected) {
		// Read by showResourceSelection() on its next call.
		this.autoSelectPrimaryResource = isSelected;
	}
	
	public void autoLoadFromWhiteBoardTemplates(boolean isSelected) {
		// Unimplemented
	}

	public void includeAvailabilityDetailsChanged(boolean isSelected) {
		// Unimplemented
	}


	/************************************ Super Class Overrides ************************************/
	
	public void clearResourceProductionView() {
		// Unimplemented
	}
	/**
	 * Get the current horizon for whiteboardPanel.
	 * @return current horizon
	 */ 
	public TimeRange getHorizon() {
		// Returns the result of copy() on the model's horizon rather than the model's horizon
		// object itself.
		return this.whiteBoardPanel.getWhiteBoardModel().getHorizon().copy();
	}
	
    /**
     * Passes morePages through to the panel; a null panel means the call does nothing.
     */
    public void requestWhiteBoardPanelFocus(boolean morePages) {
		if (whiteBoardPanel != null) {
			whiteBoardPanel.getFocus(morePages);
		}
    }
    
	/**
	 * Both getters below pass the whiteboard panel's current settings through unchanged.
	 */
	public ArrayList getDescriptionMode() {
		return whiteBoardPanel.getDescriptionMode();
	}
	
	public boolean getEnableStatusIcons(){
		return whiteBoardPanel.getEnableStatusIcons();
	}
	
}
