package com.cms.production.ui;

import com.cms.common.dates.ComplexDate;
import com.cms.common.resource.BasicResource;
import com.cms.common.resource.BasicResourceList;
import com.cms.common.scheduler_refactored.RequestListener;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.plugin.data.newreq.NewResponseListener;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.data.newreq.ResponseCompletedListener;
import com.cms.production.SchedulerRequestFactory;
import com.cms.production.core.PlannedProduction;
import com.cms.production.core.PlannedProductions;
import com.cms.production.core.WhiteBoardEntry;
import com.cms.production.core.WhiteBoardResource;
import com.cms.production.editors.WhiteBoardEditor;
import com.cms.production.models.WhiteBoardCellData;
import com.cms.production.models.WhiteBoardTableModel;
import com.cms.production.models.WorkingAreaDragDropEndListener;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.event.EventListenerList;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * The white board grid: a row per resource, a column per day. Each day cell lists the resource's
 * productions and down times of that day. A production dropped on a day is rescheduled to start
 * that day on the row's resource; one dropped on another production is queued before or after it
 * (the repetitive scheduler re-queues it through its action listener). The response listeners added here follow those requests.
 * Resources dragged from a resource selector, onto a row or the empty board, are added to it.
 */
public class WhiteBoardTable extends JTable implements WorkingAreaDragDropEndListener {

    /** What a resource selector drags: its chosen resources. */
    private static final DataFlavor RESOURCES = new DataFlavor(BasicResourceList.class, "ResourceList");

    private WhiteBoardPanel panel;
    private WhiteBoardEditor editor;
    private EventListenerList responseListeners = new EventListenerList();

    public WhiteBoardTable(WhiteBoardTableModel model, WhiteBoardPanel panel, int rowHeight, int columnWidth) {
        super(model);
        this.panel = panel;
        setRowHeight(rowHeight);
        // Without auto resize the widths set in applyColumnWidths hold and the board scrolls
        // sideways.
        setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        setCellSelectionEnabled(true);
        // Column 0 must stay the resource column, and getDay maps the day columns by index, so
        // reordering is off.
        getTableHeader().setReorderingAllowed(false);
        setDefaultRenderer(WhiteBoardResource.class, new DefaultTableCellRenderer() {
            public Component getTableCellRendererComponent(JTable t, Object value, boolean selected, boolean focus,
                    int row, int column) {
                super.getTableCellRendererComponent(t, value, selected, focus, row, column);
                WhiteBoardResource r = (WhiteBoardResource) value;
                // HTML splits code and name over two lines. A null name leaves the second line
                // empty.
                setText("<html>" + r.getDepartmentCode() + "-" + r.getResourceCode() + "<br>"
                        + (r.getName() == null ? "" : r.getName()) + "</html>");
                setVerticalAlignment(TOP);
                return this;
            }
        });
        setDefaultRenderer(WhiteBoardCellData.class, new TableCellRenderer() {
            public Component getTableCellRendererComponent(JTable t, Object value, boolean selected, boolean focus,
                    int row, int column) {
                // The renderer passes no list because only the editor needs the labels.
                return buildCell((WhiteBoardCellData) value, null);
            }
        });
        editor = new WhiteBoardEditor(panel);
        setDefaultEditor(WhiteBoardCellData.class, editor);
        applyColumnWidths(columnWidth);
        new DropTarget(this, DnDConstants.ACTION_MOVE, new DropHandler(), true);
        // A press on a run of a cell not open yet opens it; its label then appears under the
        // mouse, and entering it ends the label's own drag gesture: the table starts that drag.
        DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(this, DnDConstants.ACTION_MOVE,
                new DragGestureListener() {
                    public void dragGestureRecognized(DragGestureEvent dge) {
                        Point p = dge.getDragOrigin();
                        int row = rowAtPoint(p);
                        int column = columnAtPoint(p);
                        // Column 0 holds the resources and a negative row means below the last
                        // row, so only a day cell can start a drag. In inquiry mode nothing is
                        // dragged.
                        PlannedProduction production = WhiteBoardTable.this.panel.isInquiry() || row < 0 || column < 1
                                ? null : WhiteBoardTable.this.panel.productionAt(row, column, p);
                        if (production != null) {
                            dge.startDrag(DragSource.DefaultMoveDrop, production);
                        }
                    }
                });
    }

    /** The viewport takes resources dropped where the board has no rows. */
    @Override
    protected void configureEnclosingScrollPane() {
        super.configureEnclosingScrollPane();
        // configureEnclosingScrollPane runs again whenever the table is added to a viewport; the
        // null check keeps a second handler from replacing the first.
        if (getParent() instanceof JViewport && getParent().getDropTarget() == null) {
            new DropTarget(getParent(), DnDConstants.ACTION_MOVE, new DropHandler(), true);
        }
    }

    /** Sets the widths after the day columns were rebuilt. */
    public void applyColumnWidths(int columnWidth) {
        for (int i = 0; i < getColumnModel().getColumnCount(); i++) {
            TableColumn column = getColumnModel().getColumn(i);
            // Column 0 is the resource column and keeps 120 pixels. For example, with columnWidth
            // 80 and seven days the board is 120 + 7 × 80 = 680 wide.
            column.setPreferredWidth(i == 0 ? 120 : columnWidth);
        }
    }

    /**
     * Builds the component of a day cell: one label per entry, in the entry's work order colour
     * (down times grey), showing the details the description mode asks for. When labels is given,
     * every label is added to it in entry order.
     */
    public JPanel buildCell(WhiteBoardCellData cell, ArrayList<JLabel> labels) {
        JPanel p = new JPanel();
        p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
        p.setBackground(Color.WHITE);
        // A cell with no entries renders as a plain white panel.
        for (int i = 0; i < cell.getEntryCount(); i++) {
            WhiteBoardEntry entry = cell.getEntry(i);
            JLabel label = new JLabel(panel.describe(entry));
            label.setOpaque(true);
            label.setBorder(BorderFactory.createLineBorder(Color.GRAY));
            label.setBackground(panel.getEntryColor(entry));
            // A highlighted entry's blue border replaces the grey one.
            if (panel.isHighlighted(entry)) {
                label.setBorder(BorderFactory.createLineBorder(Color.BLUE, 2));
            }
            label.setToolTipText(entry.toString());
            p.add(label);
            if (labels != null) {
                labels.add(label);
            }
        }
        return p;
    }

    /** New data ends an open cell edit, whose entries would be those of before. */
    @Override
    public void tableChanged(javax.swing.event.TableModelEvent e) {
        // This cancels, not stops, the edit, so entries from before the change are never written
        // back.
        if (isEditing()) {
            getCellEditor().cancelCellEditing();
        }
        super.tableChanged(e);
    }

    public WhiteBoardTableModel getWhiteBoardModel() {
        return (WhiteBoardTableModel) getModel();
    }

    /** Ends a cell edit left open by a drag out of the working area. */
    public void workingAreaDragDropEnd() {
        if (isEditing()) {
            getCellEditor().cancelCellEditing();
        }
    }

    public void addNewResponseListener(NewResponseListener l) {
        responseListeners.add(NewResponseListener.class, l);
    }

    public void removeNewResponseListener(NewResponseListener l) {
        responseListeners.remove(NewResponseListener.class, l);
    }

    /**
     * Moves the production to the row's resource, to start at the given time, with the panel's
     * reschedule mode as reason. Both resources are fetched again
     * when the request ended.
     */
    void reschedule(final PlannedProduction production, int row, ComplexDate start) {
        final WhiteBoardTableModel model = getWhiteBoardModel();
        final WhiteBoardResource target = model.getResource(row);
        // The new start is set on the value copy() returns, never on the production passed in.
        PlannedProduction moved = production.copy();
        moved.setSequenceStartDate(start);
        PlannedProductions list = new PlannedProductions();
        list.addPlannedProduction(moved);
        ArrayList<Integer> reasons = new ArrayList<Integer>();
        reasons.add(Integer.valueOf(panel.getRescheduleMode()));
        // A production with no resource is sent with the target as its source as well, so the
        // request always names two resources.
        final BasicResource source = production.getResource() == null ? target : production.getResource();
        Request request = SchedulerRequestFactory.getRescheduleProductionRequest(model.getPlugin(), target, source,
                list, reasons);
        // Listeners are taken as registered now; one added later does not follow this request.
        for (NewResponseListener l : responseListeners.getListeners(NewResponseListener.class)) {
            request.addNewResponseListener(l);
        }
        final RequestListener listener = SelectorFactory.getRequestListener(model.getPlugin());
        // For the scheduler the request itself tells the listener and fetches both resources.
        if (!SelectorFactory.SCHEDULER.equals(model.getPlugin())) {
            request.addNewResponseListener(new ResponseCompletedListener() {
                public void requestCompleted() {
                    if (listener != null) {
                        listener.notifyReceivedData();
                    }
                    panel.fireScheduleModified(new BasicResource[] { target, source });
                }
            });
        }
        // The listener hears of the request before it is dispatched, so it already counts it when
        // a response comes back.
        if (listener != null) {
            listener.sendRequest(1);
        }
        RequestResponseDispatcher.dispatchRequest(request);
    }

    /** Accepts resources anywhere and productions dragged onto a day cell. */
    private class DropHandler extends DropTargetAdapter {

        public void dragOver(DropTargetDragEvent event) {
            int column = columnAtPoint(event.getLocation());
            // Resource lists are accepted over the table and the viewport alike. Productions are
            // accepted only over a day cell of a real row.
            if (event.isDataFlavorSupported(RESOURCES)) {
                event.acceptDrag(DnDConstants.ACTION_MOVE);
            } else if (!panel.isInquiry() && event.getDropTargetContext().getComponent() == WhiteBoardTable.this
                    && column > 0 && rowAtPoint(event.getLocation()) >= 0
                    && event.isDataFlavorSupported(PlannedProduction.FLAVOR)) {
                event.acceptDrag(DnDConstants.ACTION_MOVE);
            } else {
                event.rejectDrag();
            }
        }

        public void drop(DropTargetDropEvent event) {
            Point p = event.getLocation();
            int row = rowAtPoint(p);
            int column = columnAtPoint(p);
            Transferable t = event.getTransferable();
            // Resources are taken wherever they land, in inquiry mode too. A failed transfer only
            // reports the drop as not completed.
            if (t.isDataFlavorSupported(RESOURCES)) {
                try {
                    event.acceptDrop(DnDConstants.ACTION_MOVE);
                    panel.addResources((BasicResourceList) t.getTransferData(RESOURCES));
                    event.dropComplete(true);
                } catch (Exception e) {
                    event.dropComplete(false);
                }
                return;
            }
            // Productions dropped on the viewport, outside the day cells or in inquiry mode are
            // refused, in line with dragOver.
            if (event.getDropTargetContext().getComponent() != WhiteBoardTable.this || panel.isInquiry() || row < 0
                    || column < 1 || !t.isDataFlavorSupported(PlannedProduction.FLAVOR)) {
                event.rejectDrop();
                return;
            }
            // Update rights are checked only on drop, so a drag can look accepted and still be
            // rejected here.
            if (!panel.updateAllowed()) {
                event.rejectDrop();
                return;
            }
            try {
                event.acceptDrop(DnDConstants.ACTION_MOVE);
                PlannedProduction production = (PlannedProduction) t.getTransferData(PlannedProduction.FLAVOR);
                PlannedProduction target = panel.productionAt(row, column, p);
                // The repetitive scheduler's listener, when set, handles every drop onto another
                // production. A drop onto the dragged production itself falls through to a day
                // reschedule.
                if (target != null && target != production && panel.getRepetitiveSchedulerActionListener() != null) {
                    PlannedProductions list = new PlannedProductions();
                    list.addPlannedProduction(production);
                    panel.getRepetitiveSchedulerActionListener().rescheduleAndRequeue(target, list, p,
                            WhiteBoardTable.this);
                } else if (target != null && target != production) {
                    // Queued before the production dropped on (its start) or after it (its end).
                    reschedule(production, row,
                            panel.getRequeueOption() == 0 ? target.getStartTime() : target.getEndTime());
                } else {
                    // Dropped on an empty part of the cell or on itself, the production starts at
                    // the cell's day.
                    reschedule(production, row, getWhiteBoardModel().getDay(column));
                }
                event.dropComplete(true);
            } catch (Exception e) {
                event.dropComplete(false);
            }
        }
    }

    /**
     * One resource's schedule changed: it is fetched again and the panel's schedule listeners are
     * told.
     */
    public void fireScheduleModified(BasicResource resource) {
        // This goes through the panel like a drop, so its schedule listeners hear it the same way.
        panel.fireScheduleModified(new BasicResource[] { resource });
    }

    /** The resources on the board. */
    public BasicResourceList getResources() {
        return getWhiteBoardModel().getResources();
    }
}
