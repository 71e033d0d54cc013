/*
 * Shows one production chosen through the white board callbacks: a colour strip on top, a
 * SequenceEditPanel in the centre, and an Update button below unless in inquiry mode. Selecting a
 * production feeds the edit panel and enables the button. sendUpdate first asks every
 * UpdateRequestListener for consent. It then builds a reschedule request from the edited
 * production, its old and new resource, the edit panel's option bits and scheduling type, and
 * dispatches it. Outside the SCHEDULER plugin, completion tells the plugin's request listener and
 * every ResourceScheduleListener. All listeners share one EventListenerList that cleanup replaces.
 */
package com.cms.production.ui;

import com.cms.common.resource.BasicResource;
import com.cms.common.resource.BasicResourceList;
import com.cms.common.scheduler_refactored.RequestListener;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.data.newreq.ResponseCompletedListener;
import com.cms.production.ProductionRB;
import com.cms.production.SchedulerRequestFactory;
import com.cms.production.core.PlannedProduction;
import com.cms.production.core.PlannedProductions;
import com.cms.production.core.WhiteBoardResource;
import com.cms.production.core.WorkOrderBOMProblemList;
import com.cms.production.editors.ColorSelector;
import com.cms.production.models.ColorCodingModeListener;
import com.cms.production.models.ResourceScheduleListener;
import com.cms.production.models.UpdateRequestListener;
import com.cms.production.models.WhiteBoardListener;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.EventListenerList;

/**
 * Shows the production selected on the white board and lets the user change its sequence
 * (resource, start, queue, run quantity, fixed). Update sends the reschedule and, when it ended,
 * tells the schedule listeners which resources changed. Nothing can be changed in inquiry mode.
 */
public class WorkOrderSequenceDetailsPanel extends JPanel implements WhiteBoardListener, ColorCodingModeListener {

    private String plugin;
    private boolean inquiry;
    /**
     * Only mode 0 colours the strip by work order; any other mode shows the panel background.
     */
    private int colorCodingMode;
    private JLabel colorBox = new JLabel(" ");
    private SequenceEditPanel editPanel;
    private JButton update;
    private PlannedProduction production;
    private EventListenerList listeners = new EventListenerList();

    public WorkOrderSequenceDetailsPanel(String plugin, BasicResourceList resources) {
        this(plugin, resources, false);
    }

    public WorkOrderSequenceDetailsPanel(String plugin, BasicResourceList resources, boolean inquiry) {
        super(new BorderLayout());
        this.plugin = plugin;
        this.inquiry = inquiry;
        editPanel = new SequenceEditPanel(plugin, inquiry, resources);
        colorBox.setOpaque(true);
        add(colorBox, BorderLayout.NORTH);
        add(editPanel, BorderLayout.CENTER);
        update = new JButton(ProductionRB.getBundle().getString("update"));
        // Stays disabled until productionSelected receives a non-null production.
        update.setEnabled(false);
        update.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                sendUpdate();
            }
        });
        // In inquiry mode the button is created but never added, so nothing can trigger
        // sendUpdate.
        if (!inquiry) {
            JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            buttons.add(update);
            add(buttons, BorderLayout.SOUTH);
        }
    }

    /**
     * A null production clears the edit panel, disables Update and resets the strip.
     */
    public void productionSelected(PlannedProduction production) {
        this.production = production;
        editPanel.setProduction(production);
        update.setEnabled(production != null);
        showColor();
    }

    /**
     * The work order number picks the colour, so all sequences of one work order share it.
     */
    private void showColor() {
        colorBox.setBackground(production == null || colorCodingMode != 0 ? getBackground()
                : ColorSelector.getWOColor(production.getWoNumber()));
    }

    /**
     * No-op callbacks: this panel reacts only to production selection, removal of its resource and
     * colour mode changes.
     */
    public void resourceSelected(WhiteBoardResource resource) {
    }

    public void refreshBOMAnalyzerData(WorkOrderBOMProblemList problems) {
    }

    /** The shown production left the board with its resource: nothing is shown any more. */
    public void removeResource(BasicResource resource) {
        if (production != null && resource.equals(production.getResource())) {
            productionSelected(null);
        }
    }

    public void refresh(BasicResourceList resources, BasicResourceList selected) {
    }

    public void colorCodingModeUpdate(int colorCodingMode) {
        this.colorCodingMode = colorCodingMode;
        showColor();
    }

    private void sendUpdate() {
        if (production == null) {
            return;
        }
        // The first listener that returns false vetoes the update. Later listeners are not asked
        // and no request is sent.
        for (UpdateRequestListener l : listeners.getListeners(UpdateRequestListener.class)) {
            if (!l.updateRequested()) {
                return;
            }
        }
        // The edited values come from the edit panel, but from is the resource of the production
        // as selected, before any edit.
        PlannedProduction changed = editPanel.getProduction();
        final BasicResource from = production.getResource();
        // With no resource chosen in the edit panel, to equals from, so the production is
        // rescheduled on its own resource.
        final BasicResource to = editPanel.getResource() == null ? from : editPanel.getResource();
        PlannedProductions list = new PlannedProductions();
        list.addPlannedProduction(changed);
        ArrayList<Integer> reasons = new ArrayList<Integer>();
        // One production and one reasons entry, holding the edit panel's option bits.
        reasons.add(Integer.valueOf(editPanel.getRescheduleOptions()));
        Request request = SchedulerRequestFactory.getRescheduleProductionRequest(plugin, to, from, list, reasons);
        request.addOption(new com.cms.plugin.data.SimpleElement("SchedulingType", editPanel.getSchedulingType()));
        final RequestListener listener = SelectorFactory.getRequestListener(plugin);
        // For the SCHEDULER plugin no completion listener is attached, so neither listener is
        // notified from here.
        if (!SelectorFactory.SCHEDULER.equals(plugin)) {
            request.addNewResponseListener(new ResponseCompletedListener() {
                public void requestCompleted() {
                    if (listener != null) {
                        listener.notifyReceivedData();
                    }
                    for (ResourceScheduleListener l : listeners.getListeners(ResourceScheduleListener.class)) {
                        // The target is passed first. When to equals from, the same resource
                        // appears twice.
                        l.scheduleModified(new BasicResource[] { to, from });
                    }
                }
            });
        }
        if (listener != null) {
            // The plugin's request listener gets sendRequest(1) before dispatch. Outside SCHEDULER
            // it gets notifyReceivedData when the response completes.
            listener.sendRequest(1);
        }
        // Dispatched last, so the response listener is already attached when the request goes out.
        RequestResponseDispatcher.dispatchRequest(request);
    }

    public void addResourceScheduleListener(ResourceScheduleListener l) {
        listeners.add(ResourceScheduleListener.class, l);
    }

    public void removeResourceScheduleListener(ResourceScheduleListener l) {
        listeners.remove(ResourceScheduleListener.class, l);
    }

    public void addUpdateRequestListener(UpdateRequestListener l) {
        listeners.add(UpdateRequestListener.class, l);
    }

    public void removeUpdateRequestListener(UpdateRequestListener l) {
        listeners.remove(UpdateRequestListener.class, l);
    }

    public boolean isInquiry() {
        return inquiry;
    }

    /** Drops the production and the listeners. */
    public void cleanup() {
        // Replacing the list drops every registration at once. A request still in flight reads the
        // field on completion and finds it empty. Update may stay enabled, but sendUpdate returns
        // at once on the null production.
        editPanel.cleanup();
        production = null;
        listeners = new EventListenerList();
    }
}
