/*
 * Collects a new production run's parameters from a NewRunPanel2 and sends a create-run request.
 * OK checks that a part and sequence were chosen, then builds the request from the panel values
 * and the selected resource's codes. It attaches the listeners registered through
 * addNewResponseListener plus an internal one, disables the dialog and dispatches. The internal
 * listener re-enables the dialog on both outcomes and hides it on success. UI changes go through
 * EDTRunner.
 */
package com.cms.plugin.repetitive.util;

import com.cms.common.dates.ComplexDate;
import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.DialogPanel;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsDialog;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.common.ui.util.EDTRunner;
import com.cms.plugin.data.newreq.NewResponseListener;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.repetitive.RepetitiveTaskController;
import com.cms.plugin.repetitive.core.RepetitiveResource;
import com.cms.plugin.repetitive.ui.ResourceProductionDockingDesktop;
import com.cms.production.SchedulerRequestFactory;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.SwingConstants;

public class CreateNewRunUtility2
	extends DialogPanel {

	private CmsDialog parentDialog;
	/**
	 * Holds all the user's input; resourceSelected only forwards to it.
	 */
	private NewRunPanel2 newRunPanel = new NewRunPanel2();
	private ResourceBundle uiText = null;
	private ResourceProductionDockingDesktop dockingDesktop;
	private ButtonBar buttonBar;
	
	public CreateNewRunUtility2(ResourceProductionDockingDesktop dockingDesktop, CmsDialog parentDialog) {
		this.dockingDesktop = dockingDesktop;
		uiText = RepetitiveTaskController.getBundle();
		
		setContentArea(newRunPanel);
		buildButtonBar();
		setButtonBar(buttonBar);
		
		this.parentDialog = parentDialog;
		setPreferredSize(new Dimension(600, 500));
	}
	
	public void resourceSelected(RepetitiveResource resource) {
		newRunPanel.resourceSelected(resource);
	}
	
	private void buildButtonBar() {
		CmsButton ok = new CmsButton("OK");
		CmsButton cancel = new CmsButton(uiText.getString("cancel"));
		
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				String part = newRunPanel.getPart();
				int sequence = newRunPanel.getSequence();
				String quantity = newRunPanel.getQuantity();
				String queue = newRunPanel.getQueue();
				String schedulingType = newRunPanel.getSchedulingType();
				String partOrFamily = newRunPanel.getFamilyPartPlanningMode();
				// A planning mode of "Family" is sent as "F"; any other value becomes "P".
				String partOrFamilyCode = partOrFamily.equals("Family")? "F" : "P";
				ComplexDate startDate = newRunPanel.getDate();
				
				RepetitiveResource ires = newRunPanel.getResource();
				String errorMessage = "";
				
				// Only the first missing field is reported: a null part gives the part message
				// even if the sequence is also -1. The other fields are not checked here.
				if (part == null) {
					errorMessage += uiText.getString("partSelectionCanNotBeEmpty");
				} else if (sequence == -1) {
					errorMessage += uiText.getString("sequenceSelectionCanNotBeEmpty");
				}
				
				if (errorMessage.length() != 0) {
					JOptionPane.showMessageDialog(CreateNewRunUtility2.this, errorMessage, uiText.getString("createNewRun"), JOptionPane.INFORMATION_MESSAGE);
				} else {
					Request request = SchedulerRequestFactory.getCreateNewRunRequest(
							part, sequence, quantity, queue, schedulingType, startDate,
							ires.getResourceCode(), ires.getDepartmentCode(), partOrFamilyCode);

					// Listeners from the inherited listenerList are attached before the internal
					// one that closes the dialog.
					NewResponseListener[] temp = listenerList.getListeners(NewResponseListener.class);
					for (int i=0; i< temp.length; i++) {
						request.addNewResponseListener(temp[i]);
					}
					
					request.addNewResponseListener(new NewResponseListener() {
						public void requestSucceeded() { 
							new EDTRunner() {
								public void action() {
									setEnabled(true);
									parentDialog.setVisible(false);									
								}
							}.doAction();
						}
						public void requestSucceeded(ServiceResponseMessageList list) {  }
						public void requestFailed(ServiceResponseMessageList list) {
							setEnabled(true);
						}
						public void requestFailed(ServiceResponseMessageList list, Object cookie) {
							requestFailed(list);
						}
					});

					// Disables the panel and button bar and shows a wait cursor until the response
					// listener re-enables them.
					setEnabled(false);
					SelectorFactory.getRequestListener(SelectorFactory.REPETITIVE_SCHEDULER).sendRequest(1);
					RequestResponseDispatcher.dispatchRequest(request);
					// Fires right after dispatch without waiting for the response, and reads part
					// and sequence from the panel again.
					dockingDesktop.fireResourceScheduleModified(
							newRunPanel.getPart(), 
							newRunPanel.getSequence());
				}
			}
		});
		
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				parentDialog.setVisible(false);
			}
		});
		
		buttonBar = new ButtonBar(SwingConstants.CENTER);
		buttonBar.addButton(ok);
		buttonBar.addButton(cancel);
		buttonBar.build();
	}
	
	public void addNewResponseListener(NewResponseListener listener) {
		listenerList.add(NewResponseListener.class, listener);
	}
	
	public void removeNewResponseListener(NewResponseListener listener) {
		listenerList.remove(NewResponseListener.class, listener);
	}
	
	public void cleanup() {
		newRunPanel.cleanup();
	}
	
	/**
	 * Overrides the component's setEnabled: false shows the wait cursor, and the panel and button
	 * bar follow the flag.
	 */
	public void setEnabled(final boolean enabled) {
		new EDTRunner() {
			public void action() {
				setCursor(enabled? Cursor.getDefaultCursor() : Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				newRunPanel.setEnabled(enabled);
				buttonBar.setEnabled(enabled);
			}
		}.doAction();
	}
}
