package com.cms.production.ui;

import com.cms.common.ClientResourceManager;
import com.cms.common.resource.BasicResourceList;
import com.cms.common.scheduler_refactored.util.ErrorPanelBuilder;
import com.cms.common.ui.component.CmsDialog;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.plugin.DefaultPlugin;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.data.newreq.ResponseCompletedListener;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.production.ProductionRB;
import com.cms.production.SchedulerRequestFactory;
import com.cms.production.models.WhiteBoardTableModel;
import com.cms.production.models.WorkOrderNotes;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Builds the small components the production screens share: the scheduling type and planning
 * mode choices, the notes panel and dialog, and the short term scheduling dialog.
 */
public final class ProductionComponentFactory {

    /**
     * Only static factory methods; the class is never instantiated.
     */
    private ProductionComponentFactory() {
    }

    /** "Forward" (from a start) or "Backward" (from a completion). */
    public static JComboBox<String> getSchedulingTypeComboBox() {
        // Index 0 is "Forward" and 1 is "Backward". SequenceEditPanel reads index 1 as "B", so
        // this order must stay.
        return new JComboBox<String>(new String[] { "Forward", "Backward" });
    }

    /** "Part" or "Family" planning of a family part. */
    public static JComboBox<String> getFamilyPartPlanningModeComboBox() {
        // Index 0 is "Part" and 1 is "Family". Each call builds a new box, so screens never share
        // one.
        return new JComboBox<String>(new String[] { "Part", "Family" });
    }

    /**
     * The notes panel of a work order; read-only when asked, otherwise editable. The controller is
     * the plugin that shows it.
     */
    public static PlannedProductionNotesPanel getWorkOrderNotesComponent(WorkOrderNotes notes, boolean readOnly,
            DefaultPlugin controller) {
        // The panel is editable exactly when readOnly is false.
        return new PlannedProductionNotesPanel(notes, !readOnly);
    }

    /** A modal dialog titled with the work order that holds the notes panel and a Close button. */
    public static CmsDialog getWorkOrderNotesDialog(PlannedProductionNotesPanel panel) {
        ResourceBundle rb = ProductionRB.getBundle();
        // The owner is the client shell registered as "KEY_CLIENT_SHELL"; the cast fails if that
        // resource is not a Frame.
        final CmsDialog dialog = new CmsDialog((Frame) ClientResourceManager.getResource("KEY_CLIENT_SHELL"));
        dialog.setTitle(rb.getString("workOrderNotes") + " - " + panel.getWorkOrderNotes().getWoNumber());
        dialog.setModal(true);
        JPanel content = new JPanel(new BorderLayout());
        content.add(panel, BorderLayout.CENTER);
        JButton close = new JButton(rb.getString("close"));
        close.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Close disposes the dialog, so a new one is built for each use.
                dialog.dispose();
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(close);
        content.add(buttons, BorderLayout.SOUTH);
        dialog.setContentPane(content);
        dialog.pack();
        return dialog;
    }

    /**
     * Asks to run short term scheduling for every resource on the scheduler's white board; Run
     * sends the request and reports a failure, then the schedule is fetched again.
     */
    public static CmsDialog getShortTermSchedulingDialog() {
        final ResourceBundle rb = ProductionRB.getBundle();
        final CmsDialog dialog = new CmsDialog((Frame) ClientResourceManager.getResource("KEY_CLIENT_SHELL"));
        dialog.setModal(true);
        JPanel content = new JPanel(new BorderLayout(10, 10));
        content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        content.add(new JLabel(rb.getString("runShortTermSchedulingQuestion")), BorderLayout.CENTER);
        JButton run = new JButton(rb.getString("run"));
        JButton cancel = new JButton(rb.getString("cancel"));
        run.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The dialog is hidden before any work so the modal show returns at once. It is
                // hidden rather than disposed, so it can be shown again.
                dialog.setVisible(false);
                // The request covers every resource on the scheduler plugin's board at the moment
                // Run is clicked.
                final WhiteBoardTableModel model = (WhiteBoardTableModel) WhiteBoardPanel
                        .getProperty("WhiteBoardModel_" + SelectorFactory.SCHEDULER);
                final BasicResourceList resources = model.getResources();
                // With no resources on the board, nothing is sent and nothing is refreshed.
                if (resources.getDataCount() == 0) {
                    return;
                }
                Request request = SchedulerRequestFactory.getShortTermSchedulingRequest(resources);
                request.addNewResponseListener(new ResponseCompletedListener() {
                    public void requestCompleted() {
                        // Marks every requested resource as modified so the board shows their
                        // schedule again.
                        model.scheduleModified(resources.getAsBasicResourceArray());
                    }

                    public void requestFailed(final ServiceResponseMessageList messages) {
                        // The error dialog is queued on the Swing event thread rather than shown
                        // from the listener.
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                ErrorPanelBuilder.getErrorDialog(messages, true).setVisible(true);
                            }
                        });
                        // After a failure the resources are refreshed just as after success.
                        requestCompleted();
                    }
                });
                RequestResponseDispatcher.dispatchRequest(request);
            }
        });
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dialog.setVisible(false);
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(run);
        buttons.add(cancel);
        content.add(buttons, BorderLayout.SOUTH);
        dialog.setContentPane(content);
        dialog.pack();
        return dialog;
    }
}
