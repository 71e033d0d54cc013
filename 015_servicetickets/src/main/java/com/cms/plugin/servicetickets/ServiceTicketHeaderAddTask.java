/*
 * Shows the form for adding a service ticket header and submits it through the controller. init
 * builds a Save and Cancel button bar, and start uses that bar, so init must run first. start
 * resets the supplied header panel to a single-procedure, editable state and asks the controller
 * to show it. Save locks the form with a wait cursor before handing the panel's ticket to the
 * controller, and the form stays locked until setEnabled(true) is called.
 */
package com.cms.plugin.servicetickets;

import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.component.CmsButton;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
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

public class ServiceTicketHeaderAddTask extends Task {
	
    private static Logger logger = LogManager.getLogger(ServiceTicketHeaderAddTask.class);
    private ResourceBundle uiText;
    private ServiceTicketsTaskController taskController;
    
    // layout components
    private ServiceTicketHeaderPanel headerPanel;
    private ButtonBar buttonBar;
    
    private Action actnAdd;
    private Action actnCancel;
    private CmsButton btnAdd;
    private CmsButton btnCancel;
    

    /**
     * The header panel is passed in rather than built here, and start and setEnabled change its
     * state directly.
     */
    public ServiceTicketHeaderAddTask(ServiceTicketsTaskController taskController, ServiceTicketHeaderPanel headerPanel) {
        this.taskController = taskController;
        this.headerPanel = headerPanel;
        this.uiText = ServiceTicketsTaskController.getBundle();
    }
    
    @Override
    public void init()  {
        actnAdd = new AbstractAction(uiText.getString("save")) {
        	
			@Override
			public void actionPerformed(ActionEvent e) {
				// Locks the buttons and panel before submitting, so further clicks cannot resubmit
				// the same ticket while the form is disabled.
				ServiceTicketHeaderAddTask.this.setEnabled(false);
				taskController.addServiceTicketHeader(headerPanel.getServiceTicket());
			}
        };
        
        actnCancel = new AbstractAction(uiText.getString("cancel")) {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				taskController.cancelAddServiceTicket();
			}
        	
        };
    	
		// The buttons share the Action objects, so their label and enabled state follow the
		// actions.
		btnAdd = new CmsButton(actnAdd);
		btnCancel = new CmsButton(actnCancel);
        
	      // controls
        buttonBar = new ButtonBar(0);
        buttonBar.addButton(btnAdd);
        buttonBar.addButton(btnCancel);
        // build is called only after both buttons are added to the bar.
        buttonBar.build();

    }

    @Override
    public void start()  {
    	// Every start clears the multiple-procedures flag and unlocks the panel.
    	headerPanel.setServiceTicketHasMultipleServiceProcedures(false);
    	headerPanel.enableUI(true);
    	
    	// Showing the content is queued on the Swing event thread, so it runs after start returns.
    	SwingUtilities.invokeLater(new Runnable() {
			
			@Override
			public void run() {
				taskController.setContent(uiText.getString("createServiceTicket"),null, headerPanel, buttonBar);
			}
		});
    	
    }
    
    /**
     * Passes the message and list to the controller unchanged.
     */
    public void displayMessagPanel(String message, ServiceResponseMessageList messageList){
    	taskController.displayMessagePanel(message, messageList);
    }

    
    /**
     * Safe to call from any thread because the work is queued on the event thread. true unlocks
     * the bar and panel with the default cursor, and false locks them with the wait cursor.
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
}
