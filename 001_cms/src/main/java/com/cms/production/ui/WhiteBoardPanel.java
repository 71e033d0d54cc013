/*
 * Holds the white board table and connects its model, the table and a set of listeners kept in one
 * EventListenerList. A static Hashtable of properties is shared by every instance and by other
 * views; the constructor stores the model, the time range and an Escape key dispatcher there under
 * keys ending in the plugin name, and cleanup takes the dispatcher back out. Resources from
 * selectors are not put on the model here but requested with their schedule, while every model
 * event comes back through tableChanged, which reports removed resources and refreshes the view
 * listeners. Selection, focus and display preferences are kept in fields, read back through
 * isHighlighted, describe and getEntryColor, and each change repaints the table.
 */
package com.cms.production.ui;

import com.cms.common.data.CodeValue;
import com.cms.common.data.CodeValueDataModel;
import com.cms.common.dates.ComplexDate;
import com.cms.common.dates.TimeRange;
import com.cms.common.resource.BasicResource;
import com.cms.common.resource.BasicResourceList;
import com.cms.common.scheduler_refactored.RequestListener;
import com.cms.common.scheduler_refactored.models.SelectorListener;
import com.cms.common.scheduler_refactored.models.ViewUpdateListener;
import com.cms.common.ui.CmsUIDefaults;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.production.ProductionRB;
import com.cms.production.SchedulerRequestFactory;
import com.cms.production.core.DownTimeRecord;
import com.cms.production.core.PartBOMProblem;
import com.cms.production.core.PlannedProduction;
import com.cms.production.core.PlannedProductions;
import com.cms.production.core.WhiteBoardEntry;
import com.cms.production.core.WhiteBoardResource;
import com.cms.production.editors.ColorSelector;
import com.cms.production.editors.RepetitiveSchedulerActionListener;
import com.cms.production.editors.WorkOrderSelectionListener;
import com.cms.production.models.ColorCodingModeListener;
import com.cms.production.models.ResourceScheduleListener;
import com.cms.production.models.UpdateRequestListener;
import com.cms.production.models.WhiteBoardCellData;
import com.cms.production.models.WhiteBoardListener;
import com.cms.production.models.WhiteBoardTableModel;
import com.cms.production.models.WorkOrderFocusListener;
import com.cms.production.util.DescriptionModeListener;
import com.cms.production.util.RequeueOptionsListener;
import com.cms.production.util.RescheduleModeListener;
import com.cms.production.util.SelectedSequenceOptionsListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * The white board: the schedule of the chosen resources over the horizon, a row per resource and
 * a column per day. Resources come from the selectors (added with their schedule) and leave
 * through the resource menu; productions are selected, focused, marked as priority, fixed or
 * moved here. The panel registers its model ("WhiteBoardModel_" + plugin), time range
 * ("TimeRange_" + plugin) and key dispatcher ("KeyEventDispatcher_" + plugin) in the shared
 * properties that the other views read.
 */
public class WhiteBoardPanel extends JPanel implements SelectorListener, WorkOrderFocusListener,
        DescriptionModeListener, RescheduleModeListener, SelectedSequenceOptionsListener, ColorCodingModeListener,
        RequeueOptionsListener, BOMProblemSelectionListener, TableModelListener {

    /** Shared properties of the production screens, keyed by name. */
    private static Hashtable<String, Object> properties = new Hashtable<String, Object>();

    /** The details a production shows when nothing else was chosen. */
    public static final String[] DEFAULT_DESCRIPTIONS = { "workOrder", "partNumber", "sequence" };

    private String plugin;
    private boolean inquiry;
    /**
     * Kept so tableChanged can reapply the column widths whenever the model reports a header
     * change.
     */
    private int columnWidth;
    private WhiteBoardTableModel model;
    private WhiteBoardTable table;
    /**
     * Held so cleanup can remove the exact dispatcher that the constructor registered with the
     * focus manager.
     */
    private KeyEventDispatcher keyEventDispatcher;
    /**
     * One list holds every listener kind, keyed by its interface class; cleanup replaces it
     * outright instead of removing listeners one by one.
     */
    private EventListenerList listeners = new EventListenerList();
    /**
     * While null, showEntryMenu offers no fix or release item.
     */
    private RepetitiveSchedulerActionListener repetitiveSchedulerActionListener;
    /**
     * Starts with this panel itself, added in the constructor.
     */
    private ArrayList<RequeueOptionsListener> requeueOptionListeners = new ArrayList<RequeueOptionsListener>();

    /**
     * A growable copy of the defaults, because Arrays.asList alone gives a fixed-size list backed
     * by the shared array.
     */
    private ArrayList<String> descriptions = new ArrayList<String>(Arrays.asList(DEFAULT_DESCRIPTIONS));
    private boolean enableStatusIcons = true;
    /**
     * 0 colours productions by work order; any other value switches getEntryColor to the critical
     * start test.
     */
    private int colorCodingMode = 0;
    /**
     * Only stored and handed out through getRescheduleMode; this class does not act on it.
     */
    private int rescheduleMode = 1;
    private int requeueOption = 0;
    private boolean highlightWorkOrder = true;
    /**
     * Null while no work order has the focus.
     */
    private String focusedWoNumber;
    private WhiteBoardEntry selectedEntry;
    private WhiteBoardResource selectedResource;
    /**
     * The model's resources as of the last tableChanged, compared against the next event to find
     * removed resources; it starts empty, so the first event reports no removals.
     */
    private BasicResourceList shownResources = new BasicResourceList();

    public WhiteBoardPanel(int rowHeight, int columnWidth, TimeRange timeRange, String plugin) {
        this(rowHeight, columnWidth, timeRange, plugin, false);
    }

    /**
     * In inquiry mode showEntryMenu leaves out every item that changes the schedule.
     */
    public WhiteBoardPanel(int rowHeight, int columnWidth, TimeRange timeRange, final String plugin, boolean inquiry) {
        super(new BorderLayout());
        this.plugin = plugin;
        this.inquiry = inquiry;
        this.columnWidth = columnWidth;
        model = new WhiteBoardTableModel(timeRange, plugin);
        // Registered so tableChanged runs on every model event, including the BOM problem and
        // header events.
        model.addTableModelListener(this);
        table = new WhiteBoardTable(model, this, rowHeight, columnWidth);
        table.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                int row = table.rowAtPoint(e.getPoint());
                // Only presses on a row in column 0, the resource column, are handled here;
                // rowAtPoint gives -1 below the last row.
                if (row < 0 || table.columnAtPoint(e.getPoint()) != 0) {
                    return;
                }
                WhiteBoardResource resource = model.getResource(row);
                selectResource(resource);
                // Both tests are used because the popup trigger flag is set on press on some
                // platforms and only on release on others.
                if (SwingUtilities.isRightMouseButton(e) || e.isPopupTrigger()) {
                    showResourceMenu(resource, e.getX(), e.getY());
                }
            }
        });
        add(new JScrollPane(table), BorderLayout.CENTER);
        requeueOptionListeners.add(this);

        // These keys are per plugin, so a later panel built for the same plugin overwrites the
        // entries of an earlier one.
        setProperty("WhiteBoardModel_" + plugin, model);
        setProperty("TimeRange_" + plugin, timeRange);
        // Escape clears the selection and the work order focus.
        keyEventDispatcher = new KeyEventDispatcher() {
            public boolean dispatchKeyEvent(KeyEvent e) {
                // The dispatcher sees every key event in the application, so isShowing keeps a
                // hidden board from clearing its selection.
                if (e.getID() == KeyEvent.KEY_PRESSED && e.getKeyCode() == KeyEvent.VK_ESCAPE && isShowing()) {
                    clearSelection();
                }
                // Returning false lets the key event go on to normal dispatch, so Escape still
                // reaches the focused component.
                return false;
            }
        };
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(keyEventDispatcher);
        setProperty("KeyEventDispatcher_" + plugin, keyEventDispatcher);
    }

    // --- shared properties ---

    public static Object getProperty(String key) {
        // Returns null for a key that was never stored or was removed.
        return properties.get(key);
    }

    /** Stores a property; a null value removes it. */
    public static void setProperty(String key, Object value) {
        // Hashtable rejects null values with a NullPointerException, so a null value is turned
        // into a removal.
        if (value == null) {
            properties.remove(key);
        } else {
            properties.put(key, value);
        }
    }

    /** The value of a scheduler system option (property "SystemOptions"), or null. */
    public static String getSystemOption(String code) {
        // Null when the property is absent or not a CodeValueDataModel; otherwise the value of the
        // first entry whose code matches, found by a linear scan.
        Object options = getProperty("SystemOptions");
        if (!(options instanceof CodeValueDataModel)) {
            return null;
        }
        CodeValueDataModel model = (CodeValueDataModel) options;
        for (int i = 0; i < model.getDataCount(); i++) {
            CodeValue cv = model.getCodeValue(i);
            if (code.equals(cv.getCode())) {
                return cv.getValue();
            }
        }
        return null;
    }

    // --- parts ---

    public WhiteBoardTableModel getWhiteBoardModel() {
        return model;
    }

    public WhiteBoardTable getTable() {
        return table;
    }

    /**
     * Returns the same table as getTable.
     */
    public WhiteBoardTable getWhiteBoardTable() {
        return table;
    }

    public String getPlugin() {
        return plugin;
    }

    public boolean isInquiry() {
        return inquiry;
    }

    public SelectorListener[] getSelectorListeners() {
        // This panel is its only selector listener.
        return new SelectorListener[] { this };
    }

    /**
     * The live list is returned, so callers can add listeners to it.
     */
    public ArrayList<RequeueOptionsListener> getRequeueOptionListeners() {
        return requeueOptionListeners;
    }

    public RepetitiveSchedulerActionListener getRepetitiveSchedulerActionListener() {
        return repetitiveSchedulerActionListener;
    }

    /** Enables fix and release on productions and re-queueing by drag and drop; null removes them. */
    public void setRepetitiveSchedulerActionListener(RepetitiveSchedulerActionListener listener) {
        repetitiveSchedulerActionListener = listener;
    }

    /** Gives the keyboard focus to the white board. */
    public void getFocus(boolean morePages) {
        table.requestFocusInWindow();
    }

    public void setCursorRecursively(Cursor cursor) {
        setCursor(this, cursor);
    }

    private static void setCursor(Component c, Cursor cursor) {
        c.setCursor(cursor);
        if (c instanceof Container) {
            // Walks every descendant depth first, so nested panels and the scrolled table get the
            // cursor too.
            for (Component child : ((Container) c).getComponents()) {
                setCursor(child, cursor);
            }
        }
    }

    /** Stops listening for keys and drops the listeners. */
    public void cleanup() {
        KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(keyEventDispatcher);
        // The property is cleared only while it still names this dispatcher, so a newer panel
        // registered under the same plugin key keeps its entry.
        if (getProperty("KeyEventDispatcher_" + plugin) == keyEventDispatcher) {
            setProperty("KeyEventDispatcher_" + plugin, null);
        }
        model.removeTableModelListener(this);
        // A fresh list drops listeners of every kind in one step.
        listeners = new EventListenerList();
    }

    // --- listeners ---

    public void addViewUpdateListener(ViewUpdateListener l) {
        listeners.add(ViewUpdateListener.class, l);
    }

    public void removeViewUpdateListener(ViewUpdateListener l) {
        listeners.remove(ViewUpdateListener.class, l);
    }

    public void addWorkOrderFocusListener(WorkOrderFocusListener l) {
        listeners.add(WorkOrderFocusListener.class, l);
    }

    public void removeWorkOrderFocusListener(WorkOrderFocusListener l) {
        listeners.remove(WorkOrderFocusListener.class, l);
    }

    public void addWorkOrderSelectionListener(WorkOrderSelectionListener l) {
        listeners.add(WorkOrderSelectionListener.class, l);
    }

    public void removeWorkOrderSelectionListener(WorkOrderSelectionListener l) {
        listeners.remove(WorkOrderSelectionListener.class, l);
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

    /** Asks every update request listener; false as soon as one vetoes. */
    boolean updateAllowed() {
        // Listeners are asked in the list's order, and the first veto stops the rest from being
        // asked.
        for (UpdateRequestListener l : listeners.getListeners(UpdateRequestListener.class)) {
            if (!l.updateRequested()) {
                return false;
            }
        }
        return true;
    }

    /** Tells the schedule listeners, and the board itself, that these resources changed. */
    void fireScheduleModified(BasicResource[] resources) {
        // The model must hear of the change exactly once: through the loop when it is a registered
        // schedule listener, otherwise by the direct call below.
        boolean modelListens = false;
        for (ResourceScheduleListener l : listeners.getListeners(ResourceScheduleListener.class)) {
            l.scheduleModified(resources);
            // Identity comparison, so only the model instance itself counts as already notified.
            modelListens |= l == model;
        }
        if (!modelListens) {
            model.scheduleModified(resources);
        }
    }

    // --- model changes ---

    /**
     * Passes table changes on: a new BOM analysis to the white board listeners, other changes as
     * removed resources and a refresh of the board's resources to every view listener.
     */
    public void tableChanged(TableModelEvent event) {
        // Every white board listener gets the raw event first, BOM events included.
        for (ViewUpdateListener l : listeners.getListeners(ViewUpdateListener.class)) {
            if (l instanceof WhiteBoardListener) {
                ((WhiteBoardListener) l).tableChanged(event);
            }
        }
        // A header row event marks a change of the column structure, which resets widths, so the
        // configured width is applied again.
        if (event.getFirstRow() == TableModelEvent.HEADER_ROW) {
            table.applyColumnWidths(columnWidth);
        }
        // A BOM analysis event ends here after passing on the new problems; resource bookkeeping
        // is skipped for it.
        if (event instanceof WhiteBoardTableModel.BOMProblemsEvent) {
            for (ViewUpdateListener l : listeners.getListeners(ViewUpdateListener.class)) {
                if (l instanceof WhiteBoardListener) {
                    ((WhiteBoardListener) l).refreshBOMAnalyzerData(model.getBOMProblems());
                }
            }
            return;
        }
        BasicResourceList current = model.getResources();
        // Each resource in the last snapshot but not in the model now is reported through
        // removeResource to every view listener, and the selection is dropped if it was the
        // selected one.
        for (int i = 0; i < shownResources.getDataCount(); i++) {
            BasicResource r = shownResources.getBasicResource(i);
            if (!current.contains(r)) {
                if (r.equals(selectedResource)) {
                    selectedResource = null;
                }
                for (ViewUpdateListener l : listeners.getListeners(ViewUpdateListener.class)) {
                    l.removeResource(r);
                }
            }
        }
        // Snapshot taken for the comparison at the next event.
        shownResources = current.copy();
        BasicResourceList selected = new BasicResourceList();
        if (selectedResource != null) {
            // The selected resource is looked up again by department and resource code so the
            // selection follows the object the model now holds; if no WhiteBoardResource is found,
            // the selected list passed on stays empty.
            BasicResource now = current.getResource(selectedResource.getDepartmentCode(),
                    selectedResource.getResourceCode());
            if (now instanceof WhiteBoardResource) {
                selectedResource = (WhiteBoardResource) now;
                selected.addResource(now);
            }
        }
        for (ViewUpdateListener l : listeners.getListeners(ViewUpdateListener.class)) {
            // Each view listener receives all current resources and a list with at most one
            // selected resource.
            l.refresh(current, selected);
        }
    }

    // --- selectors ---

    /** Puts the resources not yet on the board there, with their schedule. */
    public void addResources(BasicResourceList resources) {
        BasicResourceList toAdd = new BasicResourceList();
        for (int i = 0; i < resources.getDataCount(); i++) {
            BasicResource r = resources.getBasicResource(i);
            // Skips resources already on the board and repeats within the input, so [A, B, A] with
            // A already shown leaves only [B].
            if (!model.getResources().contains(r) && !toAdd.contains(r)) {
                toAdd.addResource(r);
            }
        }
        // When nothing is new, no listener is called and no request is sent.
        if (toAdd.getDataCount() == 0) {
            return;
        }
        RequestListener listener = SelectorFactory.getRequestListener(plugin);
        if (listener != null) {
            listener.sendRequest(1);
        }
        // The model is not changed here; the new resources go out in a get-schedule request built
        // with the flag true, where updateHorizon passes false.
        RequestResponseDispatcher.dispatchRequest(SchedulerRequestFactory.getGetScheduleRequest(toAdd, true, plugin));
    }

    public void removeResources(BasicResourceList resources) {
        // Unlike addResources, removal goes straight to the model with no request.
        model.removeResources(resources);
    }

    // --- selection and focus ---

    public void selectResource(WhiteBoardResource resource) {
        // Only view listeners that are white board listeners hear of it.
        selectedResource = resource;
        for (ViewUpdateListener l : listeners.getListeners(ViewUpdateListener.class)) {
            if (l instanceof WhiteBoardListener) {
                ((WhiteBoardListener) l).resourceSelected(resource);
            }
        }
    }

    /** Selects an entry; a production is announced to the white board and selection listeners. */
    public void selectEntry(WhiteBoardEntry entry) {
        // A non-production entry such as a down time is stored and highlighted but announced to no
        // listener.
        selectedEntry = entry;
        if (entry instanceof PlannedProduction) {
            PlannedProduction production = (PlannedProduction) entry;
            // The production's resource is selected first, so resourceSelected reaches listeners
            // before productionSelected.
            if (production.getResource() != null) {
                selectResource(production.getResource());
            }
            for (ViewUpdateListener l : listeners.getListeners(ViewUpdateListener.class)) {
                if (l instanceof WhiteBoardListener) {
                    ((WhiteBoardListener) l).productionSelected(production);
                }
            }
            for (WorkOrderSelectionListener l : listeners.getListeners(WorkOrderSelectionListener.class)) {
                l.productionSelected(production);
            }
        }
        table.repaint();
    }

    /** Clears the selected entry and the focus. */
    public void clearSelection() {
        selectedEntry = null;
        for (WorkOrderSelectionListener l : listeners.getListeners(WorkOrderSelectionListener.class)) {
            // Each selection listener resets its selected, anchor and BOM analyzer production.
            l.resetSelectedProduction();
            l.resetAnchorProduction();
            l.resetBOMAnalyzerProduction();
        }
        // Focus listeners are told only when a focus existed, so a second Escape sends nothing.
        if (focusedWoNumber != null) {
            setFocusedWorkOrder(null);
        }
        table.repaint();
    }

    /** Focus from the work order table: the work order's productions are highlighted. */
    public void focusWorkOrder(String woNumber) {
        // Entry point for focus set elsewhere; it does not call the focus listeners, so a listener
        // calling it does not get the change echoed back.
        focusedWoNumber = woNumber;
        table.repaint();
    }

    /** Focus chosen on the board: highlighted here and told to the focus listeners. */
    private void setFocusedWorkOrder(String woNumber) {
        focusWorkOrder(woNumber);
        for (WorkOrderFocusListener l : listeners.getListeners(WorkOrderFocusListener.class)) {
            l.focusWorkOrder(woNumber);
        }
    }

    /** A BOM problem picked in the analyzer puts the focus on its work order. */
    public void bomProblemSelected(PartBOMProblem problem) {
        // A null problem clears the focus.
        setFocusedWorkOrder(problem == null ? null : problem.getWorkOrderNumber());
    }

    /** True for the selected entry, entries of the focused work order and, if wanted, of the selected one. */
    public boolean isHighlighted(WhiteBoardEntry entry) {
        // Identity comparison with the selected entry, which matches down times too.
        if (entry == selectedEntry) {
            return true;
        }
        if (!(entry instanceof PlannedProduction)) {
            return false;
        }
        String wo = ((PlannedProduction) entry).getWoNumber();
        if (focusedWoNumber != null && focusedWoNumber.equals(wo)) {
            return true;
        }
        // With highlightWorkOrder on, selecting sequence 20 of a work order also lights up that
        // work order's other sequences.
        return highlightWorkOrder && selectedEntry instanceof PlannedProduction
                && ((PlannedProduction) selectedEntry).getWoNumber().equals(wo);
    }

    // --- display ---

    /**
     * The text of an entry: the chosen details of a production, separated by " / ", with the
     * status marks [P] priority, [F] fixed and [N] notes when status icons are on; a down time
     * shows its code and reason.
     */
    public String describe(WhiteBoardEntry entry) {
        // Any entry that is not a down time must be a PlannedProduction, as the cast below
        // assumes.
        if (entry instanceof DownTimeRecord) {
            DownTimeRecord d = (DownTimeRecord) entry;
            return d.getDownTimeCode() + " " + d.getDownTimeReason();
        }
        PlannedProduction p = (PlannedProduction) entry;
        StringBuilder b = new StringBuilder();
        // Fields appear in the order of the descriptions list; unknown names and null values are
        // skipped, so separators stand only between values, as in work order 100 and sequence 20
        // giving "100 / 20".
        for (String field : descriptions) {
            String value = null;
            if (field.equals("workOrder")) {
                value = p.getWoNumber();
            } else if (field.equals("partNumber")) {
                value = p.getPartNumber();
            } else if (field.equals("sequence")) {
                value = String.valueOf(p.getSequenceNumber());
            } else if (field.equals("partDescription")) {
                value = p.getPartDescription();
            } else if (field.equals("runQuantity")) {
                value = String.valueOf(p.getRunQuantity());
            } else if (field.equals("queue")) {
                value = p.getQueueNumber();
            } else if (field.equals("startTime") && p.getStartTime() != null) {
                value = p.getStartTime().timeToStringJavaFormat();
            } else if (field.equals("completionTime") && p.getEndTime() != null) {
                value = p.getEndTime().timeToStringJavaFormat();
            }
            if (value != null) {
                if (b.length() > 0) {
                    b.append(" / ");
                }
                b.append(value);
            }
        }
        // Marks follow the text in the fixed order P, F, N, so a priority production with notes
        // ends in " [P] [N]".
        if (enableStatusIcons) {
            b.append(p.isPriority() ? " [P]" : "").append(p.isScheduleFixed() ? " [F]" : "")
                    .append(p.hasNotes() ? " [N]" : "");
        }
        return b.toString();
    }

    /**
     * Down times are grey. In colour coding mode 0 a production has its work order's colour;
     * otherwise it is red when its critical start is before its start, else green.
     */
    public Color getEntryColor(WhiteBoardEntry entry) {
        if (entry instanceof DownTimeRecord) {
            return Color.LIGHT_GRAY;
        }
        PlannedProduction p = (PlannedProduction) entry;
        // Mode 0 matches the table renderer's mode 0, which also uses the work order colour.
        if (colorCodingMode == 0) {
            return ColorSelector.getWOColor(p.getWoNumber());
        }
        ComplexDate critical = p.getCriticalStartTime();
        // Red needs both dates present and the critical start strictly before the start; a missing
        // date gives green.
        if (critical != null && p.getSequenceStartDate() != null && critical.lessThan(p.getSequenceStartDate())) {
            return CmsUIDefaults.getColorRed();
        }
        return CmsUIDefaults.getColorGreen();
    }

    /** The production drawn at the point of a day cell, or null. */
    PlannedProduction productionAt(int row, int column, Point point) {
        // Hit testing rebuilds the cell's panel at the cell's size and lays it out, then checks
        // the point, moved into cell coordinates, against each label's bounds.
        Rectangle rect = table.getCellRect(row, column, false);
        WhiteBoardCellData cell = (WhiteBoardCellData) model.getValueAt(row, column);
        ArrayList<JLabel> labels = new ArrayList<JLabel>();
        JPanel p = table.buildCell(cell, labels);
        p.setSize(rect.width, rect.height);
        p.doLayout();
        // Label i is paired with entry i of the cell, and only a production entry is returned.
        for (int i = 0; i < labels.size(); i++) {
            if (labels.get(i).getBounds().contains(point.x - rect.x, point.y - rect.y)
                    && cell.getEntry(i) instanceof PlannedProduction) {
                return (PlannedProduction) cell.getEntry(i);
            }
        }
        // Null when the point falls on a down time, between labels or on an empty part of the
        // cell.
        return null;
    }

    // --- menus ---

    private void showResourceMenu(final WhiteBoardResource resource, int x, int y) {
        ResourceBundle rb = ProductionRB.getBundle();
        JPopupMenu menu = new JPopupMenu();
        JMenuItem remove = new JMenuItem(rb.getString("removeFromWhiteBoard"));
        remove.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                BasicResourceList list = new BasicResourceList();
                // A single resource goes through the same removeResources path as a removal from
                // the selectors.
                list.addResource(resource);
                removeResources(list);
            }
        });
        menu.add(remove);
        menu.show(table, x, y);
    }

    /**
     * The menu of a production: focus, notes, priority and, in the repetitive scheduler, fix or
     * release. Nothing that changes the schedule is offered in inquiry mode.
     */
    public void showEntryMenu(WhiteBoardEntry entry, Component invoker, int x, int y) {
        if (!(entry instanceof PlannedProduction)) {
            return;
        }
        final PlannedProduction production = (PlannedProduction) entry;
        ResourceBundle rb = ProductionRB.getBundle();
        JPopupMenu menu = new JPopupMenu();

        // False while no work order has the focus, since equals with null is false.
        final boolean focused = production.getWoNumber().equals(focusedWoNumber);
        // The label is chosen when the menu is built, and the action uses the same captured flag,
        // so the item always does what it says.
        JMenuItem focus = new JMenuItem(rb.getString(focused ? "releaseFocus" : "getFocus"));
        focus.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setFocusedWorkOrder(focused ? null : production.getWoNumber());
            }
        });
        menu.add(focus);

        JMenuItem notes = new JMenuItem(rb.getString("viewNotes"));
        notes.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                for (WorkOrderSelectionListener l : listeners.getListeners(WorkOrderSelectionListener.class)) {
                    l.viewNotes(production);
                }
            }
        });
        menu.add(notes);

        // In inquiry mode the menu holds only the focus and notes items.
        if (!inquiry) {
            JMenuItem priority = new JMenuItem(rb.getString(production.isPriority() ? "clearPriority" : "setPriority"));
            priority.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Any update request listener can veto the change before the selection
                    // listeners are called.
                    if (!updateAllowed()) {
                        return;
                    }
                    for (WorkOrderSelectionListener l : listeners.getListeners(WorkOrderSelectionListener.class)) {
                        // The new value is the opposite of the production's priority at the time
                        // of the click.
                        l.setPriority(production, !production.isPriority());
                    }
                }
            });
            menu.add(priority);

            if (repetitiveSchedulerActionListener != null) {
                // Captured when the menu is built, so the action matches the label shown.
                final boolean fixed = production.isScheduleFixed();
                JMenuItem fix = new JMenuItem(rb.getString(fixed ? "releaseFix" : "fix"));
                fix.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        if (!updateAllowed()) {
                            return;
                        }
                        PlannedProductions list = new PlannedProductions();
                        list.addPlannedProduction(production);
                        if (fixed) {
                            // Releasing a fix needs the user's confirmation; fixing is done
                            // without asking.
                            if (ReleaseFixWarningUtility.showReleaseFixWarning(WhiteBoardPanel.this)
                                    == javax.swing.JOptionPane.YES_OPTION) {
                                repetitiveSchedulerActionListener.releaseFixSchedule(list);
                            }
                        } else {
                            repetitiveSchedulerActionListener.fixSchedule(list);
                        }
                    }
                });
                menu.add(fix);
            }
        }
        menu.show(invoker, x, y);
    }

    // --- preference listeners ---

    @SuppressWarnings("unchecked")
    public void descriptionModeChanged(ArrayList descriptions, boolean enableStatusIcons) {
        // The list is copied, and each element must be a String, as describe's loop reads them as
        // such.
        this.descriptions = new ArrayList<String>(descriptions);
        this.enableStatusIcons = enableStatusIcons;
        table.repaint();
    }

    public ArrayList getDescriptionMode() {
        // A copy is returned, so callers cannot change the board's description list.
        return new ArrayList<String>(descriptions);
    }

    public boolean getEnableStatusIcons() {
        return enableStatusIcons;
    }

    public void rescheduleModeChanged(int rescheduleMode) {
        // Only stored for getRescheduleMode; the board itself does not act on it.
        this.rescheduleMode = rescheduleMode;
    }

    /** The reschedule reason sent with a production moved by drag and drop. */
    public int getRescheduleMode() {
        return rescheduleMode;
    }

    public void selectedSequenceOptionsChanged(boolean highlightWorkOrder) {
        this.highlightWorkOrder = highlightWorkOrder;
        table.repaint();
    }

    public void colorCodingModeUpdate(int colorCodingMode) {
        // Takes effect on the next paint, through getEntryColor, which the repaint triggers at
        // once.
        this.colorCodingMode = colorCodingMode;
        table.repaint();
    }

    public void requeueOptionChanged(int requeueOption) {
        // Only stored for getRequeueOption.
        this.requeueOption = requeueOption;
    }

    /** 0: a production dropped on another is placed before it; 1: after it. */
    public int getRequeueOption() {
        return requeueOption;
    }
}
