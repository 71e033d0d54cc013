/*
 * Builds and runs the dialog where the user views and edits one screen's app-exception flags. It
 * serves as the data-model wrapper for the fetch request. setDataModel takes an AppException,
 * subscribes this class and the inner checkbox panel to it, and refreshes the checkboxes. Checkbox
 * clicks write straight into that model, and Save passes the same model object to the controller.
 * Reset opens a confirmation dialog, built on first use, whose OK and Cancel actions are separate
 * classes that reach this class's package-private fields.
 */
package com.cms.plugin.jgo2.appexceptions.ui;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.data.DataModelListener;
import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.CmsUIDefaults;
import com.cms.common.ui.ComponentFactory;
import com.cms.common.ui.DialogPanel;
import com.cms.common.ui.MessagePanel;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsCheckBox;
import com.cms.common.ui.component.CmsDialog;
import com.cms.common.ui.component.CmsScrollPane;
import com.cms.common.ui.component.CmsTextArea;
import com.cms.common.ui.component.InsetPanel;
import com.cms.common.ui.component.TitledPanel;
import com.cms.common.ui.util.EDTRunner;
import com.cms.plugin.jgo2.appexceptions.models.AppException;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;

public class AppExceptionsUtility implements CmsDataModelWrapper {
    /**
     * Every button and checkbox label is read from this bundle during construction, so a missing
     * key fails when the dialog is built.
     */
    private static final ResourceBundle UI_TEXT = ResourceBundle.getBundle("com.cms.plugin.jgo2.JGoRichText");

    private final TitledPanel titledPanel;

    /**
     * Package-private so that ResetConfirmAction can reach the controller.
     */
    final AppExceptionsController appExceptionsController;
    private DialogPanel dialogPanel;
    /**
     * Package-private so that ResetConfirmAction can close the main dialog after a reset.
     */
    CmsDialog utilityDialog;

    private String screenID;
    /**
     * The single model that the checkboxes edit and that Save sends. It stays null until the first
     * setDataModel call.
     */
    private AppException dataModel;
    private AppExceptionAttributesPanel appExceptionAttributesPanel;

    /**
     * Built by the first displayResetDialog call and reused after that. Package-private so both
     * reset actions can hide it.
     */
    CmsDialog resetScreenAttributesDialog;

    public AppExceptionsUtility(AppExceptionsController contr) {
        // Set controller
        this.appExceptionsController = contr;

        appExceptionAttributesPanel = new AppExceptionAttributesPanel();
        titledPanel = new TitledPanel("App Exceptions");
        titledPanel.add(appExceptionAttributesPanel, 0);

        dialogPanel = new DialogPanel(false);
        dialogPanel.setContentArea(new CmsScrollPane(titledPanel, 20, 30));

        AbstractAction saveAction = new AbstractAction(UI_TEXT.getString("save")) {
            public void actionPerformed(ActionEvent e) {saveAppException();}
        };
        AbstractAction cancelAction = new AbstractAction(UI_TEXT.getString("cancel")) {
            // Cancel only hides the dialog. Checkbox edits already written into the model stay in
            // it.
            public void actionPerformed(ActionEvent e) {utilityDialog.setVisible(false);}
        };
        AbstractAction resetAction = new AbstractAction(UI_TEXT.getString("resetAppExceptions")) {
            public void actionPerformed(ActionEvent e) {
                displayResetDialog();
            }
        };

        ButtonBar buttonBar = new ButtonBar(2);
        buttonBar.addButton(new CmsButton(saveAction));
        buttonBar.addButton(new CmsButton(resetAction));
        buttonBar.addButton(new CmsButton(cancelAction));
        buttonBar.build();

        // The cancel action is passed to the factory as well as being used for the Cancel button.
        utilityDialog = ComponentFactory.createCmsDialog("App Exceptions Utility", dialogPanel, buttonBar, cancelAction);
        // A null argument centres the dialog on the screen.
        utilityDialog.setLocationRelativeTo(null);
    }

    public void displayDialog() {
        new EDTRunner() {
            public void action() {
                // The title is set before the dialog is shown so that it names the current screen.
                // If setScreenID was never called, the title reads Screen ID: null.
                titledPanel.setTitle("Screen ID: " + screenID);
                appExceptionsController.getController().setPopupMessage(utilityDialog);
            }
        }.doAction();
    }

    public void hideDialog() {
        new EDTRunner() {
            public void action() {
                utilityDialog.setVisible(false);
            }
        }.doAction();
    }

    public CmsDataModelWrapper getAppExceptionsWrapper() {return this;}

    public String getScreenID(){return this.screenID;}
    public void setScreenID(String screenID) {this.screenID = screenID;}

    /**
     * Passes the model last given to setDataModel, the same object the checkboxes edit, so Save
     * sends the current checkbox states.
     */
    private void saveAppException(){appExceptionsController.saveAppException(this.dataModel);}

    private void displayResetDialog() {
        // The confirmation dialog is created once and reused on later resets.
        if (this.resetScreenAttributesDialog == null) {inzResetScreenAttributesDialog();}
        appExceptionsController.getController().setPopupMessage(resetScreenAttributesDialog);
    }

    private void inzResetScreenAttributesDialog() {
        ResetConfirmAction confirmAction = new ResetConfirmAction(AppExceptionsUtility.this, UI_TEXT.getString("ok"));
        ResetCancelAction cancelAction = new ResetCancelAction(AppExceptionsUtility.this, UI_TEXT.getString("cancel"));
        ButtonBar buttonBar = new ButtonBar(1);
        buttonBar.addButton(new CmsButton(confirmAction));
        buttonBar.addButton(new CmsButton(cancelAction));
        buttonBar.build();

        MessagePanel messagePanel = new MessagePanel();
        messagePanel.addMessage(messagePanel.new Message(UI_TEXT.getString("resetAppExceptionsMsg"), CmsUIDefaults.getWarningIcon()));
        this.resetScreenAttributesDialog = ComponentFactory.getMessageDialog(messagePanel, buttonBar, cancelAction);
        // Places the confirmation dialog relative to the main utility dialog instead of the screen
        // centre.
        this.resetScreenAttributesDialog.setLocationRelativeTo(this.utilityDialog);
    }

    public void setDataModel(CmsDataModel dataModel) {
        // Models of any other type are ignored, leaving the current model and its listeners
        // untouched.
        if (dataModel instanceof AppException) {
            // Unsubscribes both listeners from the previous model first, so the old model no
            // longer drives this dialog and listeners do not pile up across fetches.
            if (this.dataModel != null) {
                this.dataModel.removeDataModelListener(this);
                this.dataModel.removeDataModelListener(appExceptionAttributesPanel);
            }
            this.dataModel = ((AppException)dataModel);
            this.dataModel.addDataModelListener(this);
            this.dataModel.addDataModelListener(appExceptionAttributesPanel);
            // Refreshes the checkboxes at once so they show the new model's flags.
            dataModelUpdated();
        }
    }

    /**
     * Forwards model change notices to the panel, which reads the flags back from the model.
     */
    public void dataModelUpdated() {appExceptionAttributesPanel.dataModelUpdated();}

    /**
     * Lays out three checkboxes and a disabled note in one column. Each checkbox writes its state
     * into the outer class's current model when clicked.
     */
    class AppExceptionAttributesPanel extends InsetPanel implements DataModelListener {
        private CmsCheckBox chkIsMonoSpaced;
        private CmsCheckBox chkIsTable;
        private CmsCheckBox chkIsTableWdw;

        public AppExceptionAttributesPanel(){
            chkIsMonoSpaced = new CmsCheckBox(UI_TEXT.getString("isMonospacedException"));
            chkIsTable      = new CmsCheckBox(UI_TEXT.getString("isTableException"));
            chkIsTableWdw   = new CmsCheckBox(UI_TEXT.getString("isTableWindowException"));

            CmsTextArea noteArea = new CmsTextArea();
            noteArea.setText(UI_TEXT.getString("noteAppExceptions"));
            noteArea.setRows(1);
            noteArea.setColumns(40);
            noteArea.setEnabled(false);

            // Uses one column at preferred width. Rows 1, 3, 5 and 7 hold the components, and rows
            // 2, 4, 6 and 8 are 5 dlu gaps, which is why the cc.xy row numbers below skip by two.
            PanelBuilder panelBuilder = new PanelBuilder(this, new FormLayout("p", "p, 5dlu, p, 5dlu, p, 5dlu, p, 5dlu"));
            CellConstraints cc = new CellConstraints();
            panelBuilder.add(chkIsMonoSpaced,   cc.xy(1, 1));
            panelBuilder.add(chkIsTable,        cc.xy(1, 3));
            panelBuilder.add(chkIsTableWdw,     cc.xy(1, 5));
            panelBuilder.add(noteArea,          cc.xy(1, 7));

            chkIsMonoSpaced.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent event) {
                    // Reads the outer dataModel field at click time, so after setDataModel swaps
                    // models, clicks update the new model.
                    dataModel.setMono(((CmsCheckBox)event.getSource()).isSelected());
                }
            });

            chkIsTable.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent event) {
                    dataModel.setTable(((CmsCheckBox)event.getSource()).isSelected());
                }
            });

            chkIsTableWdw.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent event) {
                    dataModel.setTableWindow(((CmsCheckBox)event.getSource()).isSelected());
                }
            });
        }

        /**
         * Copies all three flags from the current model onto the checkboxes, so the boxes match
         * the model after a fetch or a change notice.
         */
        public void dataModelUpdated() {
            new EDTRunner() {
                public void action() {
                    chkIsMonoSpaced.setSelected(dataModel.isMono());
                    chkIsTable.setSelected(dataModel.isTable());
                    chkIsTableWdw.setSelected(dataModel.isTableWindow());
                }
            }.doAction();
        }
    }
}
