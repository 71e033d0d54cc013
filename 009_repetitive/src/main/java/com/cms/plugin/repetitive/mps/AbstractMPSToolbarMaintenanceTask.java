/*
 * Drives the add, update and delete dialogs for an item shown in the MPS view toolbar, and leaves
 * the concrete panel, requests, titles and toolbar refresh to subclasses. Add fills a panel with
 * an empty model. Update first runs a get request and opens the dialog only after that request
 * succeeds. Delete asks for confirmation with a one-row table. Every request here goes through
 * dispatchRequest, which attaches a listener that shows server messages and then hands the request
 * to the controller. The detailsPanel field is replaced on each add or update, and both the save
 * action and the subclass request builders read it.
 */
package com.cms.plugin.repetitive.mps;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CodeValue;
import com.cms.common.data.CodeValueDataModel;
import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.ComponentFactory;
import com.cms.common.ui.ConfirmationTableDialog;
import com.cms.common.ui.ConfirmationTableDialogListener;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsDialog;
import com.cms.common.ui.component.CmsTable;
import com.cms.common.ui.component.table.CodeValueTableModel;
import com.cms.common.ui.util.EDTRunner;
import com.cms.plugin.data.newreq.NewResponseListener;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.repetitive.RepetitiveTaskController;
import com.cms.plugin.repetitive.mps.ui.AbstractMPSToolbarMaintenancePanel;
import com.cms.plugin.repetitive.mps.ui.MPSViewToolBarListener;
import com.cms.plugin.repetitive.mps.ui.MPSViewToolbar;
import com.cms.plugin.task.Task;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.table.TableColumnModel;

/**
 * Handle view details and update requests.
 * 
 */
public abstract class AbstractMPSToolbarMaintenanceTask extends Task implements
		MPSViewToolBarListener {
	
	/**
	 * Shared by all instances; it supplies the save, cancel, ok and messages labels here and the
	 * keys that subclasses read for titles and column headers.
	 */
	protected static final ResourceBundle uiText = RepetitiveTaskController.getBundle();
	protected MPSTask controller;
	/**
	 * Holds the add or update dialog built most recently; the save listener and the cancel action
	 * dispose it through this field.
	 */
	private CmsDialog maintenanceDialog;
	/**
	 * Replaced with the panel from getDetailsPanel on each add or update; subclasses read it when
	 * they build add, update and get requests, so it must be set before those are called.
	 */
	protected AbstractMPSToolbarMaintenancePanel detailsPanel;
	private CmsDialog messageDialog;
	
	/**
	 * The save action handles only ADD and UPDATE; deletion goes through displayDeleteDialog
	 * instead.
	 */
	public enum MaintenanceMode {
		ADD, UPDATE, DELETE
	}
	
	/**
	 * Constructor.
	 * 
	 * @param controller the controller
	 */
	public AbstractMPSToolbarMaintenanceTask(MPSTask controller) {
		this.controller = controller;
	}
	
	/**
	 * Filter and template changes need no handling in this task.
	 */
	@Override
	public void itemTypeFilterChanged(MPSViewToolbar.ItemPanelFilterType filterType) {

	}
	
	@Override
	public void viewTemplateChanged(String templateName) {
	}
	
	/**
	 * Display add dialog utilizing specific panel.
	 */
	protected void displayAddDialog() {
		// Set before the model is applied, because displayMaintenanceDialog puts whatever this
		// field holds into the dialog.
		detailsPanel = getDetailsPanel();
		detailsPanel.setDataModel(getEmptyDataModel());
		this.displayMaintenanceDialog(MaintenanceMode.ADD, getAddDialogTitle());
		
	}
	
	/**
	 * Display update dialog utilizing specific panel.
	 * 
	 * @param templateCode starting code
	 */
	protected void displayUpdateDialog(String templateCode) {
		// Assigned before the get request is built, because a subclass such as
		// ItemGroupMaintenanceTask passes this panel to the request factory.
		detailsPanel = getDetailsPanel();
		final Request get = this.getGetRequest(templateCode);
		get.addNewResponseListener(new NewResponseListener() {

			@Override
			public void requestSucceeded() {
				// The dialog is built only after the get request succeeds; on failure no dialog
				// appears, and dispatchRequest's listener shows the returned messages.
				displayMaintenanceDialog(MaintenanceMode.UPDATE,
						getUpdateDialogTitle());
			}
			
			public void requestSucceeded(ServiceResponseMessageList responseMessages) {
				requestSucceeded();
			}
			
			public void requestFailed(ServiceResponseMessageList responseMessages) {

			}
			
			public void requestFailed(ServiceResponseMessageList responseMessages, Object context) {
				requestFailed(responseMessages);
			}
		});
		dispatchRequest(get);
	}
	
	/**
	 * Dispatch the request, displaying server messages if any are returned.
	 * 
	 * @param request the request
	 */
	private void dispatchRequest(Request request) {
		// Attached to each dispatched request. Messages are always shown on failure, but on
		// success only when at least one message came back, so a null or empty list shows nothing.
		request.addNewResponseListener(new NewResponseListener() {

			@Override
			public void requestSucceeded() {
				// Forwards null so that a plain success shows no dialog.
				requestSucceeded(null);
			}
			
			public void requestSucceeded(ServiceResponseMessageList messages) {
				if (messages != null && messages.getMessageCount() > 0) {
					displayMessageDialog(messages);
				}
			}

			public void requestFailed(ServiceResponseMessageList responseMessages) {
				displayMessageDialog(responseMessages);
			}
			
			public void requestFailed(ServiceResponseMessageList responseMessages, Object context) {
				requestFailed(responseMessages);
			}
		});
		controller.dispatchRequest(request);
	}
	
	/**
	 * Construct and display maintenance dialog.
	 * 
	 * @param maintenanceMode indicates whether dialog is for add or update
	 * @param dialogTitle dialog title
	 */
	private void displayMaintenanceDialog(final MaintenanceMode maintenanceMode, String dialogTitle) {
		final ButtonBar buttonBar = new ButtonBar(0);
		
		final AbstractAction save = new AbstractAction(uiText.getString("save")) {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Disabled at once so that a second click cannot send another request while this
				// one is pending; it is enabled again only on failure.
				buttonBar.setEnabled(false);
				Request request = null;
				// DELETE, or any other mode, leaves request null, so nothing is sent.
				switch (maintenanceMode) {
				case ADD:
					request = getAddRequest();
					break;
				case UPDATE:
					request = getUpdateRequest();
					break;
				default:
					break;
				}
				
				if (request != null) {
					
					request.addNewResponseListener(new NewResponseListener() {

						@Override
						public void requestSucceeded() {
							// On success the toolbar is refreshed first, then the panel is hidden
							// and the dialog is disposed.
							updateToolbarModel();
							detailsPanel.setEnabled(true);
							detailsPanel.setVisible(false);
							maintenanceDialog.dispose();
						}
						
						public void requestSucceeded(ServiceResponseMessageList responseMessages) {
							requestSucceeded();
						}

						public void requestFailed(ServiceResponseMessageList responseMessages) {
							// Runs through EDTRunner and enables both the form and the buttons
							// again, so the user can correct the entry and save again.
							new EDTRunner() {
								
								public void action() {
									detailsPanel.setEnabled(true);
									buttonBar.setEnabled(true);
								}
							}.doAction();
							
						}
						
						public void requestFailed(ServiceResponseMessageList responseMessages, Object context) {
							requestFailed(responseMessages);
						}
					});
					// Locks the form while the request is in flight; dispatchRequest then adds the
					// message listener and sends the request.
					detailsPanel.setEnabled(false);
					dispatchRequest(request);
				}
			}
		};
		
		final AbstractAction cancel = new AbstractAction(uiText.getString("cancel")) {

			@Override
			public void actionPerformed(ActionEvent e) {
				new EDTRunner() {
					
					public void action() {
						maintenanceDialog.setVisible(false);
						maintenanceDialog.dispose();
						// Cancelling also restarts the controller, which a successful save does
						// not do.
						controller.restart();
					}
				}.doAction();
			}
		};
		buttonBar.addButton(new CmsButton(save));
		buttonBar.addButton(new CmsButton(cancel));
		buttonBar.build();
		// Fixed at 800 by 600; the cancel action is given to the factory as well as to the button
		// bar.
		this.maintenanceDialog = ComponentFactory.createCmsDialog(
				dialogTitle, new Dimension(800, 600), detailsPanel, buttonBar, cancel);
		// Mode and enabled state are set after the dialog exists, just before the controller
		// receives it.
		detailsPanel.setMaintenanceMode(maintenanceMode);
		detailsPanel.setEnabled(true);
		controller.setPopupMessage(maintenanceDialog);
	}	
	
	/**
	 * Called again by each add and update flow; the panel it returns becomes detailsPanel.
	 */
	protected abstract AbstractMPSToolbarMaintenancePanel getDetailsPanel();
	
	/**
	 * Create the add request.
	 * 
	 * @return the add request
	 */
	protected abstract Request getAddRequest();
	
	/**
	 * Create the update request.
	 * 
	 * @return the update request
	 */
	protected abstract Request getUpdateRequest();
	
	/**
	 * Create the delete request.
	 * 
	 * @param codeValue the item code/description pair
	 * @return the delete request 
	 */
	protected abstract Request getDeleteRequest(CodeValue codeValue);
	
	/**
	 * Create the get request.
	 * 
	 * @param templateCode the initial code value
	 * @return the get request
	 */
	protected abstract Request getGetRequest(String templateCode);
	
	/**
	 * Get empty data model.
	 * 
	 * @return the empty data model
	 */
	protected abstract CmsDataModel getEmptyDataModel();
	
	/**
	 * Get add dialog title.
	 * 
	 * @return the title for the add dialog
	 */
	protected abstract String getAddDialogTitle();
	
	/**
	 * Get update dialog title.
	 * 
	 * @return the title for the update dialog
	 */
	protected abstract String getUpdateDialogTitle();
	
	/**
	 * Displays dialog to confirm selection of an item for deletion.
	 * 
	 * @param selectedValue the selected code/description pair
	 * @param nameColumnHeader the header of the name column
	 * @param descriptionColumnHeader the header of the description column
	 */
	protected void displayDeleteDialog(final CodeValue selectedValue,
			String nameColumnHeader, String descriptionColumnHeader) {
		// Builds a one-row table holding only the selected code and description, with preferred
		// widths of 100 for the name column and 250 for the description.
		final CodeValueTableModel model = new CodeValueTableModel(nameColumnHeader, descriptionColumnHeader);
		CodeValueDataModel dataModel = new CodeValueDataModel();
		dataModel.addEntry(selectedValue);
		model.setDataModel(dataModel);
		CmsTable table = new CmsTable(model);
		TableColumnModel tcm = table.getColumnModel();
		tcm.getColumn(0).setPreferredWidth(100);
		tcm.getColumn(1).setPreferredWidth(250);
		final ConfirmationTableDialog confirmationDialog = ComponentFactory.createDeleteConfirmationDialog(table);
		confirmationDialog.addConfirmationTableDialogListener(new ConfirmationTableDialogListener() {
			
			public void okSelected() {
				// The delete request is built only after the user confirms.
				Request deleteRequest = getDeleteRequest(selectedValue);
				deleteRequest.addNewResponseListener(new NewResponseListener() {

					@Override
					public void requestSucceeded() {
						// On success the toolbar is refreshed before the confirmation dialog
						// closes; failures are shown by the listener that dispatchRequest adds.
						updateToolbarModel();
						confirmationDialog.dispose();
					}
					
					public void requestSucceeded(ServiceResponseMessageList responseMessages) {
						requestSucceeded();
						
					}

					public void requestFailed(ServiceResponseMessageList responseMessages) {
						
					}
					
					public void requestFailed(ServiceResponseMessageList responseMessages, Object context) {
						
					}
				});
				dispatchRequest(deleteRequest);
			}
			
			public void cancelSelected() {
				confirmationDialog.dispose();
			}
		});
		controller.setPopupMessage(confirmationDialog);
	}
	
	/**
	 * Template and item group callbacks do nothing by default; a subclass overrides only those for
	 * the item it maintains, as ItemGroupMaintenanceTask does for item groups.
	 */
	@Override
	public void displayAddTemplateDialog() {
		// no-op
	}

	@Override
	public void displayUpdateTemplateDialog(String templateCode) {
		// no-op
	}

	@Override
	public void displayDeleteTemplateDialog(CodeValue selectedCodeValue) {
		// no-op
	}

	@Override
	public void displayAddItemGroupDialog() {
		// no-op
	}

	@Override
	public void displayUpdateItemGroupDialog(String itemGroupCode) {
		// no-op
	}

	@Override
	public void displayDeleteItemGroupDialog(CodeValue selectedCodeValue) {
		// no-op
	}

	@Override
	public void hideDownColumns(boolean hideDownColumns) {
		// no-op
	}

	@Override
	public void commitData() {
		// no-op
	}
	
	/**
	 * Update the toolbar model.
	 */
	protected abstract void updateToolbarModel();
	
	/**
	 * Show messages from server.
	 * 
	 * @param messages the messages
	 */
	private void displayMessageDialog(final ServiceResponseMessageList messages) {
		// Built and shown through EDTRunner so that the Swing dialog is created on the event
		// dispatch thread whichever thread reports the response.
		new EDTRunner() {
			
			public void action() {
				AbstractAction ok = new AbstractAction(uiText.getString("ok")) {

					@Override
					public void actionPerformed(ActionEvent e) {
						// The OK action reads the messageDialog field when clicked, so it closes
						// the dialog that was stored most recently.
						messageDialog.setVisible(false);
						messageDialog.dispose();
					}
				};
				messageDialog = ComponentFactory.getMessagesDialog(uiText.getString("messages"), messages, ok);
				controller.setPopupMessage(messageDialog);
				messageDialog.setVisible(true);
			}
		}.doAction();
		
	}
}
