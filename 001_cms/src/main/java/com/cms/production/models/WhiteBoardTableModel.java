package com.cms.production.models;

import com.cms.common.dates.ComplexDate;
import com.cms.common.dates.TimeRange;
import com.cms.common.resource.BasicResource;
import com.cms.common.resource.BasicResourceList;
import com.cms.common.scheduler_refactored.RequestListener;
import com.cms.common.scheduler_refactored.util.TemplateSelectionListener;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.production.SchedulerRequestFactory;
import com.cms.production.core.PlannedProduction;
import com.cms.production.core.WhiteBoardEntry;
import com.cms.production.core.WhiteBoardResource;
import com.cms.production.core.WorkOrderBOMProblemList;
import com.cms.production.ui.WhiteBoardPanel;

import java.util.Calendar;
import java.util.Hashtable;

import javax.swing.event.EventListenerList;
import javax.swing.table.AbstractTableModel;

/**
 * The white board's data: one row per resource on the board, column 0 the resource, then one
 * column per day of the horizon holding a {@link WhiteBoardCellData} with that day's entries.
 * Adding or removing resources tells the template selection listeners (0 = update, 1 = remove);
 * a schedule change reported by other views fetches the affected resources again.
 */
public class WhiteBoardTableModel extends AbstractTableModel implements ResourceScheduleListener {

    public static final int UPDATE = 0;
    public static final int REMOVE = 1;

    /** The model registered per plugin, for {@link #clearShiftInfos(String)}. */
    private static Hashtable<String, WhiteBoardTableModel> models = new Hashtable<String, WhiteBoardTableModel>();

    private BasicResourceList resources = new BasicResourceList();
    private TimeRange horizon;
    private String plugin;
    private WorkOrderBOMProblemList bomProblems = new WorkOrderBOMProblemList();
    private EventListenerList listeners = new EventListenerList();

    public WhiteBoardTableModel(TimeRange horizon, String plugin) {
        this.horizon = horizon;
        this.plugin = plugin;
        // Registering replaces any earlier model of the same plugin, so clearShiftInfos only ever
        // reaches the newest board of that plugin.
        models.put(plugin, this);
    }

    /**
     * Clears the cached daily capacity (shift) details of the resources on the plugin's board, so
     * that the next schedule reply rebuilds them.
     */
    public static void clearShiftInfos(String plugin) {
        WhiteBoardTableModel model = models.get(plugin);
        if (model == null) {
            return;
        }
        for (int i = 0; i < model.resources.getDataCount(); i++) {
            BasicResource r = model.resources.getBasicResource(i);
            // Only white board resources carry shift details; other resources on the list are left
            // alone.
            if (r instanceof WhiteBoardResource) {
                ((WhiteBoardResource) r).setDailyCapacityDetails(null);
            }
        }
    }

    public String getPlugin() {
        return plugin;
    }

    public TimeRange getHorizon() {
        return horizon;
    }

    /** Shows another horizon; the day columns follow it. */
    public void setHorizon(TimeRange horizon) {
        this.horizon = horizon;
        // A structure change, not a data change, because the number of day columns follows the
        // horizon.
        fireTableStructureChanged();
    }

    /** The resources on the board, in row order. */
    public BasicResourceList getResources() {
        return resources;
    }

    public WhiteBoardResource getResource(int row) {
        return (WhiteBoardResource) resources.getBasicResource(row);
    }

    /**
     * Puts a schedule reply on the board: a resource already shown is replaced by the new one;
     * one not shown is added only when add is set.
     */
    public void updateSchedule(BasicResourceList schedule, boolean add) {
        boolean added = false;
        for (int i = 0; i < schedule.getDataCount(); i++) {
            BasicResource r = schedule.getBasicResource(i);
            int index = resources.indexOf(r);
            // Replacing at the same index keeps the resource on its row.
            if (index >= 0) {
                resources.removeResource(index);
                resources.addResource(index, r);
            } else if (add) {
                resources.addResource(r);
                added = true;
            }
        }
        // Fired even when nothing matched; template listeners hear only of added rows, not of
        // replacements.
        fireTableDataChanged();
        if (added) {
            fireTemplateModified(UPDATE);
        }
    }

    /** Takes the resources off the board. */
    public void removeResources(BasicResourceList list) {
        boolean removed = false;
        for (int i = 0; i < list.getDataCount(); i++) {
            int index = resources.indexOf(list.getBasicResource(i));
            if (index >= 0) {
                resources.removeResource(index);
                removed = true;
            }
        }
        if (removed) {
            fireTableDataChanged();
            fireTemplateModified(REMOVE);
        }
    }

    /** Empties the board. */
    public void clearWhiteBoard() {
        // An empty board fires nothing, not even to template listeners.
        if (resources.getDataCount() == 0) {
            return;
        }
        resources.clearData();
        // The analysis is emptied together with the board.
        bomProblems = new WorkOrderBOMProblemList();
        fireTableDataChanged();
        fireTemplateModified(REMOVE);
    }

    /** The latest BOM analysis; the white board passes it on to its listeners. */
    public WorkOrderBOMProblemList getBOMProblems() {
        return bomProblems;
    }

    public void setBOMProblems(WorkOrderBOMProblemList problems) {
        this.bomProblems = problems;
        // A JTable treats a first row of HEADER_ROW as a structure change and rebuilds its
        // columns; listeners tell this event apart by its class.
        fireTableChanged(new BOMProblemsEvent(this));
    }

    /** The table event sent when a new BOM analysis arrived; the data itself did not change. */
    public static class BOMProblemsEvent extends javax.swing.event.TableModelEvent {
        public BOMProblemsEvent(WhiteBoardTableModel source) {
            super(source, HEADER_ROW);
        }
    }

    // --- template listeners ---

    public void addTemplateSelectionListener(TemplateSelectionListener l) {
        listeners.add(TemplateSelectionListener.class, l);
    }

    public void removeTemplateSelectionListener(TemplateSelectionListener l) {
        listeners.remove(TemplateSelectionListener.class, l);
    }

    private void fireTemplateModified(int type) {
        // getListeners returns a copy, so a listener may unregister itself while being told.
        for (TemplateSelectionListener l : listeners.getListeners(TemplateSelectionListener.class)) {
            l.templateModified(type);
        }
    }

    // --- ResourceScheduleListener: fetch changed schedules again ---

    public void scheduleModified(BasicResource[] changed) {
        BasicResourceList list = new BasicResourceList();
        for (BasicResource r : changed) {
            // Only resources on the board are fetched again, each once.
            if (resources.contains(r) && !list.contains(r)) {
                list.addResource(r);
            }
        }
        refresh(list);
    }

    public void scheduleModified(BasicResource resource) {
        scheduleModified(new BasicResource[] { resource });
    }

    public void scheduleModified(String partNumber, int sequence) {
        BasicResourceList list = new BasicResourceList();
        for (int i = 0; i < resources.getDataCount(); i++) {
            WhiteBoardResource r = getResource(i);
            for (int p = 0; p < r.getPlannedProductionCount(); p++) {
                PlannedProduction production = r.getPlannedProduction(p);
                if (production.getPartNumber().equals(partNumber) && production.getSequenceNumber() == sequence) {
                    // break: a resource is listed once however many of its productions match.
                    list.addResource(r);
                    break;
                }
            }
        }
        refresh(list);
    }

    private void refresh(BasicResourceList list) {
        // An empty list sends no request and does not touch the request listener.
        if (list.getDataCount() == 0) {
            return;
        }
        RequestListener listener = SelectorFactory.getRequestListener(plugin);
        // The plugin's request listener hears of the request before it is dispatched; without one
        // only the request goes out.
        if (listener != null) {
            listener.sendRequest(1);
        }
        RequestResponseDispatcher.dispatchRequest(
                SchedulerRequestFactory.createGetScheduleRequest(plugin, this, horizon, list, false));
    }

    // --- table ---

    public int getRowCount() {
        return resources.getDataCount();
    }

    public int getColumnCount() {
        // One resource column plus a column per day: a 7 day horizon gives 8 columns, no horizon
        // only the resource column.
        return 1 + (horizon == null ? 0 : horizon.getDayDuration());
    }

    /** The first day shown in a day column (column 1 is the horizon's first day). */
    public ComplexDate getDay(int column) {
        // Needs a horizon. Copied so the horizon's start is not moved; column 1 is the start day
        // at midnight, column 3 midnight two days later.
        ComplexDate day = horizon.getStartTime().copy();
        day.setHour(0);
        day.setMinute(0);
        day.setSecond(0);
        day.add(Calendar.DAY_OF_YEAR, column - 1);
        return day;
    }

    @Override
    public String getColumnName(int column) {
        if (column == 0) {
            return "";
        }
        return getDay(column).dateToStringJavaFormat();
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return column == 0 ? WhiteBoardResource.class : WhiteBoardCellData.class;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return column > 0;
    }

    public Object getValueAt(int row, int column) {
        WhiteBoardResource resource = getResource(row);
        if (column == 0) {
            return resource;
        }
        // The cell covers midnight to the next midnight, dayEnd excluded.
        ComplexDate dayStart = getDay(column);
        ComplexDate dayEnd = dayStart.copy();
        dayEnd.add(Calendar.DAY_OF_YEAR, 1);
        WhiteBoardCellData cell = new WhiteBoardCellData(resource, dayStart);
        // Built afresh on each call, so every repaint of a cell collects and sorts all of the
        // resource's entries.
        WhiteBoardEntries entries = new WhiteBoardEntries();
        for (int i = 0; i < resource.getPlannedProductionCount(); i++) {
            entries.add(resource.getPlannedProduction(i));
        }
        for (int i = 0; i < resource.getDownTimeRecordsDataCount(); i++) {
            entries.add(resource.getDownTimeRecord(i));
        }
        // Productions are added before down times; the stable sort keeps that order among entries
        // ranked equal.
        entries.sort();
        for (int i = 0; i < entries.getDataCount(); i++) {
            WhiteBoardEntry e = entries.get(i);
            if (overlaps(e, dayStart, dayEnd)) {
                cell.addEntry(e);
            }
        }
        return cell;
    }

    /** An entry belongs to a day when it starts before the day ends and ends after it starts. */
    private static boolean overlaps(WhiteBoardEntry e, ComplexDate dayStart, ComplexDate dayEnd) {
        ComplexDate start = e.getStartTime();
        // An entry without an end time counts as a single instant at its start.
        ComplexDate end = e.getEndTime() == null ? start : e.getEndTime();
        if (start == null) {
            return false;
        }
        // Example: 20:00 to the next midnight shows on its first day only; 22:00 to 02:00 shows on
        // both. The second test keeps entries starting inside the day even with no length.
        return start.lessThan(dayEnd) && (dayStart.lessThan(end) || !start.lessThan(dayStart));
    }

    /** The row of the resource, or -1. */
    public int getRow(BasicResource resource) {
        return resources.indexOf(resource);
    }
}
