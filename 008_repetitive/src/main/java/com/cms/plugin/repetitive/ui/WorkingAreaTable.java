/*
 * Shows planned productions in a sortable table where only one row can be selected, and lets the
 * user drag one row out as a move. A drag starts only when every UpdateRequestListener agrees and
 * no earlier drag is still waiting for its response. The dragged row's model index is held in
 * lastSelection. A failed drop clears it and notifies the WorkingAreaDragDropEndListeners. After a
 * successful drop the service response decides: requestSucceeded refreshes the repetitive
 * whiteboard model and removes the row, while requestFailed shows the errors and keeps the row.
 */
package com.cms.plugin.repetitive.ui;

import com.cms.common.scheduler_refactored.util.ErrorPanelBuilder;
import com.cms.common.ui.component.CmsDialog;
import com.cms.common.ui.component.CmsTable;
import com.cms.common.ui.component.table.SortFilterTableModel;
import com.cms.common.ui.component.table.SortFilterTableModelFactory;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.plugin.data.newreq.NewResponseListener;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.repetitive.models.WorkingAreaTableModel;
import com.cms.production.core.PlannedProduction;
import com.cms.production.core.WorkingAreaProductionTransferable;
import com.cms.production.models.UpdateRequestListener;
import com.cms.production.models.WhiteBoardTableModel;
import com.cms.production.models.WorkingAreaDragDropEndListener;
import com.cms.production.ui.WhiteBoardPanel;

import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;

import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

public class WorkingAreaTable extends CmsTable implements
        DragSourceListener,
        DragGestureListener,
        NewResponseListener {

    /**
     * The model beneath the sorter; rows are added to it and removed from it by model index.
     */
    private WorkingAreaTableModel tableModel;
    private SortFilterTableModel sorter;
    /**
     * Model index of the row being dragged or waiting for its service response, or -1 when there
     * is none; while it is set, no new drag can start.
     */
    private int lastSelection = -1;

    public WorkingAreaTable() {
        super(SortFilterTableModelFactory.create(new WorkingAreaTableModel()));
        // The factory-wrapped model is kept as the sorter so that view rows can be mapped back to
        // model rows.
        sorter = (SortFilterTableModel) getModel();
        tableModel = (WorkingAreaTableModel) sorter.getTableModel();
        // With single selection, getSelectedRow names exactly the one row that becomes the drag
        // payload.
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        initDnD();

    }

    private void initDnD() {
        DragSource dragSource = DragSource.getDefaultDragSource();
        // This table is both the component watched for drag gestures and the listener told of
        // them; only the move action is recognized.
        dragSource.createDefaultDragGestureRecognizer(this,
                DnDConstants.ACTION_MOVE, this);
    }

    public void addRow(PlannedProduction production) {
        tableModel.addRow(production);
    }

    @Override
    public void dragEnter(DragSourceDragEvent dsde) {
        WorkingAreaProductionTransferable source = (WorkingAreaProductionTransferable) dsde.getDragSourceContext().getTransferable();
        // The transferable is handed the drag source context once, by the first enter or over
        // event that finds it unset.
        if (!source.isDragSourceContextSet()) {
            source.setDragSourceContext(dsde.getDragSourceContext());
        }
    }

    @Override
    public void dragOver(DragSourceDragEvent dsde) {
        WorkingAreaProductionTransferable source = (WorkingAreaProductionTransferable) dsde.getDragSourceContext().getTransferable();
        if (!source.isDragSourceContextSet()) {
            source.setDragSourceContext(dsde.getDragSourceContext());
        }
    }

    @Override
    public void dropActionChanged(DragSourceDragEvent dsde) {
    }

    @Override
    public void dragExit(DragSourceEvent dse) {
    }

    @Override
    public void dragDropEnd(DragSourceDropEvent dsde) {
        boolean drop = dsde.getDropSuccess();
        // A successful drop keeps the index so the later service response can remove that row; a
        // failed drop frees it for the next drag.
        lastSelection = drop ? lastSelection : -1;
        if (!drop) {
            for (WorkingAreaDragDropEndListener l : listenerList.getListeners(WorkingAreaDragDropEndListener.class)) {
                l.workingAreaDragDropEnd();
            }
        }
    }

    @Override
    public void dragGestureRecognized(final DragGestureEvent dge) {
        // listeners are asked only until the first one refuses
        boolean updated = true;
        for (UpdateRequestListener r : listenerList.getListeners(UpdateRequestListener.class)) {
            updated = updated && r.updateRequested();
        }
        if (!updated) {
            return;
        }

        // An earlier drag is still waiting for its response, so its recorded row must not be
        // replaced.
        if (lastSelection != -1) {
            return;
        }
        int index = getSelectedRow();
        if (index == -1) {
            return;
        }

        // The selected row is a view index. With the table sorted, view row 0 may be model row 3,
        // and removing by the view index would drop the wrong production.
        lastSelection = sorter.modelIndex(index);
        PlannedProduction selectedProduction = tableModel.getRow(lastSelection);
        dge.startDrag(null, new WorkingAreaProductionTransferable(selectedProduction), this);
    }

    @Override
    public void requestSucceeded() {
        // The whiteboard model is looked up by a key made of a fixed prefix and the repetitive
        // scheduler's selector id.
        final WhiteBoardTableModel rmodel = (WhiteBoardTableModel) WhiteBoardPanel.getProperty("WhiteBoardModel_" + SelectorFactory.REPETITIVE_SCHEDULER);

        rmodel.scheduleModified(rmodel.getResources().getAsBasicResourceArray());
        // Row removal is deferred to the Swing event thread, and lastSelection is checked again
        // there, so nothing is removed if it was cleared in the meantime.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                if (lastSelection != -1) {
                    tableModel.removeRow(lastSelection);
                    lastSelection = -1;
                }
            }
        };
        SwingUtilities.invokeLater(r);
    }

    public void requestSucceeded(ServiceResponseMessageList responses) {
        // The response messages are shown first, and the call is then handled as a success, so the
        // dragged row is still removed.
        CmsDialog d = ErrorPanelBuilder.getErrorDialog(responses, false);
        d.setLocationRelativeTo(this);
        d.setVisible(true);
        requestSucceeded();
    }

    public void requestFailed(ServiceResponseMessageList responses, Object srcObj) {
        requestFailed(responses);
    }

    public void requestFailed(ServiceResponseMessageList responses) {
        CmsDialog d = ErrorPanelBuilder.getErrorDialog(responses, true);
        d.setLocationRelativeTo(this);
        d.setVisible(true);
        // Clearing the index keeps the row in the table and lets a new drag begin.
        lastSelection = -1;
    }

    public void addWorkingAreaDragDropEndListener(WorkingAreaDragDropEndListener l) {
        listenerList.add(WorkingAreaDragDropEndListener.class, l);
    }

    public void removeWorkingAreaDragDropEndListener(WorkingAreaDragDropEndListener l) {
        listenerList.remove(WorkingAreaDragDropEndListener.class, l);
    }

    public void addUpdateRequestListener(UpdateRequestListener l) {
        listenerList.add(UpdateRequestListener.class, l);
    }

    public void removeUpdateRequestListener(UpdateRequestListener l) {
        listenerList.remove(UpdateRequestListener.class, l);
    }
}
