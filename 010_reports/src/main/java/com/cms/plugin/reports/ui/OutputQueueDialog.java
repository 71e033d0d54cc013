/*
 * Lets the user change a spool file's output queue, queue library, priority and copy count in a
 * modal dialog. On construction it disables its inputs and asks the task controller for the file's
 * current attributes, passing itself as the receiver. setDataModel later fills the fields from the
 * received SpoolFileAttributes and enables them. OK builds a new SpoolFileAttributes from the
 * inputs and passes it to the controller with the spool file and list table model, then closes.
 * Cancel only closes.
 */
package com.cms.plugin.reports.ui;

import com.cms.common.ClientResourceManager;
import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.CmsUIDefaults;
import com.cms.common.ui.DialogPanel;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsDialog;
import com.cms.common.ui.component.CmsSpinner;
import com.cms.common.ui.component.CmsTextField;
import com.cms.plugin.reports.NReportsTaskController;
import com.cms.plugin.reports.model.SpoolFile;
import com.cms.plugin.reports.model.SpoolFileAttributes;
import com.cms.plugin.reports.model.SpoolListTableModel;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SpinnerNumberModel;

public class OutputQueueDialog extends CmsDialog implements CmsDataModelWrapper {

    private CmsButton okButton = null;
    private CmsButton cancelButton = null;
    private CmsTextField outputQueue = new CmsTextField();
    private CmsTextField outputQueueLibrary = new CmsTextField();
    /**
     * The copies spinner starts at 1 and steps by 1 within 1..255, the range shown next to it.
     */
    private CmsSpinner totalCopies =  new CmsSpinner(new SpinnerNumberModel(1, 1, 255, 1));
    /**
     * The priority spinner starts at 1 and steps by 1 within 1..9.
     */
    private CmsSpinner priority =  new CmsSpinner(new SpinnerNumberModel(1, 1, 9, 1));
    private DialogPanel mainPanel = new DialogPanel();
    private ResourceBundle uiText = null;

    /**
     * spoolListModel is only forwarded to the change request sent from OK.
     */
    public OutputQueueDialog(final SpoolFile spoolFile,
            final SpoolListTableModel spoolListModel) {
        super((JFrame) ClientResourceManager.getResource("KEY_CLIENT_SHELL"));

        this.uiText = ResourceBundle.getBundle("com.cms.plugin.reports.ReportsText");
        setModal(true);
        setTitle(uiText.getString("Reports.outputQueueLabel"));
        setLayout(new BorderLayout());

        okButton = new CmsButton(new AbstractAction("OK") {
            @Override
            public void actionPerformed(ActionEvent e) {

                // A fresh attributes object is built on each click. The Integer spinner values are
                // unboxed into the int setters.
                SpoolFileAttributes spoolFileAttributes = new SpoolFileAttributes();

                spoolFileAttributes.setOutputQueue(getOutputQueue());
                spoolFileAttributes.setOutputQueueLibrary(getOutputQueueLibrary());
                spoolFileAttributes.setPriority(getPriority());
                spoolFileAttributes.setTotalCopies(getTotalCopies());

                NReportsTaskController reportsController = NReportsTaskController.getInstance();
                reportsController.changeSpoolFileAttributesRequest(spoolFile,
                        spoolFileAttributes, spoolListModel);
                dispose();
            }
        });

        cancelButton = new CmsButton(new AbstractAction("Cancel") {
            @Override
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });

        // OK is added before Cancel, so it comes first in the bar.
        ButtonBar buttonBar = new ButtonBar(1);
        buttonBar.addButton(okButton);
        buttonBar.addButton(cancelButton);
        buttonBar.build();

        JPanel panel = buildPanel();
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panel.setBackground(CmsUIDefaults.getColorWhite());

        mainPanel.setContentArea(panel);
        mainPanel.setButtonBar(buttonBar);
        add(mainPanel, BorderLayout.CENTER);

        // Inputs stay disabled until the current attributes have been received
        enableUI(false);

        // The request must come after enableUI(false). If the reply ran enableUI(true) first, the
        // later disable would lock the form again.
        setSpoolFile(spoolFile);
    }

    /**
     * OK is disabled along with the inputs, so the spinner defaults cannot be submitted before the
     * real values arrive. Cancel is never disabled.
     */
    private void enableUI(boolean enable) {
        outputQueue.setEnabled(enable);
        outputQueueLibrary.setEnabled(enable);
        totalCopies.setEnabled(enable);
        priority.setEnabled(enable);
        okButton.setEnabled(enable);
    }

    private JPanel buildPanel() {

        // There are five columns: label, gap, a 40dlu input, gap and a 30dlu range hint. The text
        // fields span columns 3 to 5. Odd rows hold content, and even rows are 3dlu gaps.
        FormLayout layout = new FormLayout("left:pref, 6dlu, 40dlu, 4dlu, 30dlu",
                "pref, 3dlu, pref, 3dlu, pref, 3dlu, pref, 3dlu");

        PanelBuilder builder = new PanelBuilder(layout);

        CellConstraints cc = new CellConstraints();

        builder.addLabel(uiText.getString("Reports.outputQueueLabel") + ":",cc.xy (1, 1));
        builder.add(outputQueue, cc.xyw(3, 1, 3));

        builder.addLabel(uiText.getString("Reports.outputQueueLibraryLabel") + ":",cc.xy (1, 3));
        builder.add(outputQueueLibrary, cc.xyw(3, 3, 3));

        // The priority and copies labels are fixed English text, while the queue labels come from
        // the bundle.
        builder.addLabel("Priority on Output Queue:",cc.xy (1, 5));
        builder.add(priority,cc.xy(3, 5));
        builder.addLabel("(1-9)",cc.xy(5,5));

        builder.addLabel("Total Copies:",cc.xy (1, 7));
        builder.addLabel("(1-255)",cc.xy(5,7));
        builder.add(totalCopies,cc.xy(3,7));

        return builder.getPanel();
    }

    public String getOutputQueue() {
        return outputQueue.getText();
    }

    public void setOutputQueue(String outputQueue) {
        this.outputQueue.setText(outputQueue);
    }

    public String getOutputQueueLibrary() {
        return outputQueueLibrary.getText();
    }

    public void setOutputQueueLibrary(String outputQueueLibrary) {
        this.outputQueueLibrary.setText(outputQueueLibrary);
    }

    /**
     * The cast holds because the SpinnerNumberModel was built with Integer values. For example, it
     * returns 5 after the user picks 5.
     */
    public Integer getPriority() {
        return (Integer) priority.getValue();
    }

    public void setPriority(int priority) {
        // The int is autoboxed to Integer, so the casts in the getters keep holding.
        this.priority.setValue(priority);
    }

    public Integer getTotalCopies() {
        return (Integer) totalCopies.getValue();
    }

    public void setTotalCopies(int totalCopies) {
        this.totalCopies.setValue(totalCopies);
    }

    /**
     * Only sends the request. The answer comes back later through setDataModel, which fills and
     * enables the form.
     */
    public void setSpoolFile(SpoolFile spoolFile){
        NReportsTaskController reportController = NReportsTaskController.getInstance();
        reportController.sendSpoolFileAttributesRequest(spoolFile, this);
    }

    /**
     * Copies all four received attributes into the inputs.
     */
    private void setData(SpoolFileAttributes spoolFileAttributes){
        setOutputQueue(spoolFileAttributes.getOutputQueue());
        setOutputQueueLibrary(spoolFileAttributes.getOutputQueueLibrary());
        setTotalCopies(spoolFileAttributes.getTotalCopies());
        setPriority(spoolFileAttributes.getPriority());
    }

    /**
     * Update notices are ignored, so only setDataModel changes the form.
     */
    public void dataModelUpdated() {
    }

    /**
     * Only SpoolFileAttributes is accepted. Any other type, including null, throws and leaves the
     * form disabled.
     */
    public void setDataModel(CmsDataModel dataModel) {
        if(dataModel instanceof SpoolFileAttributes) {
            setData((SpoolFileAttributes) dataModel);
            enableUI(true);
        }
        else
            throw new RuntimeException("Bad datamodel type for " + this);
    }
}
