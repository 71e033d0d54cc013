package com.cms.plugin.servicetickets;

import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.component.CmsButton;
import com.cms.plugin.servicetickets.models.AccessHours;
import com.cms.plugin.servicetickets.ui.MaintenanceModeListener;
import com.cms.plugin.servicetickets.ui.accesshours.AccessHoursPanel;
import com.cms.plugin.task.Task;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.SwingUtilities;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The AccessHoursTask is used to maintain information for the set of access hours associated to a Service Request.
 */
public class AccessHoursTask extends Task implements MaintenanceModeListener {

    private static Logger logger = LogManager.getLogger(AccessHoursTask.class);

    private ServiceTicketsTaskController taskController;
    private ServiceTicketOverviewTask overviewTask;
    private AccessHoursPanel accessHoursPanel;
    private ResourceBundle uiText;
    private ButtonBar editButtonBar;
    private ButtonBar saveButtonBar;
    private Action actnEdit;
    private Action actnSave;
    private Action actnCancel;
    private AccessHours accessHoursModel;

    /**
     * Constructor.
     * @param taskController The service tickets task controller.
     * @param overviewTask The overview task.
     * @param accessHoursModel The model that holds the access hours information.
     */
    public AccessHoursTask(final ServiceTicketsTaskController taskController,
                           final ServiceTicketOverviewTask overviewTask, final AccessHours accessHoursModel) {
        this.taskController = taskController;
        this.overviewTask = overviewTask;
        this.accessHoursModel = accessHoursModel;
        uiText = ServiceTicketsTaskController.getBundle();
    }

    /**
     * {@inheritDoc}
     */
    public void init() {
        accessHoursPanel = new AccessHoursPanel(accessHoursModel);

        actnEdit = new AbstractAction(uiText.getString("edit")) {
			public void actionPerformed(final ActionEvent event) {
                editInformation();
			}
		};

        editButtonBar = new ButtonBar(0);
        editButtonBar.addButton(new CmsButton(actnEdit));
        editButtonBar.build();

        actnSave = new AbstractAction(uiText.getString("save")) {
			public void actionPerformed(final ActionEvent event) {
                saveInformation();
			}
		};

        actnCancel = new AbstractAction(uiText.getString("cancel")) {
            public void actionPerformed(final ActionEvent event) {
                cancelEditInformation();
            }
        };

        saveButtonBar = new ButtonBar(0);
        saveButtonBar.addButton(new CmsButton(actnSave));
        saveButtonBar.addButton(new CmsButton(actnCancel));
        saveButtonBar.build();
        
    }

    /**
     * Runs on the event thread because it can be called from an action; the panel becomes editable
     * and switches to the save/cancel bar before the overview shows this panel as the tab being
     * edited.
     */
    private void editInformation() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                accessHoursPanel.enableUI(true);
                accessHoursPanel.setButtonBar(saveButtonBar);
                
                // Display the task tab
                overviewTask.displayTabForEditing(accessHoursPanel);
            }
        });
    }

    /**
     * Copies the UI values into the model first, so the controller saves what the user typed
     * rather than the last stored values.
     */
    private void saveInformation() {
        // Update the model before saving
        accessHoursPanel.updateDataModelFromUI();

        // Save the information
        taskController.saveAccessHours(accessHoursPanel.getAccessHoursModel(), accessHoursPanel);
    }

    /**
     * Firing a data change on the unchanged model makes the panel re-read it, dropping unsaved
     * edits, before the UI is locked again.
     */
    private void cancelEditInformation() {
        // Restore data model to view stored information
        accessHoursPanel.getAccessHoursModel().fireDataChanged();

        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                accessHoursPanel.enableUI(false);
                accessHoursPanel.setButtonBar(editButtonBar);
                // Tabs are re-enabled only after leaving edit mode, ending the editing state
                // entered through displayTabForEditing.
                overviewTask.enableAllTabs();
            }
        });
    }

    /**
     * Return the access hours task panel.
     * @return The access hours task panel.
     */
    public AccessHoursPanel getAccessHoursPanel() {
        return accessHoursPanel;
    }

    /**
     * {@inheritDoc}
     */
    public void start() {
        // Puts the panel in read-only mode with the edit bar; restart relies on this to leave any
        // editing state.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                accessHoursPanel.enableUI(false);
                accessHoursPanel.setButtonBar(editButtonBar);
            }
        });
    }

    /**
     * Restart this task.
     */
    public void restart() {
        // Re-enables the tabs first, in case a restart happens while a tab was held for editing.
        overviewTask.enableAllTabs();
        start();
    }

    /**
     * Return the data model wrapper of this task.
     * @return The access hours panel.
     */
    public CmsDataModelWrapper getDataModelWrapper() {
        return accessHoursPanel;
    }
    
    /**
     * {@inheritDoc}
     */
    public void setMaintenanceMode(final int mode) {
        // Enable the edit buttons only when maintenance is allowed
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // Only mode 1 allows editing; any other value disables the edit bar. The save bar
                // is left as it is.
                editButtonBar.setEnabled((mode == MAINTENANCE_MODE));
            }
        });
    }
    
    /**
     * Enable or disable the buttons of this task.
     * @param enabled Whether the buttons are enabled.
     */
    public void setEnabled(final boolean enabled) {
        // Swing components must be touched on the event thread, so a call from another thread
        // reposts itself there and runs the same branch.
        if (SwingUtilities.isEventDispatchThread()) {
            editButtonBar.setEnabled(enabled);
            saveButtonBar.setEnabled(enabled);
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    setEnabled(enabled);
                }
            });
        }
    }
}
