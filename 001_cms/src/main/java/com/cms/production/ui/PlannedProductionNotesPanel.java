/*
 * Shows and edits one work order's notes in a text area. getNotes dispatches a fetch, and
 * setDataModel copies a received text into the shared WorkOrderNotes and then onto the area on the
 * event thread. saveNotes copies the area back into that object before sending it. The get and
 * save listeners are attached to each request as it is built, so a listener added after a dispatch
 * hears only later requests. The save button exists only when the panel is editable.
 */
package com.cms.production.ui;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.plugin.data.newreq.NewResponseListener;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.production.ProductionRB;
import com.cms.production.SchedulerRequestFactory;
import com.cms.production.models.WorkOrderNotes;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;

/**
 * Shows a work order's notes and, when editable, saves them. {@link #getNotes()} asks the server
 * for the notes; the get listeners hear when they arrived, the save listeners when a save ended.
 */
public class PlannedProductionNotesPanel extends JPanel implements CmsDataModelWrapper {

    private WorkOrderNotes notes;
    private JTextArea text = new JTextArea(15, 60);
    /**
     * Stays null when the panel is read-only.
     */
    private JButton save;
    private EventListenerList getListeners = new EventListenerList();
    private EventListenerList saveListeners = new EventListenerList();

    /**
     * The notes object passed in is kept and changed in place by setDataModel and saveNotes, so
     * whoever passed it in sees the same text.
     */
    public PlannedProductionNotesPanel(WorkOrderNotes notes, boolean editable) {
        super(new BorderLayout());
        this.notes = notes;
        text.setEditable(editable);
        text.setLineWrap(true);
        text.setWrapStyleWord(true);
        add(new JScrollPane(text), BorderLayout.CENTER);
        if (editable) {
            save = new JButton(ProductionRB.getBundle().getString("save"));
            save.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    saveNotes();
                }
            });
            JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            buttons.add(save);
            add(buttons, BorderLayout.SOUTH);
        }
    }

    public WorkOrderNotes getWorkOrderNotes() {
        return notes;
    }

    /** Asks the server for the work order's notes. */
    public void getNotes() {
        // The work order number comes from the notes object, so it must be set before this call.
        Request request = SchedulerRequestFactory.getGetWorkOrderNotesRequest(this, notes.getWoNumber());
        for (NewResponseListener l : getListeners.getListeners(NewResponseListener.class)) {
            request.addNewResponseListener(l);
        }
        RequestResponseDispatcher.dispatchRequest(request);
    }

    /** Sends the text shown as the work order's notes. */
    public void saveNotes() {
        // Copies the text area into the model first, so the request sends exactly what is shown
        // rather than the last fetched text.
        notes.setNotes(text.getText());
        Request request = SchedulerRequestFactory.getSaveWorkOrderNotesRequest(notes.getWoNumber(), notes.getNotes());
        for (NewResponseListener l : saveListeners.getListeners(NewResponseListener.class)) {
            request.addNewResponseListener(l);
        }
        RequestResponseDispatcher.dispatchRequest(request);
    }

    public void addGetResponseListener(NewResponseListener l) {
        getListeners.add(NewResponseListener.class, l);
    }

    public void removeGetResponseListener(NewResponseListener l) {
        getListeners.remove(NewResponseListener.class, l);
    }

    public void addSaveResponseListener(NewResponseListener l) {
        saveListeners.add(NewResponseListener.class, l);
    }

    public void removeSaveResponseListener(NewResponseListener l) {
        saveListeners.remove(NewResponseListener.class, l);
    }

    public void setDataModel(CmsDataModel model) {
        if (model instanceof WorkOrderNotes) {
            // Copies only the text; the panel's notes object keeps its own work order number,
            // whatever number the received model carries.
            notes.setNotes(((WorkOrderNotes) model).getNotes());
            dataModelUpdated();
        }
    }

    public void dataModelUpdated() {
        // The text is set later on the event thread, so it may change after this method returns;
        // resetting the caret shows the start of the notes.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                text.setText(notes.getNotes());
                text.setCaretPosition(0);
            }
        });
    }
}
