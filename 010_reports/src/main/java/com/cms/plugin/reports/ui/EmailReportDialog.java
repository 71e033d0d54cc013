/*
 * Shows a modal form for emailing one spool file, with fields for sender, recipient, subject and
 * message, an attachment name and a status line. Send first checks that the to and from fields are
 * not blank. It then copies the field text into an Email, passes the spool file and email to the
 * task controller and closes. A failed check only writes to the status label and keeps the dialog
 * open. The attachment label is built from the spool file's job fields, and the from field is
 * prefilled when the Email already reports a from address.
 */
package com.cms.plugin.reports.ui;

import com.cms.common.ClientResourceManager;
import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.CmsUIDefaults;
import com.cms.common.ui.DialogPanel;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsDialog;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsTextArea;
import com.cms.common.ui.component.CmsTextField;
import com.cms.plugin.reports.NReportsTaskController;
import com.cms.plugin.reports.model.Email;
import com.cms.plugin.reports.model.SpoolFile;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * EmailReportDialog is a dialog for email a spool file as an attachment.
 *
 */
public class EmailReportDialog extends CmsDialog {

    /**
     * One Email per dialog. create reads isFromAddressSet before any setter has run, so any
     * prefilled sender comes from the Email object itself.
     */
    private Email email = new Email();
    private CmsTextField fromField = new CmsTextField();
    private CmsTextField toField = new CmsTextField();
    private CmsTextField subjectField = new CmsTextField();
    private CmsLabel attachmentLabel = new CmsLabel();
    private DialogPanel mainPanel = new DialogPanel();
    private CmsButton sendButton = null;
    private CmsButton cancelButton = null;
    private CmsTextArea messageField = new CmsTextArea();
    private CmsLabel statusLabel = new CmsLabel("");
    private SpoolFile spoolFile = null;
    private ResourceBundle uiText;
    /**
     * toString and fromString hold the localized field labels, which are reused in the empty-field
     * messages. They are set in create, which runs in the constructor before any click can call
     * checkFields.
     */
    private String toString = null;
    private String fromString = null;
    private String fieldEmptyMessage = null;

    public EmailReportDialog(SpoolFile spoolFile) {
        // The parent window is the client shell frame, looked up in the shared resource manager.
        super((JFrame) ClientResourceManager.getResource("KEY_CLIENT_SHELL"));
        this.uiText = ResourceBundle.getBundle("com.cms.plugin.reports.ReportsText");
        this.fieldEmptyMessage = uiText.getString("Reports.fieldIsEmptyLabel");
        // Modal, so showing the dialog blocks its caller until dispose runs.
        setModal(true);
        this.spoolFile = spoolFile;
        // This works before create because attachmentLabel is a field that already exists at
        // construction. create later adds it to the form with its text and icon already set.
        setAttachment(spoolFile);
        setTitle(uiText.getString("Reports.emailReportLabel"));

        create();
        // pack sizes the dialog to the form built by create, so it must come after create.
        pack();
    }

    /**
     * Creating the UI
     */
    private void create() {

        // There are three columns: right-aligned labels, a 4dlu gap and a 200dlu field. The six
        // rows are from, to, subject, attachment, a 125dlu message area that fills its row, and a
        // 10dlu status row.
        FormLayout layout = new FormLayout("right:pref:grow, 4dlu, 200dlu", "pref, pref, pref, pref, fill:125dlu, 10dlu");
        DefaultFormBuilder builder = new DefaultFormBuilder(layout);

        toString = uiText.getString("Email.toLabel");
        fromString = uiText.getString("Email.fromLabel");

        // The order of the appends must follow the row specs, so the fifth append is the message
        // area that gets the tall row.
        builder.append(fromString + ":", fromField);
        if (email.isFromAddressSet()) {
            fromField.setText(email.getFromAddress());
        }
        builder.append(toString + ":", toField);

        builder.append(uiText.getString("Email.subjectLabel") + ":", subjectField);

        builder.append(uiText.getString("Email.attachmentLabel") + ":", attachmentLabel);

        // The empty label keeps the message area in the field column, under the other inputs.
        builder.append("", new JScrollPane(messageField));

        // The status label spans all three columns, so long messages are not cut to the field
        // width.
        builder.append(statusLabel , 3);
        JPanel filterPanel = builder.getPanel();
        filterPanel.setBackground(CmsUIDefaults.getColorWhite());
        mainPanel.setContentArea(filterPanel);

        sendButton = new CmsButton(new AbstractAction(uiText.getString("Email.sendLabel")) {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (checkFields()) {
                    NReportsTaskController taskController = NReportsTaskController.getInstance();
                    email.setFromAddress(fromField.getText());
                    email.setToAddress(toField.getText());
                    email.setMessage(messageField.getText());
                    email.setSubject(subjectField.getText());
                    // The request is sent before dispose. A failed check skips both, so the dialog
                    // stays open for correction.
                    taskController.sendSpoolFileEmailRequest(spoolFile, email);
                    dispose();
                }
            }
        });

        cancelButton = new CmsButton(new AbstractAction("Cancel") {
            @Override
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });

        ButtonBar buttonBar = new ButtonBar(2);
        buttonBar.addButton(sendButton);
        buttonBar.addButton(cancelButton);
        buttonBar.build();
        mainPanel.setButtonBar(buttonBar);
        add(mainPanel, BorderLayout.CENTER);
    }

    /**
     * Check if the to and from fields are not empty
     * @return true if both fields are filled in
     */
    private boolean checkFields() {
        // Text is trimmed, so only spaces counts as empty. The to field is checked first, so if
        // both are empty, only the to message shows.
        if (toField.getText() == null || "".equals(toField.getText().trim())) {
            statusLabel.setText(fieldEmptyMessage + ": '" +toString+ "'");
            return false;
        }
        if (fromField.getText() == null || "".equals(fromField.getText().trim())) {
            statusLabel.setText(fieldEmptyMessage + ": '" +fromString+ "'");
            return false;
        }

        return true;
    }

    /**
     * Sets the label with the name of the attachment file and icon.
     * format for the file name: jobname-jobuser-jobnumber-filenumber.pdf
     * @param spoolFile
     */
    public void setAttachment(SpoolFile spoolFile){
        // For example, job PAYROLL, user USER1, job number 123456 and file 2 give
        // "PAYROLL-USER1-123456-2.pdf". Any null part is written as "null".
        StringBuilder buf = new StringBuilder(50);
        buf.append(spoolFile.getJobName()).append("-").append(spoolFile.getJobUser()).append("-").append(spoolFile.getJobNumber()).append("-").append(spoolFile.getFileNumber()).append(".pdf");
        attachmentLabel.setText(buf.toString());
        // The icon is loaded from the root of the classpath.
        attachmentLabel.setIcon(new ImageIcon(getClass().getResource("/paperclip.gif")));
    }
}
