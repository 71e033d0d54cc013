/*
 * Shows a set of monitored dashboard resources split into an in-tolerance group and an
 * out-of-tolerance group, each drawn either as a sortable table or as an icon panel. Resources
 * arrive by drag and drop or through addResources, which merge them with the current set and
 * dispatch a details request. The response comes back through setDataModel, which partitions the
 * list against the stored thresholds, replaces monitoredResources, and refreshes the models, icon
 * panels and registered listeners. efficiencyThresholdsUpdate re-partitions the current set
 * without a request, and removeResources drops entries locally and notifies listeners. setMode
 * swaps which pair of views fills the task pane.
 */
package com.cms.plugin.dashboard.ui;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.resource.BasicResourceList;
import com.cms.common.scheduler_refactored.RequestListener;
import com.cms.common.scheduler_refactored.models.SelectorListener;
import com.cms.common.scheduler_refactored.models.ViewUpdateListener;
import com.cms.common.scheduler_refactored.ui.EmptyNumericRenderer;
import com.cms.common.scheduler_refactored.util.TemplateSelectionListener;
import com.cms.common.ui.CmsUIDefaults;
import com.cms.common.ui.Util;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsScrollPane;
import com.cms.common.ui.component.CmsTable;
import com.cms.common.ui.component.CmsTableCellRenderer;
import com.cms.common.ui.component.table.SortFilterTableModel;
import com.cms.common.ui.component.table.SortFilterTableModelFactory;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.common.ui.preferences.TablePreferences;
import com.cms.common.ui.preferences.UIPreferencesManager;
import com.cms.plugin.dashboard.DashboardRequestFactory;
import com.cms.plugin.dashboard.DashboardTask;
import com.cms.plugin.dashboard.EfficiencyThresholdListener;
import com.cms.plugin.dashboard.ViewingModeListener;
import com.cms.plugin.dashboard.core.DashboardResource;
import com.cms.plugin.dashboard.model.MonitorResourceTableModel;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * View for monitored resources.  The resources are split into efficient and inefficient lists.  Also,
 * the resources can be viewed in
 * two ways, as tables or as icons.  This is done by using the setMode method.
 *
 */
public class MainDashboardPanel extends CmsPanel implements DropTargetListener, CmsDataModelWrapper, EfficiencyThresholdListener,
        SelectorListener, ViewingModeListener {

    /** Viewing mode: table */
    private static final int TABLE_MODE = 0;

    /** Viewing mode: icons */
    private static final int ICON_MODE = 1;

    /**
     * Current view mode, TABLE_MODE or ICON_MODE; it starts as TABLE_MODE to match init, which
     * places the table scroll panes in the task pane.
     */
    private int mode = TABLE_MODE;

    private static Logger logger = LogManager.getLogger(MainDashboardPanel.class);

    /**
     * Unsorted models behind the in-tolerance and out-of-tolerance tables; each table wraps its
     * model in a SortFilterTableModel, so the click handler and the renderer map view rows back to
     * rows of these.
     */
    private MonitorResourceTableModel efficientResourceModel = new MonitorResourceTableModel();
    private MonitorResourceTableModel inefficientResourceModel = new MonitorResourceTableModel();
    private CmsTable efficientTable;
    private CmsTable inefficientTable;
    /**
     * Current full set of monitored resources. setDataModel replaces it on each response, requests
     * send it together with new entries so a response holds the whole set, and
     * separateOnEfficiency compares against it to find newcomers.
     */
    private BasicResourceList monitoredResources = new BasicResourceList();
    private java.util.ResourceBundle uiText = null;

    /**
     * Icon views of the same two groups; they are filled with the same partitions as the table
     * models, so both views stay in step whichever mode is shown.
     */
    private IconPanel efficientResourceIcons = new IconPanel();
    private IconPanel inefficientResourceIcons = new IconPanel();

    /** The preferred scrollable viewport size for the resource tables */
    private static final Dimension PREF_SCROLLABLE_VIEWPORT_SIZE = new Dimension(300, 200);

    /** Default width for a column */
    private static final int COLUMN_WIDTH = 140;

    /** Default minimum width for a column */
    private static final int MIN_COLUMN_WIDTH = 80;

    /**
     * Holds the two group views stacked in a GridBagLayout; setMode empties and refills it.
     */
    private JPanel taskPane;

    CmsScrollPane efficientTableScrollPane;
    CmsScrollPane inefficientTableScrollPane;


    /**
     * Row 0 of the task pane, filling both directions with full weight.
     */
    private GridBagConstraints efficientResourceConstraints =
            new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0);
    /**
     * Row 1, with the same weights as row 0 so the two groups share the height, plus a 20 pixel
     * top inset that separates them.
     */
    private GridBagConstraints inefficientResourceConstraints =
            new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new java.awt.Insets(20, 0, 0, 0), 0, 0);


    /**
     * Tolerance bounds set by efficiencyThresholdsUpdate. Until then they hold 0, so any resource
     * with a nonzero efficiency falls outside its range and is classed as inefficient.
     */
    private float opMin;
    private float opMax;
    private float throuMin;
    private float throuMax;
    private float labMin;
    private float labMax;
    private float materMin;
    private float materMax;
    /**
     * Largest allowed duration since down for the current activity of a resource's active batch; a
     * greater value marks the resource inefficient.
     */
    private int downMax;

    public MainDashboardPanel() {
        init();
    }


    /**
     * Builds both icon panels and both tables, but only adds the table scroll panes to the task
     * pane, matching the starting TABLE_MODE; the icon panels are shown only after setMode
     * switches to icons.
     */
    private void init() {
        uiText = java.util.ResourceBundle.getBundle("com.cms.plugin.dashboard.DashboardText");

        this.efficientResourceIcons.setBorder(BorderFactory.createTitledBorder(CmsUIDefaults.getViewBorder(),
                uiText.getString("Dashboard.inToleranceResources")));

        // Both icon panels share one handler, which updates the selection in both panels.
        this.efficientResourceIcons.addSelectionMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                iconResourceMouseClick(e);
            }
        });

        this.inefficientResourceIcons.setBorder(BorderFactory.createTitledBorder(CmsUIDefaults.getViewBorder(),
                uiText.getString("Dashboard.outOfToleranceResources")));

        this.inefficientResourceIcons.addSelectionMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                iconResourceMouseClick(e);
            }
        });

        taskPane = new JPanel();
        taskPane.setLayout(new GridBagLayout());
        taskPane.setName("MainDashboard.taskPane");

        // The prefixes give each table its own preference keys, so column widths and order are
        // saved separately for the two tables.
        efficientTable = buildTable("efficient", efficientResourceModel);
        efficientTable.setPreferredScrollableViewportSize(PREF_SCROLLABLE_VIEWPORT_SIZE);

        efficientTableScrollPane = new CmsScrollPane(efficientTable);
        efficientTableScrollPane.setBorder(BorderFactory.createTitledBorder(CmsUIDefaults.getViewBorder(),
                uiText.getString("Dashboard.inToleranceResources")));

        inefficientTable = buildTable("inefficient", inefficientResourceModel);
        inefficientTable.setPreferredScrollableViewportSize(PREF_SCROLLABLE_VIEWPORT_SIZE);

        inefficientTableScrollPane = new CmsScrollPane(inefficientTable);
        inefficientTableScrollPane.setBorder(BorderFactory.createTitledBorder(CmsUIDefaults.getViewBorder(),
                uiText.getString("Dashboard.outOfToleranceResources")));
        taskPane.add(efficientTableScrollPane, efficientResourceConstraints);

        taskPane.add(inefficientTableScrollPane, inefficientResourceConstraints);
        taskPane.setMinimumSize(new Dimension(100, 100));

        setLayout(new BorderLayout());
        // Wrapping the task pane in a scroll pane lets the stacked groups scroll when the panel is
        // smaller than their combined size.
        add(new JScrollPane(taskPane), BorderLayout.CENTER);

        // Registers the panel as the drop target for resource lists dragged onto it.
        initDnD();
    }

    //Removes all monitored resources from the dashboard.
    public void clearDashboard()
    {
        // A copy is passed because removeResources walks its argument while it removes the same
        // entries from monitoredResources.
        this.removeResources(monitoredResources.copy());
    }

    public BasicResourceList getMonitoredResources() {
        return this.monitoredResources.copy();
    }

    /**
     * Initializes the drag and drop functionality of the component.
     */
    private void initDnD() {
        // A DropTarget registers itself on the given component when constructed, so the instance
        // need not be kept; this panel's dragEnter, dragOver and drop then handle drags.
        new DropTarget(this, this);
    }

    public void addViewUpdateListener(ViewUpdateListener l) {
        // All listener types share the component's EventListenerList, keyed by class, so
        // ViewUpdateListener, DashboardListener and TemplateSelectionListener registrations stay
        // separate.
        listenerList.add(ViewUpdateListener.class, l);
    }

    public void removeViewUpdateListener(ViewUpdateListener l) {
        listenerList.remove(ViewUpdateListener.class, l);
    }

    private void loadPreferences(String prefix, CmsTable table) {
        // The cast relies on the table's preferences being a TablePreferences. Keys are formed
        // from the prefix, e.g. "efficient" gives efficient_resources_table_width and
        // efficient_resources_table_column_order.
        TablePreferences prefs = (TablePreferences) table.getUIPreferences();
        prefs.setWidthPreferenceKey(prefix + "_resources_table_width");
        prefs.setOrderPreferenceKey(prefix + "_resources_table_column_order");
        prefs.setClassForPreferences(getClass());
        UIPreferencesManager.addComponent("DASHBOARD", table);
        // Keys and class are set before load so the saved values are read under this table's
        // names.
        prefs.load();
        // Default widths apply only when no saved width exists, so a user's stored widths are
        // kept.
        if (!prefs.hasColumnWidthPreference()) {
            setColumnWidth(table);
        }
    }

    /**
     * Constructs a table of the given model and returns it.
     *
     */
    private CmsTable buildTable(String prefix, MonitorResourceTableModel model) {
        // The table shows the sort/filter wrapper rather than the model itself, so row indices
        // reported by the table are view indices that must be mapped back with modelIndex.
        SortFilterTableModel sortModel = SortFilterTableModelFactory.create(model);
        CmsTable table = new CmsTable(sortModel);

        table.useCmsCellRenderer(false);
        loadPreferences(prefix, table);

        // One status renderer instance serves every column other than 8 and 12; it reads status
        // and mode from this unsorted model.
        ResourceStatusCellRenderer renderer = new ResourceStatusCellRenderer(model);

        //the model columns 8 and 12 get an empty numeric renderer, all others the status renderer
        TableColumnModel tcm = table.getColumnModel();
        for (int colIndex = 0; colIndex < tcm.getColumnCount(); colIndex++) {
            TableColumn col = tcm.getColumn(colIndex);
            // Matching on the model index rather than the view position keeps each renderer with
            // its data column even when columns are reordered.
            final int modelIndex = col.getModelIndex();
            if (modelIndex == 8 ||
                    modelIndex == 12) {
                col.setCellRenderer(new EmptyNumericRenderer());
            } else {
                col.setCellRenderer(renderer);
            }
        }

        // Each table routes its clicks to tableResourceMouseClick, which acts only on double
        // clicks.
        table.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                tableResourceMouseClick(e);
            }
        });

        return table;
    }

    /**
     * Respond to a mouse click on one of the resources of the icon view.
     * A 'resource selected' message is passed on to the appropriate listeners.
     *
     */
    private void iconResourceMouseClick(MouseEvent e) {
        // Only double clicks select a resource; single clicks are ignored.
        if (e.getClickCount() != 2) {
            return;
        }
        Point p = e.getPoint();
        // The point is in the coordinates of the component that received the click, and
        // getComponentAt returns its direct child at that point.
        Component comp = e.getComponent().getComponentAt(p);
        if (comp instanceof ResourceIconPanel) {
            ResourceIconPanel iconPanel = (ResourceIconPanel) comp;
            Point r = comp.getLocation();
            // Converts to the child's own coordinates by subtracting its location; e.g. a click at
            // (120, 50) on a child placed at (100, 30) becomes (20, 20).
            p = new Point(p.x - r.x, p.y - r.y);

            // Only a hit on the Histogram inside the resource's panel counts as a selection;
            // clicks elsewhere on that panel do nothing.
            if (iconPanel.getComponentAt(p) instanceof Histogram) {
                DashboardResource resource = iconPanel.getResource();

                DashboardListener[] listeners =
                        listenerList.getListeners(DashboardListener.class);
                for (int i = 0; i < listeners.length; i++) {
                    listeners[i].resourceSelected(resource);
                }
                // Both icon panels are told of the selection, whichever group the resource belongs
                // to.
                efficientResourceIcons.selectionChanged(resource);
                inefficientResourceIcons.selectionChanged(resource);
            }
        }
    }


    /**
     * Respond to a mouse click on one of the resources of the table view.
     * A 'resource selected' message is passed on to the appropriate listeners.
     *
     */
    private void tableResourceMouseClick(MouseEvent e) {
        if (e.getClickCount() != 2) {
            return;
        }
        Point p = e.getPoint();
        CmsTable table = (CmsTable) e.getComponent();
        int row = table.rowAtPoint(p);
        // rowAtPoint gives -1 when the click falls outside any row, e.g. below the last one, and
        // then nothing is selected.
        if (row == -1) {
            return;
        }
        SortFilterTableModel sfModel = (SortFilterTableModel) table.getModel();
        // Maps the sorted or filtered view row to the row in the underlying
        // MonitorResourceTableModel, so getRow returns the resource that was actually displayed at
        // the clicked position.
        row = sfModel.modelIndex(row);
        MonitorResourceTableModel model = (MonitorResourceTableModel) sfModel.getTableModel();
        DashboardResource resource = model.getRow(row);

        DashboardListener[] listeners =
                listenerList.getListeners(DashboardListener.class);
        for (int i = 0; i < listeners.length; i++) {
            listeners[i].resourceSelected(resource);
        }
        // The icon panels receive the table selection as well, keeping both views in step.
        efficientResourceIcons.selectionChanged(resource);
        inefficientResourceIcons.selectionChanged(resource);
    }

    /**
     * Convenience method for setting default column width to columns in the given table.
     *
     */
    private void setColumnWidth(CmsTable table) {
        // Gives every column a preferred width of 140 and a minimum of 80 pixels, and keeps it
        // resizable.
        TableColumnModel tcm = table.getColumnModel();
        for (int colIndex = 0; colIndex < tcm.getColumnCount(); colIndex++) {
            TableColumn col = tcm.getColumn(colIndex);
            col.setPreferredWidth(COLUMN_WIDTH);
            col.setMinWidth(MIN_COLUMN_WIDTH);
            col.setResizable(true);
        }
    }

    // DROP TARGET LISTENER METHODS

    /**
     * @see java.awt.dnd.DropTargetListener#dragEnter(java.awt.dnd.DropTargetDragEvent)
     */
    public void dragEnter(DropTargetDragEvent dtde) {
        // If the data flavour is that of an ResourceList then
        // accept the drag event.
        DataFlavor[] dataFlavors = dtde.getCurrentDataFlavors();
        // Accepts the drag as a move when any offered flavor has BasicResourceList as its
        // representation class; if none does, the drag is rejected.
        for (int i = 0; i < dataFlavors.length; i++) {
            if (dataFlavors[i].getRepresentationClass().equals(
                    BasicResourceList.class)) {
                dtde.acceptDrag(DnDConstants.ACTION_MOVE);
                return;
            }
        }
        dtde.rejectDrag();
    }

    /**
     * @see java.awt.dnd.DropTargetListener#dragOver(java.awt.dnd.DropTargetDragEvent)
     */
    public void dragOver(DropTargetDragEvent dtde) {
        // If the data flavour is that of an ResourceList then
        // accept the drag event.
        DataFlavor[] dataFlavors = dtde.getCurrentDataFlavors();
        // Repeats the dragEnter check on every move over the panel, so acceptance does not rest on
        // the entry event alone.
        for (int i = 0; i < dataFlavors.length; i++) {
            if (dataFlavors[i].getRepresentationClass().equals(
                    BasicResourceList.class)) {
                dtde.acceptDrag(DnDConstants.ACTION_MOVE);
                return;
            }
        }
        dtde.rejectDrag();
    }

    /**
     * @see java.awt.dnd.DropTargetListener#dropActionChanged(java.awt.dnd.DropTargetDragEvent)
     */
    public void dropActionChanged(DropTargetDragEvent dtde) {
        // This implementation does nothing, i.e. does not handle
        // the change of drop action
    }

    /**
     * @see java.awt.dnd.DropTargetListener#dragExit(java.awt.dnd.DropTargetEvent)
     */
    public void dragExit(DropTargetEvent dte) {
        // This implementation does nothing, i.e. does not handle
        // the end of the drag operation
    }

    /**
     * @see java.awt.dnd.DropTargetListener#drop(java.awt.dnd.DropTargetDropEvent)
     */
    public void drop(DropTargetDropEvent dtde) {
        Transferable transferable = dtde.getTransferable();
        BasicResourceList resourceList = new BasicResourceList();

        try {
            // The flavor is built the same way for the check and for the fetch; DataFlavor
            // equality depends on MIME type and representation class, so the two match.
            if (transferable.isDataFlavorSupported(new DataFlavor(
                    BasicResourceList.class, "ResourceList"))) {
                // acceptDrop has to be called before getTransferData during a drop.
                dtde.acceptDrop(DnDConstants.ACTION_MOVE);
                resourceList = ((BasicResourceList) transferable
                        .getTransferData(new DataFlavor(
                                BasicResourceList.class, "ResourceList"))).copy();
            } else {
                dtde.rejectDrop();
                return;
            }
        } catch (UnsupportedFlavorException ufe) {
            // On a flavor or I/O failure the error is logged and resourceList stays empty, so the
            // length check below sends no request.
            logger.error(ufe.getMessage());
        } catch (IOException ioe) {
            logger.error(ioe.getMessage());
        }

        // Check the data length.
        if (resourceList.getDataCount() != 0) {
            // Note that we take all resources currently in the list (filtered)
            // and add them to this list before sending an update request.
            for (int i = 0; i < monitoredResources.getDataCount(); i++) {
                resourceList.addResource(monitoredResources.getBasicResource(i));
            }

            // The request carries the dropped resources plus the whole current set, so the
            // response that reaches setDataModel is the complete new set, not just the additions.
            Request request = DashboardRequestFactory.getGetResourceDetailsRequest(this, resourceList);
            // sendRequest(1) on the dashboard request listener comes before the dispatch;
            // setDataModel calls notifyReceivedData on the same listener when the answer arrives.
            SelectorFactory.getRequestListener(SelectorFactory.DASHBOARD).sendRequest(1);
            RequestResponseDispatcher.dispatchRequest(request);
        }
        // The drop is reported complete even when nothing was read or sent.
        dtde.dropComplete(true);
    }

    /**
     * Called when BasicResource details are received. Updates dashboard tables
     * and histograms.
     */
    public synchronized void setDataModel(CmsDataModel newResources) {
        // Anything other than a BasicResourceList is ignored, and in that case notifyReceivedData
        // is not called.
        RequestListener listener = SelectorFactory.getRequestListener(SelectorFactory.DASHBOARD);
        if (newResources instanceof BasicResourceList) {

            BasicResourceList resourceList = (BasicResourceList) newResources;
            // Partitioning runs before monitoredResources is replaced, so join holds the resources
            // missing from the previous set, that is, the ones just added. Example: monitored {A,
            // B} and response {A, B, C} give join {C}.
            BasicResourceList[] lists = separateOnEfficiency(resourceList);
            BasicResourceList join = lists[2];

            //need to do this since we add the current ones to remove if there is an update
            monitoredResources = resourceList.copy();

            // Both groups are always updated, so an empty partition clears its table and icon panel.
            inefficientResourceModel.updateModel(lists[1]);
            inefficientResourceIcons.updateResources(lists[1]);
            efficientResourceModel.updateModel(lists[0]);
            efficientResourceIcons.updateResources(lists[0]);

            // Template listeners get UPDATE only when something new arrived; a response that only
            // refreshes known resources sends none.
            if (join.getDataCount() > 0) {
                // templateModified(UPDATE) signals that resources were added; removeResources sends
                // REMOVE for removals.
                TemplateSelectionListener[] templateListeners = getListeners(TemplateSelectionListener.class);
                for (int i = 0; i < templateListeners.length; i++) {
                    templateListeners[i].templateModified(DashboardTask.UPDATE);
                }
            }

            DashboardListener[] listeners =
                    listenerList.getListeners(DashboardListener.class);

            for (int i = 0; i < listeners.length; i++) {
                // Dashboard and view-update listeners both receive the full list together with the
                // newcomers.
                listeners[i].refresh(resourceList, join);
            }

            ViewUpdateListener[] viewUpdateListeners = listenerList.getListeners(ViewUpdateListener.class);
            for (int i = 0; i < viewUpdateListeners.length; i++) {
                viewUpdateListeners[i].refresh(resourceList, join);
            }

            // Pairs with the sendRequest(1) made before each dispatch.
            listener.notifyReceivedData();
        }
    }

    public void dataModelUpdated() {
    }


    /**
     * The parameters arrive with material before labour but are stored by name, so the order only
     * matters to callers. The fields are set first because separateOnEfficiency reads them.
     */
    public synchronized void efficiencyThresholdsUpdate(float opMin, float opMax, float throuMin, float throuMax, float materMin, float materMax,
                                                        float labMin, float labMax, int downMax) {
        this.opMin = opMin;
        this.opMax = opMax;
        this.throuMin = throuMin;
        this.throuMax = throuMax;
        this.labMin = labMin;
        this.labMax = labMax;
        this.materMin = materMin;
        this.materMax = materMax;
        this.downMax = downMax;

        // Re-partitions the current set without a new request; every resource is already in
        // monitoredResources, so the join list comes back empty and is not used.
        BasicResourceList[] lists = separateOnEfficiency(monitoredResources);
        efficientResourceModel.updateModel(lists[0]);
        // The icon panels get the new bounds as well as the regrouped resources.
        efficientResourceIcons.updateThresholds(opMin, opMax, throuMin, throuMax, materMin, materMax, labMin, labMax, downMax);
        efficientResourceIcons.updateResources(lists[0]);

        inefficientResourceModel.updateModel(lists[1]);
        inefficientResourceIcons.updateThresholds(opMin, opMax, throuMin, throuMax, materMin, materMax, labMin, labMax, downMax);
        inefficientResourceIcons.updateResources(lists[1]);
    }

    /**
     * Separates the given list into two lists: a list of the efficient resources and a list of the inefficient resources.
     * Also returns a list of the new resources. (Resources that were not already in the monitored resources.)
     *
     */
    private BasicResourceList[] separateOnEfficiency(BasicResourceList newResources) {
        // Returns three lists: index 0 holds the in-tolerance resources, index 1 the
        // out-of-tolerance ones, and index 2 the entries not in monitoredResources. Each entry
        // lands in exactly one of the first two.
        com.cms.common.resource.BasicResourceList efficient = new com.cms.common.resource.BasicResourceList();
        com.cms.common.resource.BasicResourceList inefficient = new com.cms.common.resource.BasicResourceList();
        com.cms.common.resource.BasicResourceList join = new com.cms.common.resource.BasicResourceList();

        for (int i = 0; i < newResources.getDataCount(); i++) {
            // Every entry must be a DashboardResource, or this cast throws.
            DashboardResource basicResource = (DashboardResource) newResources.getBasicResource(i);

            if (!monitoredResources.contains(basicResource)) {
                join.addResource(basicResource);
            }

            // The tests run in order: operational, throughput, material, labour, then downtime.
            // The first failing test marks the resource inefficient and skips the rest. Bounds are
            // inclusive: with opMin 0.6 and opMax 1.0, a value of 0.6 passes and 0.59 fails.
            if (basicResource.getOperationalEfficiency() < opMin || basicResource.getOperationalEfficiency() > opMax) {
                inefficient.addResource(basicResource);
            } else if (basicResource.getThroughputEfficiency() < throuMin || basicResource.getThroughputEfficiency() > throuMax) {
                inefficient.addResource(basicResource);
            } else if (basicResource.getMaterialEfficiency() < materMin || basicResource.getMaterialEfficiency() > materMax) {
                inefficient.addResource(basicResource);
            } else if (basicResource.getLabourEfficiency() < labMin || basicResource.getLabourEfficiency() > labMax) {
                inefficient.addResource(basicResource);
            } else if (basicResource.getActiveBatch().getCurrentActivity().getDurationSinceDown() > downMax) {
                inefficient.addResource(basicResource);
            } else {
                efficient.addResource(basicResource);
            }
        }
        return new BasicResourceList[]{efficient, inefficient, join};
    }

    public void addResources(BasicResourceList resources) {
        // Null or empty input sends no request.
        if (resources == null || resources.getDataCount() == 0) return;

        // Appends the current set to the caller's own list, so the passed list is changed; the
        // request then covers the whole new set, as in drop.
        for (int i = 0; i < monitoredResources.getDataCount(); i++)
            resources.addResource(monitoredResources.getBasicResource(i));


        Request request = DashboardRequestFactory.getGetResourceDetailsRequest(this, resources);
        SelectorFactory.getRequestListener(SelectorFactory.DASHBOARD).sendRequest(1);
        RequestResponseDispatcher.dispatchRequest(request);
    }

    public void removeResources(BasicResourceList resources) {
        // Removal is local and sends no request. monitoredResources shrinks as well, so later
        // requests and partitions leave these resources out.
        efficientResourceModel.removeResources(resources);
        inefficientResourceModel.removeResources(resources);

        efficientResourceIcons.removeResources(resources);

        inefficientResourceIcons.removeResources(resources);


        for (int i = 0; i < resources.getDataCount(); i++)
            monitoredResources.removeResource(resources.getBasicResource(i));

        ViewUpdateListener[] viewUpdateListeners = listenerList.getListeners(ViewUpdateListener.class);
        for (int i = 0; i < viewUpdateListeners.length; i++) {
            ViewUpdateListener l = viewUpdateListeners[i];
            // Each listener is called once per removed resource.
            for (int j = 0; j < resources.getDataCount(); j++)
                l.removeResource(resources.getBasicResource(j));
        }

        DashboardListener[] dashListeners = listenerList.getListeners(DashboardListener.class);
        for (int i = 0; i < dashListeners.length; i++) {
            DashboardListener l = dashListeners[i];
            for (int j = 0; j < resources.getDataCount(); j++)
                l.removeResource(resources.getBasicResource(j));
        }

        // REMOVE is sent on every call, even when the given list is empty.
        TemplateSelectionListener[] listeners = getListeners(TemplateSelectionListener.class);
        for (int i = 0; i < listeners.length; i++) {
            listeners[i].templateModified(DashboardTask.REMOVE);
        }
    }


    /**
     * @param viewMode The new view mode, must be either 0 (tables) or 1 (icons).
     * This does nothing if the given mode is the same as the current mode.
     */
    public synchronized void setMode(int viewMode) {
        // Unknown modes are logged and ignored, leaving the current view in place.
        if (viewMode != TABLE_MODE && viewMode != ICON_MODE) {
            logger.warn("Unknown viewing mode: " + viewMode);
            return;
        }
        // A repeated mode returns early, so the pane is not rebuilt.
        if (mode == viewMode) {
            return;
        }
        mode = viewMode;
        // The task pane holds only the two views of the current mode; the views for the other mode
        // stay in their fields with their data.
        taskPane.removeAll();

        // The panel's current cursor is set on the newly shown views and all their children, so
        // they show the same cursor as the panel.
        final Cursor cursor = getCursor();

        //could use a map instead of the 2 if's
        if (mode == TABLE_MODE) {
            taskPane.add(this.efficientTableScrollPane, efficientResourceConstraints);
            taskPane.add(inefficientTableScrollPane, inefficientResourceConstraints);

            efficientTableScrollPane.setCursor(cursor);
            Component[] components = Util.getChildrenRecursive(efficientTableScrollPane);
            for (int i = 0; i < components.length; i++) {
                components[i].setCursor(cursor);
            }

            inefficientTableScrollPane.setCursor(cursor);
            components = Util.getChildrenRecursive(inefficientTableScrollPane);
            for (int i = 0; i < components.length; i++) {
                components[i].setCursor(cursor);
            }
        } else if (mode == ICON_MODE) {
            taskPane.add(efficientResourceIcons, efficientResourceConstraints);
            taskPane.add(inefficientResourceIcons, inefficientResourceConstraints);

            efficientResourceIcons.setCursorRecursively(cursor);
            inefficientResourceIcons.setCursorRecursively(cursor);

        }

        // After removeAll and add, revalidate lays the pane out again and repaint clears the old
        // views.
        taskPane.revalidate();
        taskPane.repaint();
    }

    public void viewingModeUpdate(int mode) {
        setMode(mode);
    }


    public void addDashboardListener(DashboardListener l) {
        listenerList.add(DashboardListener.class, l);
    }

    public void removeDashboardListener(DashboardListener l) {
        listenerList.remove(DashboardListener.class, l);
    }

    public void addTemplateSelectionListener(TemplateSelectionListener l) {
        listenerList.add(TemplateSelectionListener.class, l);
    }

    public void removeTemplateSelectionListener(TemplateSelectionListener l) {
        listenerList.remove(TemplateSelectionListener.class, l);
    }

    /**
     * Returns black unless status is exactly "Active". An active resource gets darker green for
     * Run, yellow for Setup, red for Down, green darkened twice for Rework Run, yellow darkened
     * twice for Rework Setup, and black for any other mode. status must not be null, and mode must
     * not be null when status is Active.
     */
    public static final Color getColourForStatusAndMode(String status, String mode) {
        Color color = com.cms.common.ui.CmsUIDefaults.getColorBlack();


        if (!status.equals("Active")) {
            return color;
        }

        if (mode.equals("Run")) {
            color = com.cms.common.ui.CmsUIDefaults.getColorGreen().darker();
        } else if (mode.equals("Setup")) {
            color = com.cms.common.ui.CmsUIDefaults.getColorYellow();
        } else if (mode.equals("Down")) {
            color = com.cms.common.ui.CmsUIDefaults.getColorRed();
        } else if (mode.equals("Rework Run")) {
            color = com.cms.common.ui.CmsUIDefaults.getColorGreen().darker().darker();
        } else if (mode.equals("Rework Setup")) {
            color = com.cms.common.ui.CmsUIDefaults.getColorYellow().darker().darker();
        }
        return color;
    }

    public void showParts(BasicResourceList resources) {
    }

    /**
     * Colours the text of the first two visible columns by each row's status and mode.
     */
    static class ResourceStatusCellRenderer extends CmsTableCellRenderer {

        static String DOWN = "Down";
        static String RUNNING = "Run";
        static String SETUP = "Setup";

        private MonitorResourceTableModel model;


        public ResourceStatusCellRenderer(MonitorResourceTableModel model) {
            this.model = model;
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object object, boolean isSelected, boolean isFocus, int row, int column) {


            JComponent component = (JComponent) super.getTableCellRendererComponent(table, object, isSelected, isFocus, row, column);

            //if its selected then ignore everything else
            if (isSelected) {
                // Selected rows keep the default selection look.
                return component;
            }

            //Only the first two columns are coloured
            if (column > 1) {
                // column is a view index, so the coloured columns are whichever two are shown
                // first, not necessarily model columns 0 and 1.
                return component;
            }

            // the table shows a sorted/filtered view, so map the view row to the underlying model row
            int modelRow = table.getModel() instanceof SortFilterTableModel
                    ? ((SortFilterTableModel) table.getModel()).modelIndex(row)
                    : row;

            // Model columns 4 and 5 hold status and mode. They are read from the unsorted model
            // given at construction, which is why the view row is mapped first.
            String status = (String) model.getValueAt(modelRow, 4);
            String mode = (String) model.getValueAt(modelRow, 5);

            component.setForeground(MainDashboardPanel.getColourForStatusAndMode(status, mode));

            return component;

        }

    }

}
