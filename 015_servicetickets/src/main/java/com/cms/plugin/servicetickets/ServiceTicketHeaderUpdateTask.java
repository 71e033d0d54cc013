/*
 * Lets the user edit an existing service ticket header and asks for confirmation when its service
 * procedure changes. init builds a Save and Cancel bar. start registers a procedure-change
 * listener on the shared header panel, unlocks the form and asks the controller to show it. exit
 * removes the same listener, so start and exit belong together. After a change, a warning dialog
 * is shown through the controller: OK keeps the change, and Cancel has the panel restore the
 * original procedure.
 */
package com.cms.plugin.servicetickets;

import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.HeaderPanelButton;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsDialog;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsPanel;
import com.cms.plugin.servicetickets.ui.ServiceProcedureChangedListener;
import com.cms.plugin.servicetickets.ui.ServiceTicketComponentFactory;
import com.cms.plugin.servicetickets.ui.ServiceTicketHeaderPanel;
import com.cms.plugin.task.Task;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.SwingUtilities;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ServiceTicketHeaderUpdateTask extends Task {
	
    private static Logger logger = LogManager.getLogger(ServiceTicketHeaderUpdateTask.class);
    private ResourceBundle uiText;
    private ServiceTicketsTaskController taskController;
    
    // layout components
    private ServiceTicketHeaderPanel headerPanel;
    private ButtonBar buttonBar;
    
    private Action actnUpdate;
    private Action actnCancel;
    private CmsButton btnUpdate;
    private CmsButton btnCancel;

	// dialog box use to confirm user decision
	private ButtonBar bbConfirm;
	private CmsDialog confirmServiceProcedureDialog;
	private Action actnCancelChangeServiceProcedure;
	
	private ServiceProcedureChangedListener spChangelListener;
 

    public ServiceTicketHeaderUpdateTask(ServiceTicketsTaskController taskController, ServiceTicketHeaderPanel headerPanel) {
        this.taskController = taskController;
        this.headerPanel = headerPanel;
        uiText = ServiceTicketsTaskController.getBundle();
        
        // Created once in the constructor, so the same instance that start adds can be removed in
        // exit.
        spChangelListener = new ServiceProcedureChangedListener() {
			
			@Override
			public void SelectionChanged() {
			
				displayServiceProcedureChangedDialog();			
			}
		};
        

    }

    @Override
    public void init() {
        actnUpdate = new AbstractAction(uiText.getString("save")) {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// Sends the panel's current ticket to the controller.
				taskController.updateServiceTicketHeader(headerPanel.getServiceTicket());
			}
        };

        actnCancel = new AbstractAction(uiText.getString("cancel")) {

			@Override
			public void actionPerformed(ActionEvent e) {
				taskController.cancelUpdateServiceTicket();
			}

        };

       btnUpdate = new HeaderPanelButton(actnUpdate);
       btnCancel = new HeaderPanelButton(actnCancel);

       buttonBar = new ButtonBar(0);
       buttonBar.addButton(btnUpdate);
       buttonBar.addButton(btnCancel);

       buttonBar.build();
    }

    @Override
    public void start() {

    	// Each start adds the listener, and only exit removes it.
    	headerPanel.addServiceProcedureChangedListener(spChangelListener);
    	// Both setEnabled and setContent are queued on the event thread, so the form is unlocked
    	// before it is shown.
    	setEnabled(true);

    	SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				taskController.setContent(null, headerPanel, buttonBar);

			}
		});
    }
    
    /**
     * Builds the confirm bar once but a new dialog on every change. The OK and Cancel actions read
     * the confirmServiceProcedureDialog field, so they act on the latest dialog.
     */
    public void displayServiceProcedureChangedDialog() {

    	initConfirmActions();
		
		String text = uiText.getString("changingTheServiceProcedureWillCauseTheServiceDetailsToBeReplaced");
		
		CmsPanel panel = ServiceTicketComponentFactory.getSimpleLabelPanel(new CmsLabel(text));
		
		confirmServiceProcedureDialog = ServiceTicketComponentFactory.createCmsDialog(uiText.getString("warning"), panel, bbConfirm, actnCancelChangeServiceProcedure);

    	taskController.setPopupMessage(confirmServiceProcedureDialog);
     	
	}
	
    private void initConfirmActions() {
	
		// Lazy-init guard: the confirm actions and bar are built only on the first warning and
		// reused after that.
		if (bbConfirm == null) {
			bbConfirm = new ButtonBar(1);
			AbstractAction actnAcceptChangeServiceProcedure = new AbstractAction(uiText.getString("ok")) {
				
				@Override
				public void actionPerformed(ActionEvent e) {
					
					confirmServiceProcedureDialog.setVisible(false);	
				}
			};
		
			actnCancelChangeServiceProcedure = new AbstractAction(uiText.getString("cancel")) {
				
				@Override
				public void actionPerformed(ActionEvent e) {
					
					// Reverts the procedure selection before hiding the dialog.
					headerPanel.resetOriginalServiceProcedure();
					confirmServiceProcedureDialog.setVisible(false);
				}
			};
		
			bbConfirm.addButton(new CmsButton(actnAcceptChangeServiceProcedure));
			bbConfirm.addButton(new CmsButton(actnCancelChangeServiceProcedure));
			bbConfirm.build();
		
		}
	}

	/**
	 * Safe to call from any thread because the work is queued on the event thread. false locks the
	 * bar and panel and shows the wait cursor.
	 */
	public void setEnabled(final boolean enabled) {
		
		SwingUtilities.invokeLater(new Runnable() {
			
			@Override
			public void run() {
				buttonBar.setEnabled(enabled);
				headerPanel.enableUI(enabled);
				
				if (enabled) {
					headerPanel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				} else {
					headerPanel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				}
				
				
			}
		});	
		
		
	}
	
    @Override
    public void exit() {
    	// Stops the panel from raising warning dialogs once this task exits.
    	headerPanel.removeServiceProcedureChangedListener(spChangelListener);

    }
}
