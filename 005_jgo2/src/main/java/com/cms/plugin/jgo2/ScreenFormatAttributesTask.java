/*
 * Edits screen-format field attributes through two modal dialogs that share one
 * ScreenFormatAttributes model owned by this task. The constructor builds both dialogs.
 * showRecordFormatAttributesDialog opens the list dialog for a screen. displayFieldAttributesPanel
 * opens the add/edit dialog, whose OK button adds or updates an entry in the shared model.
 * refreshAttributesList sends a load request with this task as the wrapper, and the reply arrives
 * later through setDataModel, which merges it and fills in new entries from the current screen.
 * Save sends the model and disables the UI until a success or failure callback re-enables it.
 */
package com.cms.plugin.jgo2;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.ser.factory.CMS_GenericScreen;
import com.cms.common.ser.obj.Control;
import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsDialog;
import com.cms.plugin.data.newreq.NewResponseListener;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.jgo2.dynamicscreenactions.FieldAttributes;
import com.cms.plugin.jgo2.dynamicscreenactions.ScreenAttributesRequestFactory;
import com.cms.plugin.jgo2.dynamicscreenactions.ScreenFormatAttributes;
import com.cms.plugin.jgo2.dynamicscreenactions.ui.FieldAttributesMaintenanceDialogPanel;
import com.cms.plugin.jgo2.dynamicscreenactions.ui.ScreenFormatFieldAttributesDialogPanel;
import com.cms.plugin.jgo2.ui.GridElement;
import com.cms.plugin.state.STATUS;
import com.cms.plugin.task.Task;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class ScreenFormatAttributesTask extends Task implements CmsDataModelWrapper {

    private ScreenFormatAttributes screenFormatAttributes;

    private JGo2TaskController controller;

    private CmsDialog rcdfmtAttributesDialog;

    private CmsDialog maintenanceDialog;

    private ScreenFormatFieldAttributesDialogPanel rcdfmtAttributesPanel;

    private FieldAttributesMaintenanceDialogPanel maintenancePanel;

    private static ResourceBundle uiText;

    private CMS_GenericScreen currentScreen;

    private ButtonBar rcdFmtAttributesButtonBar;

    private ButtonBar maintenanceButtonBar;

    public ScreenFormatAttributesTask(JGo2TaskController controller) {
        this.controller = controller;
        // The bundle must be loaded before the two init calls below, which read every button label
        // from it; the field is static, so each new task replaces it for all instances.
        uiText = JGo2TaskController.getBundle();
        this.screenFormatAttributes = new ScreenFormatAttributes();
        initRcdFmtAttributesDialog();
        initMaintenanceDialog();
    }

    private void initRcdFmtAttributesDialog() {
        this.rcdfmtAttributesDialog = new CmsDialog(this.controller.getParentFrame());
        this.rcdfmtAttributesDialog.setModal(true);
        this.rcdfmtAttributesPanel = new ScreenFormatFieldAttributesDialogPanel(this);

        // set up the button bar
        rcdFmtAttributesButtonBar = new ButtonBar(1);
        CmsButton b1 = new CmsButton(uiText.getString("save"));
        b1.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // build the request and send
                Request safRequest = ScreenAttributesRequestFactory.getSaveScreenFormatAttributes(screenFormatAttributes);
                safRequest.addNewResponseListener(new NewResponseListener() {

                    // This no-argument success callback is the one that restores the UI after a
                    // save; the overload below leaves it as it is.
                    public void requestSucceeded() {
                        enableUI(true);
                    }

                    public void requestSucceeded(ServiceResponseMessageList successfulResponses) {
                      // do nothing for now
                    }

                    // On failure the UI is re-enabled first, then the service messages are shown
                    // in an error box over the list dialog.
                    public void requestFailed(ServiceResponseMessageList failureMessages) {
                        enableUI(true);
                        JOptionPane.showMessageDialog(rcdfmtAttributesDialog, failureMessages.toString(),
                                uiText.getString("errorSavingScreenFormatAttributes"),
                                JOptionPane.ERROR_MESSAGE);
                    }

                    public void requestFailed(ServiceResponseMessageList failureMessages , Object resultObject) {
                    }
                });
                // Disabling before dispatch matters: enableUI queues its work with invokeLater, so
                // a fast reply's re-enable is queued after this disable and runs after it, never
                // before.
                enableUI(false);
                RequestResponseDispatcher.dispatchRequest(safRequest);
            }
        });
        CmsButton b2 = new CmsButton(uiText.getString("close"));
        b2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	// Close only hides the dialog; the dialog and its panel are kept and reused the
            	// next time it is shown.
            	ScreenFormatAttributesTask.this.rcdfmtAttributesDialog.setVisible(false);
            }
        });
        rcdFmtAttributesButtonBar.addButton(b1);
        rcdFmtAttributesButtonBar.addButton(b2);
        rcdFmtAttributesButtonBar.build();
        // The button bar is handed to the panel before the panel goes into the dialog, so pack
        // below sizes the dialog with the buttons included.
        rcdfmtAttributesPanel.setButtonBar(rcdFmtAttributesButtonBar);
        this.rcdfmtAttributesDialog.getContentPane().add(rcdfmtAttributesPanel);
        this.rcdfmtAttributesDialog.pack();
    }

    /**
     * Builds the modal add/edit dialog; the button bar is filled first because the panel's
     * constructor receives it, and setContentPane makes the panel the dialog's whole content.
     */
    private void initMaintenanceDialog() {
        this.maintenanceDialog = new CmsDialog(this.controller.getParentFrame());
        this.maintenanceDialog.setModal(true);

        // set up the button bar
        this.maintenanceButtonBar = new ButtonBar(0);
        CmsButton ok = new CmsButton(uiText.getString("ok"));
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                // determine if we're doing an ADD (0) or EDIT (1)
                switch (maintenancePanel.getMode()) {
                case 0:
                    // The panel's FieldAttributes object is passed straight to the shared model,
                    // so the list dialog and a later save see it at once.
                    addFieldAttributes(maintenancePanel.getFieldAttributes());
                    break;
                case 1:
                    updateFieldAttributes(maintenancePanel.getFieldAttributes());
                    break;
                }
                // A mode other than 0 or 1 matches neither case, so the model is left unchanged
                // but the dialog still closes.
                ScreenFormatAttributesTask.this.maintenanceDialog.setVisible(false);
            }
        });
        CmsButton cancel = new CmsButton(uiText.getString("cancel"));
        cancel.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
            	ScreenFormatAttributesTask.this.maintenanceDialog.setVisible(false);
            }
        });
        this.maintenanceButtonBar.addButton(ok);
        this.maintenanceButtonBar.addButton(cancel);
        this.maintenancePanel = new FieldAttributesMaintenanceDialogPanel(this,
                this.maintenanceButtonBar);
        this.maintenanceDialog.setContentPane(this.maintenancePanel);
        this.maintenanceDialog.pack();
    }

    public JGo2TaskController getJGo2TaskController() {
        return this.controller;
    }

    /**
     * Toggles the list panel and its button bar together, switches between the wait and default
     * cursor, and sets the controller to BUSY or IDLE; the work runs on the event thread, so
     * callers on other threads can use it.
     */
    private void enableUI(final boolean enable) {

        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                    rcdfmtAttributesPanel.enableUIComponents(enable);
                    rcdFmtAttributesButtonBar.setEnabled(enable);
                    if (enable) {
                        rcdfmtAttributesDialog.setCursor(Cursor
                                .getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                        controller.setStatus(STATUS.IDLE);

                    } else {
                        rcdfmtAttributesDialog.setCursor(Cursor
                                .getPredefinedCursor(Cursor.WAIT_CURSOR));
                        controller.setStatus(STATUS.BUSY);
                    }
            }
        });

    }

    /**
     * Displays the Record Format Attributes dialog and instructs it to query
     * for information.
     */
    public void showRecordFormatAttributesDialog(final CMS_GenericScreen screen) {

        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                // currentScreen is set before the panel refresh; updateTableWithCurrentScreenInfo
                // later reads it to decide whether each new field can be editable.
                currentScreen = screen;
                // reset the panel
                rcdfmtAttributesPanel.screenUpdated(screen);
                // make the dialog appear in the middle of the parent frame
                rcdfmtAttributesDialog.setLocationRelativeTo(controller
                        .getParentFrame());
                // show the dialog
                rcdfmtAttributesDialog.setVisible(true);
            }
        });

    }

    /**
     * Sets up the column attributes panel based on the mode passed in.
     *
     * @param mode
     *            the state the panel should operate in
     */
    public void displayFieldAttributesPanel(final int mode,
            final FieldAttributes fldAttributes) {

        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                // The panel is loaded with the mode and attributes before the dialog opens,
                // because the OK handler reads both back from the panel.
                maintenancePanel.maintainAttributes(mode, fldAttributes);
                maintenanceDialog.setLocationRelativeTo(controller
                        .getParentFrame());
                maintenanceDialog.setVisible(true);
            }
        });
    }

    /**
     * Returns the field itself, so the caller shares the same model that Save sends.
     */
    public ScreenFormatAttributes getScreenFormatAttributes() {
        return this.screenFormatAttributes;
    }

    // wrapper methods for ScreenFormatAttributes
    public void clearScreenFormatAttributes() {
        this.screenFormatAttributes.clearData();
    }

    public void addFieldAttributes(FieldAttributes fields) {
        this.screenFormatAttributes.add(fields);
    }

    public void updateFieldAttributes(FieldAttributes fields) {
        this.screenFormatAttributes.update(fields);
    }

    public void removeFieldAttributes(FieldAttributes fields) {
        this.screenFormatAttributes.remove(fields);
    }

    /**
     * Nothing is returned here: the dispatcher delivers the reply later to setDataModel, because
     * this task is passed in as the wrapper.
     */
    public void refreshAttributesList(String rcdfmt) {
        // request the results of the service call through a wrapped call
        Request request = ScreenAttributesRequestFactory
                .getScreenFormatAttributesRequest(rcdfmt, this);
        RequestResponseDispatcher.dispatchRequest(request);

    }
    
    /**
	 * Fills in the attributes of newly added fields (those without text) with
	 * the values found on the currently loaded dynamic screen.
	 */
    private void updateTableWithCurrentScreenInfo() {
    	
    	// Entries whose text is the empty string count as newly added and get their text, field
    	// type and editability filled in here; all other entries are left as received.
    	for (int x = 0; x < screenFormatAttributes.getDataCount(); x++) {
    		FieldAttributes fieldAttributes = screenFormatAttributes.get(x);
    		if (fieldAttributes.getText().equals("")) {
    			// we have a newly added field here - set the info based on what we know about the
    			// currently loaded screen.
    			fieldAttributes.setText(rcdfmtAttributesPanel.getCurrentTextAt(fieldAttributes.getId()));

    			
    			// The control field type is copied only when both the grid element and its control
    			// exist; otherwise the entry keeps the type it had.
    			GridElement element = rcdfmtAttributesPanel.getGridElement(fieldAttributes.getId());
    			if (element != null) {
    				Control c = element.getControl();
    				if (c != null) {
    					fieldAttributes.setControlFieldType(c.getFieldType());
    				}
    			}
    			// Editability comes from currentScreen, so showRecordFormatAttributesDialog must
    			// have set it before a reply reaches this method.
    			fieldAttributes.setCanFieldBeEditable(currentScreen.canOriginalControlBeEditable(fieldAttributes.getId()));
    		}
    		
    	}

    	// One change notice is queued on the event thread after every entry is filled, so
    	// listeners redraw once with the final values.
    	SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				screenFormatAttributes.fireDataChanged();				
			}});
    }

    /*
     * (non-Javadoc)
     *
     * @see com.cms.common.data.CmsDataModelWrapper#setDataModel(com.cms.common.data.CmsDataModel)
     */
    public void setDataModel(CmsDataModel model) {
        // answer the requested screen format attribute list
        if (model instanceof ScreenFormatAttributes) {
            // The reply is applied to the existing instance instead of replacing the field, so
            // references already handed out by getScreenFormatAttributes stay current; models of
            // any other type are ignored.
            this.screenFormatAttributes.updateScreenFormatAttributes((ScreenFormatAttributes) model);
            // update the datamodel with current info
            updateTableWithCurrentScreenInfo();
        }

    }

    public void dataModelUpdated() {
        // do nothing for now

    }

}
