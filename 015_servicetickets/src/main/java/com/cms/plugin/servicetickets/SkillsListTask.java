/*
 * Shows a ticket's required skills in a table with add, update, delete and view actions, and runs
 * each action in a dialog built around one shared skills panel. init must run before start: init
 * builds the panels, list actions, button bar and popup menu, and start reads the table model,
 * creates the shared cancel action and wires the skill combo box to look up skill details. Table
 * selection sets selectedEntry, and table-model changes clear it; both then recompute which list
 * actions are enabled, gated by the mode given to setMaintenanceMode. Each dialog reuses a button
 * bar that is built once, and it replaces maintainTaskDialog, which the cancel and refresh paths
 * hide.
 */
package com.cms.plugin.servicetickets;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.data.CodeValue;
import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsComboBox;
import com.cms.common.ui.component.CmsDialog;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsTableSelectionListener;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.data.newreq.ResponseCompletedListener;
import com.cms.plugin.servicetickets.models.RequiredSkill;
import com.cms.plugin.servicetickets.models.RequiredSkillsList;
import com.cms.plugin.servicetickets.models.RequiredSkillsListTableModel;
import com.cms.plugin.servicetickets.requests.ServiceTicketRequestFactory;
import com.cms.plugin.servicetickets.ui.MaintenanceModeListener;
import com.cms.plugin.servicetickets.ui.ServiceTicketComponentFactory;
import com.cms.plugin.servicetickets.ui.ServiceTicketsFormConstants;
import com.cms.plugin.servicetickets.ui.skills.SkillOverviewPanel;
import com.cms.plugin.servicetickets.ui.skills.SkillsListTablePanel;
import com.cms.plugin.servicetickets.ui.skills.SkillsPanel;
import com.cms.plugin.task.Task;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Task for the actual skills list display and skill maintenance.
 */
public class SkillsListTask extends Task implements MaintenanceModeListener {
	
	private static Logger logger = LogManager.getLogger(SkillsListTask.class);
	
	/**
	 * Label source for every action and dialog title, loaded once from the controller's bundle in
	 * the constructor.
	 */
	private ResourceBundle uiText;
	
	/**
	 * Kept as a field so the same listener instance is registered on the list view; it clears the
	 * selection whenever the table data changes.
	 */
	private TableModelListener tableModelListener;
	
	private ServiceTicketsTaskController taskController;
	
	private Action actnListAdd;
	private Action actnListUpd;
	private Action actnListDlt;
	private Action actnListView;
	private Action actnCancel;
	private Action actnCancelDlt;
	
	private SkillsListTablePanel listView;
	private RequiredSkillsListTableModel listTableModel;
	/**
	 * Supplies the ticket number given to each newly added skill and backs the table built in
	 * init.
	 */
	private RequiredSkillsList skillsList;   
	/**
	 * Holds the most recently created dialog; each display method overwrites it, so cancel,
	 * refresh and the busy-cursor callbacks act on whichever dialog was opened last.
	 */
	private CmsDialog maintainTaskDialog;
	
	private ButtonBar bbList;
	private ButtonBar bbAdd;
	private ButtonBar bbView;
	private ButtonBar bbDelete;
	private ButtonBar bbUpdate;
	
	/**
	 * Null means no row is selected; update, delete, view and the popup menu all depend on it
	 * being set.
	 */
	private RequiredSkill selectedEntry;
	
	private SkillsPanel skillsPanel;
	
	private SkillOverviewPanel skillOverviewPanel;
	
	/**
	 * Skill code captured when the update dialog opens, passed with the edited skill so the
	 * controller still receives the pre-edit code if the user changes it.
	 */
	private String orgSkill;
	
	/**
	 * Whether the maintenance actions (add, update, delete) are allowed.
	 */
	private boolean isMaintenanceAllowed;
	
	/**
	 * Popup menu with the list actions, shown on right click.
	 */
	private JPopupMenu popupMenu;
	
	/**
	 * Constructor for the Task using the parent and skills list for the list view.
	 * 
	 * @param taskController - the parent task controller
	 * @param skillsList - the skills list for the table
	 */
	public SkillsListTask(ServiceTicketsTaskController taskController, RequiredSkillsList skillsList) {
		super();
		this.taskController = taskController;
		this.skillsList = skillsList;
		uiText = ServiceTicketsTaskController.getBundle();
	}
	
	/**
	 * Refreshes the list.
	 */
	public void refreshList() {
		// Closes any open maintenance dialog before the controller reloads the table rows.
		if (maintainTaskDialog.isVisible()) {
			maintainTaskDialog.setVisible(false);            
		}
		taskController.refreshSkillsList(listTableModel);
	}
	
	/**
	 * Initializes the task.
	 */
	public void init() {
		// Must come first: it creates skillsPanel, skillOverviewPanel, the list actions, bbList
		// and the popup menu that the code below and start rely on.
		initListActions();
		listView = new SkillsListTablePanel(skillsList);
		tableModelListener = new TableModelListener() {
			public void tableChanged(TableModelEvent evt) {
				// Any data change may remove or reorder rows, so the stored selection is dropped
				// and the selection-based actions are disabled until the user selects again.
				selectedEntry = null;
				setAvailableListActions(true);
			}
		};
		listView.addTableModelListener(tableModelListener);
		
		listView.addTableSelectionListener(new CmsTableSelectionListener() {
			public void rightClick(Point p) {
				// Without a selection the popup is suppressed, because update, delete and view all
				// need selectedEntry.
				if (selectedEntry != null) {
					popupMenu.show(listView.getTable(), p.x, p.y);
				}
			}
			
			public void doubleClick(Point p) {
				// Double click opens the editable update flow in maintenance mode and the
				// read-only view flow otherwise.
				if (isMaintenanceAllowed) {
					performGetSkillForUpdateAction();
				}
				else {
					performActnListView();
				}
			}
			
			public void listSelectionChanged() {
				selectedEntry = listView.getSelectedEntry();
				setAvailableListActions(true);
			}
		});
	}
	
	/**
	 * Starts the task.
	 */
	public void start() {
		listView.setButtonBar(bbList);
		// Shared by the add, update and view button bars; it is created here, so start must run
		// before any of those dialogs is first opened.
		actnCancel = new AbstractAction(uiText.getString("cancel")) {
			public void actionPerformed(ActionEvent evt) {
				cancelSkillMaintenance();
			}
		};
		
		listTableModel = (RequiredSkillsListTableModel)listView.getTableModel();
		
		skillsPanel.getSkillListComboBox().addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				CmsComboBox source = (CmsComboBox) evt.getSource();
				Object item = source.getSelectedItem();
				// Only CodeValue items trigger a lookup, and their code is what is fetched; any
				// other selection is ignored.
				if (item != null && item instanceof CodeValue) {
					CodeValue selectedSkill = (CodeValue)item;
					getSkillInfo(selectedSkill.getCode());
				}
			}
		});
		
	}

	/**
	 * Executes a request to get the skill description and notes.
	 * @param actualSkillCode - the skill code to look up
	 */
	public void getSkillInfo(String actualSkillCode) {
		// With no code there is nothing to look up, so neither request is sent.
		if (actualSkillCode == null) {
			return;
		}
		// Two separate requests: the notes go into the controller's updateable data store, and the
		// skill info is delivered to skillsPanel through the wrapper below.
		RequestResponseDispatcher.dispatchRequest(ServiceTicketRequestFactory.getGetSkillCodeNotesRequest(
				this.taskController.getUpdateableDataStore(),actualSkillCode));

		RequestResponseDispatcher.dispatchRequest(ServiceTicketRequestFactory.getGetSkillsCodeInfoRequest(
				actualSkillCode, new CmsDataModelWrapper() {
					public void dataModelUpdated() {}

					public void setDataModel(CmsDataModel model) {
						skillsPanel.setDataModel(model);
					}
				}));		
	}
	
	/**
	 * Initializes the actions for the SkillsList table panel.
	 */
	private void initListActions() {
		// One SkillsPanel serves every dialog; the overview panel wraps it together with the notes
		// component bound to the same data store the notes request fills.
		skillsPanel = new SkillsPanel();
		skillOverviewPanel = new SkillOverviewPanel(skillsPanel,ServiceTicketComponentFactory.getRequiredSkillNotesComponent(taskController.getUpdateableDataStore()));
		actnListAdd = new AbstractAction(uiText.getString("add")) {
			public void actionPerformed(ActionEvent evt) {
				RequiredSkill skill = new RequiredSkill();
				// Clears leftover content from a previous dialog before the new, empty skill is
				// shown.
				skillOverviewPanel.reset();
				skill.setTicketNumber(skillsList.getTicketNumber());
				displayAddDialog(skill);					
			}
		};
		actnListUpd = new AbstractAction(uiText.getString("update")) {
			public void actionPerformed(ActionEvent evt) {
				performGetSkillForUpdateAction();
			}
		};
		actnListDlt = new AbstractAction(uiText.getString("delete")) {
			public void actionPerformed(ActionEvent evt) {
				displayDeleteDialog();
			}
		};
		actnListView = new AbstractAction(uiText.getString("view")) {
			public void actionPerformed(ActionEvent evt) {
				performActnListView();
			}
		};
		
		bbList = new ButtonBar(0);
		bbList.addButton(new CmsButton(actnListAdd));
		bbList.addButton(new CmsButton(actnListUpd));
		bbList.addButton(new CmsButton(actnListDlt));
		bbList.addButton(new CmsButton(actnListView));
		bbList.build();
		
		// Popup menu with the list actions, shown on right click
		popupMenu = new JPopupMenu();
		// The menu items share the button bar's Action instances, so enabling or disabling an
		// action updates its button and its menu item together.
		popupMenu.add(new JMenuItem(actnListAdd));
		popupMenu.add(new JMenuItem(actnListUpd));
		popupMenu.add(new JMenuItem(actnListDlt));
		popupMenu.add(new JMenuItem(actnListView));

	}
	
	/**
	 * Event handler for the update list action.
	 */
	private void performGetSkillForUpdateAction() {
		// Reset happens before the controller loads the selected skill into skillsPanel, so stale
		// values are not shown.
		skillOverviewPanel.reset();
		taskController.getRequiredSkillForUpdate(selectedEntry,skillsPanel);
	}
	
	/**
	 * Event handler for the list view action.
	 */
	private void performActnListView() {
		skillOverviewPanel.reset();
		taskController.viewRequiredSkill(selectedEntry,skillsPanel);
	}
	
	/**
	 * Sets the state for the list actions taking into consideration whether
	 * an item is selected and if enable is true - enables them (with selection).
	 * 
	 * @param enabled - the argument to decide whether to enable or disable.
	 */
	private void setAvailableListActions(boolean enabled) {
		// Runs later on the event thread and reads selectedEntry and isMaintenanceAllowed at that
		// time, not when called. Example: enabled true, maintenance off, a row selected gives add,
		// update and delete off and view on.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				boolean isSelectedItem = selectedEntry != null;
				
				actnListAdd.setEnabled(enabled && isMaintenanceAllowed);
				
				actnListUpd.setEnabled(enabled && isMaintenanceAllowed && isSelectedItem);
				
				actnListDlt.setEnabled(enabled && isMaintenanceAllowed && isSelectedItem);
				
				actnListView.setEnabled(enabled && isSelectedItem);
			}
		});
	}
	
	/**
	 * Initializes the actions for the add dialog.
	 *
	 */
	private void initAddActions() {
		// The bar is built on first use only; later add dialogs reuse the same bar and its add
		// action.
		if (bbAdd == null) {
			Action actnAdd = new AbstractAction(uiText.getString("add")) {
				public void actionPerformed(ActionEvent evt) {
					addSkill();
				}
			};
			
			bbAdd = new ButtonBar(1);
			bbAdd.addButton(new CmsButton(actnAdd));
			bbAdd.addButton(new CmsButton(actnCancel));
			bbAdd.build();
		}
	}
	
	
	/**
	 * Initializes the actions for the view dialog.
	 */
	private void initViewActions() {
		if (bbView == null) {
			bbView = new ButtonBar(1);
			bbView.addButton(new CmsButton(actnCancel));
			bbView.build();
		}
	}
	
	/**
	 * Initializes the actions for the delete dialog.
	 */
	private void initDeleteActions() {
		if (bbDelete == null) {
			bbDelete = new ButtonBar(1);
			
			// The bar is disabled and a wait cursor shown while the request runs; both are
			// restored in the completion callback, and the dialog itself stays open.
			Action actnDelete = new AbstractAction(uiText.getString("delete")) {
				public void actionPerformed(ActionEvent evt) {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							bbDelete.setEnabled(false);
							maintainTaskDialog.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
						}
					});
					taskController.deleteRequiredSkill(selectedEntry, new ResponseCompletedListener() {
						public void requestCompleted() {
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									bbDelete.setEnabled(true);
									maintainTaskDialog.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
								}
							});							
						}
						
					});
				}
			};
			// Separate from actnCancel because the delete dialog is created from it, and this
			// cancel only hides the dialog.
			actnCancelDlt = new AbstractAction(uiText.getString("cancel")) {
				public void actionPerformed(ActionEvent evt) {
					maintainTaskDialog.setVisible(false);
				}
			};
			
			bbDelete.addButton(new CmsButton(actnDelete));
			bbDelete.addButton(new CmsButton(actnCancelDlt));
			bbDelete.build();
		}
	}
	
	/**
	 * Initializes the actions for the update dialog.
	 */
	private void initUpdateActions() {
		if (bbUpdate == null) {
			Action actnUpdate = new AbstractAction(uiText.getString("update")) {
				public void actionPerformed(ActionEvent evt) {
					updateSkill();
				}
			};
			
			bbUpdate = new ButtonBar(1);
			bbUpdate.addButton(new CmsButton(actnUpdate));
			bbUpdate.addButton(new CmsButton(actnCancel));
			bbUpdate.build();
		}
	}
	
	
	/**
	 * The action to add a skill.
	 */
	private void addSkill() {
		// The form is locked first so its fields cannot change while the request is built and
		// sent.
		skillsPanel.enableUI(false);
		
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				bbAdd.setEnabled(false);
				maintainTaskDialog.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
			}
		});
		
		// Copies the form fields into the skill model; without it getRequiredSkill would return
		// the values from before editing.
		skillsPanel.updateDataModel();
		taskController.addRequiredSkill(skillsPanel.getRequiredSkill(), skillsPanel, new ResponseCompletedListener() {
			public void requestCompleted() {
				// The form is unlocked directly in the callback, while the button bar and cursor
				// are restored on the event thread.
				skillsPanel.enableUI(true);
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						bbAdd.setEnabled(true);
						maintainTaskDialog.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
					}
				});							
			}
		});
	}
	
	/**
	 * The action to update a skill.
	 */
	private void updateSkill() {
		// Same sequence as addSkill, except that no wait cursor is set before the request, though
		// the callback still resets the cursor to the default.
		skillsPanel.enableUI(false);
		
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				bbUpdate.setEnabled(false);
			}
		});
		
		skillsPanel.updateDataModel();
		// orgSkill is the code captured when the dialog opened; the second argument carries the
		// edited values.
		taskController.updateRequiredSkill(orgSkill, skillsPanel.getRequiredSkill(), skillsPanel, new ResponseCompletedListener() {
			public void requestCompleted() {
				skillsPanel.enableUI(true);
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						bbUpdate.setEnabled(true);
						maintainTaskDialog.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
					}
				});							
			}
		});
	}
	
	/**
	 * cancels maintenance process by exiting out of dialog panel
	 *
	 */
	private void cancelSkillMaintenance() {
		// Hides only the dialog opened last; its content panels are kept for reuse.
		maintainTaskDialog.setVisible(false);
	}
	
	/**
	 * Displays add dialog for skill
	 * @param skill - the new skill to fill in
	 */
	private void displayAddDialog(RequiredSkill skill) {
		// bbAdd must exist before the dialog is built; enableUI(true) is needed because a view
		// dialog or an earlier request may have left the panel disabled.
		initAddActions();
		skillsPanel.enableUI(true);
		updateRequiredSkillModel(skill);
		// A new dialog is created on every add; the shared overview panel is placed in it, and the
		// result is handed to the controller.
		maintainTaskDialog = ServiceTicketComponentFactory.createCmsDialog(uiText.getString("addRequiredSkill"),skillOverviewPanel,bbAdd,actnCancel);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				bbAdd.setEnabled(true);
				maintainTaskDialog.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
			}
		});		
		this.taskController.setPopupMessage(maintainTaskDialog);		
	}
	
	
	/**
	 * Update the required skill model.
	 * @param skill - the skill to show in the skills panel
	 */
	public void updateRequiredSkillModel(RequiredSkill skill) {
		skillsPanel.setDataModel(skill);
	}
	
	/**
	 * Displays update dialog for skill.
	 *
	 */
	public void displayUpdateDialog() {
		// Reads the code of the skill currently held by skillsPanel before any editing, so it
		// reflects the stored value.
		orgSkill = skillsPanel.getRequiredSkill().getSkillCode();
		
		// Loads the skill's notes and description for the code being edited before the dialog is
		// created.
		getSkillInfo(orgSkill);
		
		initUpdateActions();
		skillsPanel.enableUI(true);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				bbUpdate.setEnabled(true);
			}
		});
		maintainTaskDialog = ServiceTicketComponentFactory.createCmsDialog(uiText.getString("updateRequiredSkill"),skillOverviewPanel,bbUpdate,actnCancel);
		this.taskController.setPopupMessage(maintainTaskDialog);
	}
	
	/**
	 * Displays dialog for viewing skill.
	 *
	 */
	public void displayViewDialog() {
		getSkillInfo(skillsPanel.getRequiredSkill().getSkillCode());
		
		initViewActions();
		// The view dialog shows the same panel with editing turned off, and its bar only has
		// cancel.
		skillsPanel.enableUI(false);
		maintainTaskDialog = ServiceTicketComponentFactory.createCmsDialog(uiText.getString("viewRequiredSkill"),skillOverviewPanel,bbView,actnCancel);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				bbView.setEnabled(true);
				maintainTaskDialog.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
			}
		});
		this.taskController.setPopupMessage(maintainTaskDialog);		
	}
	
	/**
	 * Displays appropriate message dialog for deleting a required skill
	 *
	 */
	public void displayDeleteDialog() {
		initDeleteActions();
		
		// The prompt is the bundle text, a colon and the skill code; for code "X1" it reads
		// "<text>: X1". It reads selectedEntry, which the delete action is only enabled with.
		String msg = MessageFormat.format(uiText.getString("deleteRequiredSkill") + ": {0}", selectedEntry.getSkillCode());
		CmsLabel label = new CmsLabel(msg);
		CmsPanel panel = ServiceTicketComponentFactory.getSimpleLabelPanel(label);
		
		// Unlike the other dialogs, this one gets a fixed preferred size and a plain label panel
		// instead of the skill overview.
		maintainTaskDialog = ServiceTicketComponentFactory.createCmsDialog(
				uiText.getString("deleteRequiredSkill"), 
				ServiceTicketsFormConstants.DELETE_DIALOG_PREFERRED_SIZE, 
				panel, 
				bbDelete, 
				actnCancelDlt);
		
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				bbDelete.setEnabled(true);
				maintainTaskDialog.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
			}
		});
		
		this.taskController.setPopupMessage(maintainTaskDialog);
	}

	/**
	 * gets the skills list table panel
	 * @return SkillsListTablePanel
	 */
	public SkillsListTablePanel getSkillsListPanel(){
		return listView;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.cms.plugin.servicetickets.ui.MaintenanceModeListener#setMaintenanceMode(int)
	 */
	public void setMaintenanceMode(int mode) {
		// Only the MAINTENANCE_MODE value allows add, update and delete; any other mode leaves the
		// list view-only.
		isMaintenanceAllowed = (mode == MAINTENANCE_MODE);
		setAvailableListActions(true);
	}
	
	
	/**
	 * Enables or disables the list actions on the event dispatch thread.
	 */
	public void setEnabled(final boolean enabled) {
		// Off the event thread the call is re-posted to itself, so setAvailableListActions is
		// always entered from the event thread, which then queues the actual state change once
		// more.
		if (SwingUtilities.isEventDispatchThread()) {
	    	setAvailableListActions(enabled);
    	}
    	else {
	    	SwingUtilities.invokeLater(new Runnable() {
	    		public void run() {
	    			setEnabled(enabled);
	    		}
	    	});
    	}
	}
	
}
