/*
 * Switches one dialog body between two views: the task list with a New/Edit/Delete/Close bar, and
 * the task editor with a Save/Cancel bar. New opens the editor on a blank task, while Edit first
 * requests the selected task's details and opens the editor when they arrive through setDataModel.
 * Save and Delete dispatch requests whose responses come back through requestSucceeded or
 * requestFailed; these reset the cursor, re-enable Save/Cancel and, on success, return to the
 * list. The task field is shared by the New, setDataModel and Save paths.
 */
package com.cms.plugin.repetitive.ui;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.DialogPanel;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsDialog;
import com.cms.plugin.data.newreq.NewResponseListener;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.repetitive.RepetitiveRequestFactory;
import com.cms.plugin.repetitive.RepetitiveTaskController;
import com.cms.plugin.repetitive.core.AutomatedTask;
import com.cms.plugin.repetitive.core.AutomatedTaskSummary;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JOptionPane;

/**
 * The MaintainAutomatedTasksUtility class is a DialogPanel that is
 * used to edit the AutomatedTasks.
 */
public class MaintainAutomatedTasksUtility extends DialogPanel implements CmsDataModelWrapper, NewResponseListener {
    private TaskListPanel taskListPanel; 
    private NewTaskPanel taskPanel;
    /**
     * Shown with the editor; its buttons are disabled while a save or create request is pending.
     */
    private ButtonBar saveCancelButtonBar = new ButtonBar(0);
    private ButtonBar editDeleteNewButtonBar = new ButtonBar(0);
    private CmsDialog parentDialog;
    private ResourceBundle uiText = null;
    /**
     * Either a blank task from New or the one loaded by setDataModel; the Save handler fills and
     * sends this same object.
     */
    private AutomatedTask task;
    
    /**
     * Instantiate a new MaintainAutomatedTasksUtility
     */
    public MaintainAutomatedTasksUtility(CmsDialog parent) {
		super();
		// The bundle must be loaded before initButtonBars, which reads every button label from it.
		uiText = RepetitiveTaskController.getBundle();
		this.parentDialog = parent;
		// Closing the dialog from its window frame puts the list view and its bar back, so the
		// editor is not left showing.
		this.parentDialog.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				setContentArea(taskListPanel);
				setButtonBar(editDeleteNewButtonBar);
				revalidate();
				repaint();
			}
		});
		initButtonBars();
	        
		taskListPanel = new TaskListPanel();
		taskPanel = new NewTaskPanel();
	
		setContentArea(taskListPanel);
		setButtonBar(editDeleteNewButtonBar);
		
		setPreferredSize(new Dimension(400, 655));
    }
    
    private void initButtonBars() {
		initSaveCancelButtonBar();
		initNewEditDeleteButtonBar();

    }
    
    private void initSaveCancelButtonBar() {
        CmsButton saveButton = new CmsButton(uiText.getString("save"));
        CmsButton cancelButton = new CmsButton(uiText.getString("cancel"));
        
        saveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Perform Additional Edits:
                if (taskPanel.fillTask(task)) {
                	// NEW_TASK is set by the New button and EDIT_TASK by setDataModel after a details
                	// load. That mode decides between a save request and a create request.
                	int mode = taskPanel.getMode();
                	// EDIT_TASK edits an existing task, otherwise a new one is created
                	Request request = (mode == NewTaskPanel.EDIT_TASK)? RepetitiveRequestFactory.getSaveAutomatedTaskRequest(task, taskListPanel.getWrapper())
                                                                      : RepetitiveRequestFactory.getCreateAutomatedTaskRequest(task, taskListPanel.getWrapper());

					setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					// The response listener is the parent dialog's content pane cast to this
					// class, so this panel must be that content pane or the cast throws
					// ClassCastException.
					request.addNewResponseListener((MaintainAutomatedTasksUtility)parentDialog.getContentPane());
	                RequestResponseDispatcher.dispatchRequest(request);

	                // Save and Cancel stay disabled until requestSucceeded or requestFailed
	                // re-enables them, which blocks a second submit of the same task.
	                setButtonsEnabled(saveCancelButtonBar, false);
                }
            }
        });
        
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
            	// Cancel sends no request and only shows the list again.
            	redisplayTaskListPanel();
            	
            }
        });
        
        saveCancelButtonBar.addButton(saveButton);
        saveCancelButtonBar.addButton(cancelButton);
        saveCancelButtonBar.build();
    }
    
	public boolean taskExists(String name) {
		return this.taskListPanel.taskExists(name);
	}
    
    private void initNewEditDeleteButtonBar() {
        CmsButton newButton = new CmsButton(uiText.getString("new"));
        CmsButton editButton = new CmsButton(uiText.getString("edit"));
        CmsButton deleteButton = new CmsButton(uiText.getString("delete"));
        CmsButton closeButton = new CmsButton(uiText.getString("close"));
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                if (parentDialog != null) {
					parentDialog.setVisible(false);
					parentDialog.dispose();
                }
            }
        });
        
        editButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
				AutomatedTaskSummary details = taskListPanel.getSelectedTask();
				if (details != null) {
					// This panel is passed as the wrapper, so the loaded task arrives through
					// setDataModel, which opens the editor and resets the wait cursor set here.
					Request request = RepetitiveRequestFactory.getGetAutomatedTaskDetailsRequest(details.getTaskName(), MaintainAutomatedTasksUtility.this);
					setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					RequestResponseDispatcher.dispatchRequest(request);			   		
				} else {
					// Present a warning indicating that no task has been selected
					JOptionPane.showMessageDialog(MaintainAutomatedTasksUtility.this, uiText.getString("noSelectionHasBeenMade"), uiText.getString("editAutomatedTask"), JOptionPane.ERROR_MESSAGE);
				}           
            }
        });
        
        deleteButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
            	// deleteTask builds the request itself; when it returns null, nothing is sent.
            	Request request = taskListPanel.deleteTask();
            	if (request != null) {
            		// The delete response uses the same listener as save, so success resets the
            		// cursor and returns to the list.
            		request.addNewResponseListener((MaintainAutomatedTasksUtility)parentDialog.getContentPane());
                    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            		RequestResponseDispatcher.dispatchRequest(request);
            	}
            }
        });
        
        newButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
            	// A blank task becomes both the field that the Save handler fills and the editor's
            	// model.
            	task = new AutomatedTask();
            	taskPanel.setMode(NewTaskPanel.NEW_TASK);
            	taskPanel.setTask(task);
            	setContentArea(taskPanel);
            	setButtonBar(saveCancelButtonBar);
            	revalidate();
            	repaint();
            }
        });
        
        editDeleteNewButtonBar.addButton(newButton);
        editDeleteNewButtonBar.addButton(editButton);
        editDeleteNewButtonBar.addButton(deleteButton);
        editDeleteNewButtonBar.addButton(closeButton);
        editDeleteNewButtonBar.build();
    }

	@Override
	public void setDataModel(CmsDataModel dataModel) {
		// Only an AutomatedTask reply is acted on; any other model is ignored and the wait cursor
		// stays.
		if (dataModel instanceof AutomatedTask) {
			task = (AutomatedTask)dataModel;
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			taskPanel.setMode(NewTaskPanel.EDIT_TASK);
			taskPanel.setTask((AutomatedTask)dataModel);
			setContentArea(taskPanel);
			setButtonBar(saveCancelButtonBar);
			revalidate();
			repaint();			
		}
	}
	
	public void dataModelUpdated() {
		// Nothing to do here
	}
	
	@Override
	public void requestSucceeded() {
		// Success re-enables Save/Cancel, restores the cursor and returns to the list.
		this.setButtonsEnabled(this.saveCancelButtonBar, true);
		this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		redisplayTaskListPanel();
	}

	/**
	 * Takes no action; the cursor and button reset happen in the no-argument overload and on
	 * failure.
	 */
	public void requestSucceeded(ServiceResponseMessageList messageList) {
		
	}

	public void requestFailed(ServiceResponseMessageList messageList) {
		requestFailed(messageList, null);
	}

	public void requestFailed(ServiceResponseMessageList messageList, Object data) {
		// The current view is kept, so after a failed save the editor still shows the entered
		// values.
		JOptionPane.showMessageDialog(
				taskListPanel, 
				messageList);
		this.setButtonsEnabled(this.saveCancelButtonBar, true);
		this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
    
	private void setButtonsEnabled(ButtonBar bar, boolean enabled) {
		// Only JButton entries are changed, and anything else in the bar is skipped.
		Object[] buttons = bar.getButtons().toArray();
		for(int i = 0; i < buttons.length; i++) {
			if (buttons[i] instanceof JButton)
				((JButton)buttons[i]).setEnabled(enabled);
		}
	}
	
	/**
	 * Shared by Cancel and requestSucceeded.
	 */
	private void redisplayTaskListPanel() {
    	setContentArea(taskListPanel);
    	setButtonBar(editDeleteNewButtonBar);
    	revalidate();
    	repaint();		
	}
	
}
