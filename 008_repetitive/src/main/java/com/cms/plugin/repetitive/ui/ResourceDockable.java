/*
 * Shows one repetitive resource's scheduled work, productions and down-time records, as a table in
 * a dockable panel with a right-click menu. It turns menu choices, double-clicks and drag-and-drop
 * drops into requests that it hands to registered listeners. The constructor builds everything
 * through init(), which creates the table (wrapped in a sorter unless drag-and-drop reschedule
 * mode is on), loads column preferences, builds the dialogs and utilities, and fills the popup
 * menu. Mouse handlers record the clicked entry in selectedWhiteboardEntry and selectedProduction,
 * and the menu actions read those fields later. Most actions first ask each UpdateRequestListener
 * for permission and stop on a refusal. The inner renderers colour locked family members, schedule
 * conflicts and the row under a drag.
 */
package com.cms.plugin.repetitive.ui;

import com.cms.common.ClientResourceManager;
import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.dates.ComplexDate;
import com.cms.common.resource.BasicResource;
import com.cms.common.scheduler_refactored.RequestListener;
import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.CmsUIDefaults;
import com.cms.common.ui.ComponentFactory;
import com.cms.common.ui.ConfirmationTableDialog;
import com.cms.common.ui.ConfirmationTableDialogListener;
import com.cms.common.ui.DialogPanel;
import com.cms.common.ui.DoubleDocument;
import com.cms.common.ui.Utilities;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsCheckBox;
import com.cms.common.ui.component.CmsDialog;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsScrollPane;
import com.cms.common.ui.component.CmsTable;
import com.cms.common.ui.component.CmsTableCellRenderer;
import com.cms.common.ui.component.renderer.DoubleDocumentTableCellRenderer;
import com.cms.common.ui.component.table.SortFilterTableModel;
import com.cms.common.ui.component.table.SortFilterTableModelFactory;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.common.ui.preferences.TablePreferences;
import com.cms.common.ui.preferences.UIPreferencesManager;
import com.cms.common.ui.util.EDTRunner;
import com.cms.inquiries.core.BOMMaterial;
import com.cms.plugin.data.newreq.NewResponseListener;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.repetitive.RepetitiveTask;
import com.cms.plugin.repetitive.RepetitiveTaskController;
import com.cms.plugin.repetitive.core.RepetitiveResource;
import com.cms.plugin.repetitive.models.RescheduleAndRequeueDetails;
import com.cms.plugin.repetitive.models.ResourceProductionListener;
import com.cms.plugin.repetitive.models.ResourceProductionTableModel;
import com.cms.plugin.repetitive.util.AvailableCapacityManager;
import com.cms.plugin.repetitive.util.CreateNewRunUtility2;
import com.cms.production.SchedulerRequestFactory;
import com.cms.production.core.DownTimeRecord;
import com.cms.production.core.DownTimeRecords;
import com.cms.production.core.PlannedProduction;
import com.cms.production.core.PlannedProductions;
import com.cms.production.core.RepetitiveProduction;
import com.cms.production.core.WhiteBoardEntry;
import com.cms.production.models.UpdateRequestListener;
import com.cms.production.models.WhiteBoardEntries;
import com.cms.production.models.WhiteBoardTableModel;
import com.cms.production.ui.ReleaseFixWarningUtility;
import com.cms.production.ui.SequenceEditPanel;
import com.cms.production.ui.WhiteBoardPanel;
import com.cms.production.util.ScheduleDownTimeUtility;
import com.vlsolutions.swing.docking.DockKey;
import com.vlsolutions.swing.docking.Dockable;
import com.vlsolutions.swing.docking.DockingConstants;
import com.vlsolutions.swing.docking.TabbedContainerActions;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.TooManyListenersException;

import javax.activation.DataHandler;
import javax.swing.AbstractAction;
import javax.swing.DropMode;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.TransferHandler;
import javax.swing.border.LineBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Implements Dockable so the docking desktop can host it through getDockKey and getComponent.
 * Implements RescheduleAndRequeueRequestDispatcher so a drag-and-drop reschedule can be forwarded
 * to the production listeners. Listeners of every kind sit in the inherited listenerList and are
 * keyed by their listener class, so each fire loop only reaches one kind.
 */
public class ResourceDockable extends CmsPanel implements Dockable, RescheduleAndRequeueRequestDispatcher {
    private static final Logger logger = LogManager.getLogger(ResourceDockable.class);

    private ResourceProductionDockingDesktop dockingDesktop;
    private CmsTable productionTable;
    private ResourceProductionTableModel productionModel;
    private CmsScrollPane scrollPane = new CmsScrollPane();
    private SequenceEditPanel editPanel;
    private CmsDialog editDialog;
    private JMenuItem jmniProperties;
    private JMenuItem jmniBOM;
    private JMenuItem delete;
    private JMenuItem edit;
    private JMenuItem jmniPartNavigator;
    private JMenuItem jmniFix;
    private JMenuItem jmniReleaseFix;
    private JMenuItem jmniDefaultOrderAndContainer;
    private CmsDialog capacityManagerDialog;
    private AvailableCapacityManager capacityManager;
    /**
     * Entry under the last right-click or double-click that hit a row. performEditAction checks
     * its type to choose between the production editor and the down-time editor.
     */
    private WhiteBoardEntry selectedWhiteboardEntry;
    /**
     * Last clicked row that was a RepetitiveProduction. A later click on a down-time row does not
     * clear it. BOM, properties, part navigator, fix, release fix and edit all read it.
     */
    private RepetitiveProduction selectedProduction;
    /**
     * Long-lived down-time utility that performEditAction uses to edit a single record. The
     * maintain-down-times menu item builds a fresh utility on each use instead. This one also
     * receives the shared response listeners.
     */
    private ScheduleDownTimeUtility updateDeleteDownTimeUtility;
    private CreateNewRunUtility2 newRunUtility;
    private CmsDialog newRunDialog;
    private RepetitiveResource resource;
    private ResourceBundle uiText = null;
    private TableColumnModel columnModel;
    private RepetitiveTask repetitiveTask;
    /**
     * View row currently highlighted as a drop target, or -1 for none. Every renderer reads it
     * through applyCustomRendering.
     */
    private int dragOverRow=-1;
    /**
     * Created on the first switch into reschedule mode and reused after that. Its only effect is
     * to clear the drop highlight when a drag leaves the table.
     */
    private DropTargetListener dtlProductionTable;
    /**
     * Set once in initTableModel. It is false in drag-and-drop reschedule mode, where the table
     * holds the bare model, so view rows equal model rows.
     */
    private boolean isSorterEnabled;
    /**
     * Shared popup. The fixed items (capacity manager, maintain down times, create new schedule,
     * close, refresh) are added once during init. The separator and the row-specific items are
     * added and removed on each right-click.
     */
    private JPopupMenu popupMenu;

    /**
     * Identity for the docking framework, filled from the resource in initDockingKey.
     */
    private DockKey key = new DockKey();

    public ResourceDockable(ResourceProductionDockingDesktop dockingDesktop, RepetitiveResource resource, RepetitiveTask repetitiveTask) {
        this.dockingDesktop = dockingDesktop;
        this.resource = resource;
        this.repetitiveTask = repetitiveTask;

        // Looks up the registry entry with the same department and resource codes and copies its
        // part run info list onto the passed resource, so this dockable's resource carries the
        // registry's run info.
        RepetitiveResource r = RepetitiveTaskController.getResources().getResource(resource.getDepartmentCode(), resource.getResourceCode());
        this.resource.setPartRunInfoList(r.getPartRunInfoList());

        setPreferredSize(new Dimension(800, 190));
        setMinimumSize(new Dimension(0, 0));
        // init must run before buildPanel, because buildPanel places productionTable, which init
        // creates, into the scroll pane.
        init();
        buildPanel();
    }

    public ResourceProductionDockingDesktop getDockingDesktop() {
        return dockingDesktop;
    }
    
    public RepetitiveResource getResource() {
        return resource;
    }

    /**
     * Used for both the main table and the delete confirmation table, so both load the same width
     * and order preferences. Only the main table saves defaults and is registered with the
     * preferences manager.
     */
    private void setColumns(CmsTable table) {
        TableColumnModel columnModel = table.getColumnModel();
        TablePreferences prefs = (TablePreferences) table.getUIPreferences();
        prefs.setWidthPreferenceKey("resource_production_view_table_width");
        prefs.setOrderPreferenceKey("resource_production_view_table_column_order");
        prefs.setClassForPreferences(getClass());
        prefs.load();


        // Only set the column sizes if there is no existing preference
        if (!prefs.hasColumnWidthPreference()) {
            columnModel.getColumn(0).setPreferredWidth(120);
            columnModel.getColumn(1).setPreferredWidth(120);
            columnModel.getColumn(2).setPreferredWidth(40);
            columnModel.getColumn(3).setPreferredWidth(60);
            columnModel.getColumn(4).setPreferredWidth(160);
            columnModel.getColumn(5).setPreferredWidth(40);
            columnModel.getColumn(6).setPreferredWidth(65);
            columnModel.getColumn(7).setPreferredWidth(65);
            columnModel.getColumn(8).setPreferredWidth(70);
            columnModel.getColumn(9).setPreferredWidth(45);
            columnModel.getColumn(10).setPreferredWidth(65);
            columnModel.getColumn(11).setPreferredWidth(60);
            columnModel.getColumn(12).setPreferredWidth(75);
            columnModel.getColumn(13).setPreferredWidth(80);
            columnModel.getColumn(14).setPreferredWidth(50);
            columnModel.getColumn(15).setPreferredWidth(45);
            columnModel.getColumn(16).setPreferredWidth(40);
            columnModel.getColumn(17).setPreferredWidth(160);
            columnModel.getColumn(18).setPreferredWidth(160);
            // The four extra widths for model columns 19 to 22 are set only when the task includes
            // availability details.
            if (repetitiveTask.shouldIncludeAvailabilityDetails()) {
	            columnModel.getColumn(19).setPreferredWidth(150);
	            columnModel.getColumn(20).setPreferredWidth(150);
	            columnModel.getColumn(21).setPreferredWidth(150);
	            columnModel.getColumn(22).setPreferredWidth(150);
            }

            // The confirmation table never saves, so opening a delete dialog cannot write its
            // defaults over the stored layout under the shared keys.
            if (table == productionTable) {
                prefs.save();
            }
        }

        if (table == productionTable) {
            UIPreferencesManager.addComponent("REPETITIVE_SCHEDULER", productionTable);
        }
        
        // One renderer instance serves all the listed value types, so each such cell gets the
        // locked, conflict and drag-over styling. Boolean cells use the checkbox subclass, which
        // applies the same styling.
        ResourceProductionRenderer renderer = new ResourceProductionRenderer();
        table.setDefaultRenderer(String.class, renderer);
        table.setDefaultRenderer(Integer.class, renderer);
        table.setDefaultRenderer(Double.class, renderer);
        table.setDefaultRenderer(ComplexDate.class, renderer);
        table.setDefaultRenderer(Object.class, renderer);
        table.setDefaultRenderer(Boolean.class, new ResourceProductionBooleanRenderer());

        // Apply the proper renderer for each column based on the canonical column positions (model indices)
        // Must use model index because users can reposition (in terms of view columns) the columns
        TableColumn thisColumn;
        for (int i = 0; i < columnModel.getColumnCount(); i++) {
            thisColumn = columnModel.getColumn(i);

            // Model columns 10 and 13 get a renderer that formats through a DoubleDocument and
            // still applies the shared custom styling. Any other column keeps the type defaults
            // set above.
            switch (thisColumn.getModelIndex()) {
                case 10:
                    thisColumn.setCellRenderer(new ResourceProductionDoubleDocumentRenderer(new DoubleDocument(6, 2)));
                    break;
                case 13:
                    thisColumn.setCellRenderer(new ResourceProductionDoubleDocumentRenderer(new DoubleDocument(6, 2)));
                    break;
            }
        }
       
    }
    
    /**
     * Reloads the table rows from the given resource. It then refreshes this dockable's own
     * resource, not the argument, with the part run info list of the registry entry that matches
     * the argument's codes.
     */
    public void updateModel(RepetitiveResource resource) {
        productionModel.updateModel(resource);

        RepetitiveResource r = RepetitiveTaskController.getResources().getResource(resource.getDepartmentCode(), resource.getResourceCode());
        this.resource.setPartRunInfoList(r.getPartRunInfoList());

    }

    /**
     * Key and name both come from the resource's toString. The dockable can be auto-hidden to the
     * top border and closed, but not floated.
     */
    private void initDockingKey() {
        key.setKey(resource.toString());
        key.setName(resource.toString());

        key.setAutoHideEnabled(true);
        key.setAutoHideBorder(DockingConstants.HIDE_TOP);

        key.setCloseEnabled(true);
        key.setFloatEnabled(false);
    }

    /**
     * The model is registered as a task listener here and unregistered in cleanup. With sorting
     * on, the table holds a SortFilterTableModel that wraps the model, so every view row must pass
     * through getModelIndex before a model lookup.
     */
    private void initTableModel() {
        isSorterEnabled = !repetitiveTask.isDndRescheduleAndRequeueMode(); // Sorting is off in drag and drop mode
        productionModel = new ResourceProductionTableModel();
        
        repetitiveTask.addListener(productionModel);

        if (isSorterEnabled) {
            SortFilterTableModel sorterModel = SortFilterTableModelFactory.create(productionModel);
            productionTable = new CmsTable(sorterModel);
        } else {
            productionTable = new CmsTable(productionModel);
        }
    }

    // Converts a table (view) row index to the row index of the underlying model
    // this is used to determine the model row of the selected table row
    private int getModelIndex(int tableIndex) {
        // With the sorter present, the wrapper maps the view row to the model row. Without it, the
        // index is returned unchanged.
        if (productionTable.getModel() instanceof SortFilterTableModel) {
            return ((SortFilterTableModel) productionTable.getModel()).modelIndex(tableIndex);
        }
        return tableIndex;
    }

    // get the underlying table model (past the model wrapper)
    // used when needing to get the underlying data objects on the model
    private ResourceProductionTableModel getResourceProductionTableModel() {
        // Relies on isSorterEnabled still matching the wrapper chosen in initTableModel. Otherwise
        // one of the casts would not hold.
        if (isSorterEnabled) {
            return (ResourceProductionTableModel) ((SortFilterTableModel) productionTable.getModel()).getTableModel();
        }
        return (ResourceProductionTableModel) productionTable.getModel();
    }
    
    /**
     * r is a model row index; the renderers convert view rows to model rows before use.
     */
    private boolean isConflict(int r){
        return getResourceProductionTableModel().isConflict(r);
    }
    
    private boolean isLockedFamilyMember(int r){
        return getResourceProductionTableModel().isLockedFamilyMember(r);
    }

    /**
     * Order matters here. The bundle is loaded before any text is read. The table exists before
     * the save-layout action and the mode are set. The rows are loaded before column setup. The
     * utilities exist before the shared response listener is attached to them.
     */
    private void init() {
        popupMenu = new JPopupMenu();
        uiText = RepetitiveTaskController.getBundle();
       
        initDockingKey();
        editPanel = new SequenceEditPanel(SelectorFactory.REPETITIVE_SCHEDULER, false, RepetitiveTaskController.getResources());
        initTableModel();

        // Table action that saves the current column widths and order under the same keys that
        // setColumns loads, so a moved or resized layout survives.
        productionTable.addAction(new AbstractAction(uiText.getString("saveTableLayout")) {
            @Override
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Update the preferences in case the columns have been moved
                TablePreferences prefs = (TablePreferences) productionTable.getUIPreferences();
                prefs.setWidthPreferenceKey("resource_production_view_table_width");
                prefs.setOrderPreferenceKey("resource_production_view_table_column_order");
                prefs.setClassForPreferences(getClass());
                prefs.save();
            }
        });

        productionTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        setRescheduleAndRequeueMode(repetitiveTask.isDndRescheduleAndRequeueMode());

        productionModel.updateModel(resource);
        setColumns(productionTable);
        initCapacityManager();
        initDownTimeUtility();
        initCreateNewRunUtility();
        initActions();
        // When the new-run utility, the capacity manager or the update/delete down-time utility
        // reports success, the desktop refreshes this resource. Failures are ignored by this
        // listener.
        NewResponseListener listener = new NewResponseListener() {

            @Override
            public void requestSucceeded() {
                dockingDesktop.refresh(resource);
            }

            public void requestFailed(ServiceResponseMessageList messages) {
            }
            
            public void requestFailed(ServiceResponseMessageList messages, Object closeResultCode) {
            }
            
            public void requestSucceeded(ServiceResponseMessageList messages) {
            }
        };
        
        newRunUtility.addNewResponseListener(listener);
        capacityManager.addNewResponseListener(listener);
        updateDeleteDownTimeUtility.addNewResponseListener(listener);

    }

    /**
     * In reschedule mode the table starts drags and accepts drops onto rows (DropMode.ON rather
     * than insert) through ProductionTableTransferHandler. Otherwise the handler is removed and
     * dragging is turned off.
     */
    public void setRescheduleAndRequeueMode(boolean inRnrMode) {
        if (inRnrMode) {

        productionTable.setTransferHandler( new ProductionTableTransferHandler( dockingDesktop, productionTable ) );
        productionTable.setDropMode(DropMode.ON);

            // The adapter is built lazily and reused. Its empty drop leaves the import to the
            // transfer handler, and dragExit clears the highlight.
            if (dtlProductionTable == null) {
                dtlProductionTable = new DropTargetAdapter() {

                    @Override
                    public void drop(DropTargetDropEvent dtde) {
                    }

                    @Override
                    public void dragExit(DropTargetEvent dte) {
                        setDragOverRow(-1);
                    }
                };
            }
            // A TooManyListenersException is only printed. The transfer handler, drop mode and
            // drag setting are still applied.
            try {
                productionTable.getDropTarget().addDropTargetListener(dtlProductionTable);
            } catch (TooManyListenersException ex) {
                ex.printStackTrace();
            }
        } else {
            productionTable.setTransferHandler(null);
        }
        productionTable.setDragEnabled(inRnrMode);
    }

    /**
     * BOM, properties and part navigator only notify ViewRequestListeners and do nothing when no
     * production has been clicked. They do not ask UpdateRequestListeners. Fix and release fix go
     * through updateProductionPriorityIndicator, and release fix first needs a Yes in the warning
     * dialog.
     */
    private void initActions() {
        jmniBOM = new JMenuItem("View BOM");
        jmniBOM.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent ae) {
                if (selectedProduction == null) {
                    return;
                }
                ViewRequestListener[] listeners = listenerList.getListeners(ViewRequestListener.class);
                for (int i = 0; i < listeners.length; i++) {
                    listeners[i].showBOM(selectedProduction.getPartNumber());
                }
            }
        });

        jmniProperties = new JMenuItem("Properties...");
        jmniProperties.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent ae) {
                if (selectedProduction == null) {
                    return;
                }
                ViewRequestListener[] listeners = listenerList.getListeners(ViewRequestListener.class);
                for (int i = 0; i < listeners.length; i++) {
                    listeners[i].showProperties(selectedProduction.getPartNumber(), selectedProduction.getSequenceNumber());
                }
            }
        });
        
        jmniPartNavigator = new JMenuItem(new AbstractAction(uiText.getString("partNavigator")) {
            public void actionPerformed(ActionEvent ae) {                
                if (selectedProduction != null) {
                    fireShowPartNavigator(selectedProduction);
                }
            }
        });
        
        jmniFix = new JMenuItem(new AbstractAction (uiText.getString("fix")) {
            public void actionPerformed(ActionEvent ae) {
                updateProductionPriorityIndicator(selectedProduction, true);
            }
        });
        
        jmniReleaseFix = new JMenuItem(new AbstractAction(uiText.getString("releaseFix")) {
            
            public void actionPerformed(ActionEvent ae) {                   
                if (ReleaseFixWarningUtility.showReleaseFixWarning(ResourceDockable.this) == JOptionPane.YES_OPTION) { 
                    updateProductionPriorityIndicator(selectedProduction, false);
                }                
            }            
        });
        
        jmniDefaultOrderAndContainer = new JMenuItem(new AbstractAction(uiText.getString("defaultOrderAndContainer")) {
            
            public void actionPerformed(ActionEvent ae) {                
                defaultOrderAndContainer();
            }            
        });

        // delete and edit are created here but enter the popup only on a right-click over a row.
        // close and refresh are added permanently, after the items from the other init steps.
        initDeleteAction();
        initEditAction();
        initRemoveAction();
        initRefreshAction();
    }

    /**
     * The veto loop uses &&, so once a listener returns false the rest are not asked. With
     * listeners A true, B false and C, listener C is skipped and nothing changes.
     */
    private void updateProductionPriorityIndicator(PlannedProduction selectedProduction, boolean fix) { 
        boolean updateOk = true;

        
        UpdateRequestListener[] listeners = listenerList.getListeners(UpdateRequestListener.class);
        for (UpdateRequestListener l : listeners) {
            updateOk = updateOk && l.updateRequested();
        }
        if (updateOk == false) {
            return;
        }

        // Each selected PlannedProduction row, not just the clicked one, has its fixed flag set on
        // the row object itself before the listeners are told. Other row types are left out of the
        // request.
        PlannedProductions plannedProductions = new PlannedProductions();
        
        int[] selectedRows = productionTable.getSelectedRows();
        
        for (int i : selectedRows) {
            int row = getModelIndex(i);
            WhiteBoardEntry temp = productionModel.getRow(row);
            if (temp instanceof PlannedProduction) {                
                PlannedProduction selectedPlannedProduction = (PlannedProduction)temp;
                
                selectedPlannedProduction.setScheduleFixed(fix);
                plannedProductions.addPlannedProduction(selectedPlannedProduction);
            }
        }
        
        ResourceProductionListener[] productionListeners = listenerList.getListeners(ResourceProductionListener.class);
        for (ResourceProductionListener l : productionListeners) {
            // Uses the resource of the clicked production for every selected row, with reschedule
            // reason FIXED_CHANGED and scheduling type "F". Throws if selectedProduction is null.
            l.rescheduleProduction(selectedProduction.getResource(), plannedProductions, SequenceEditPanel.FIXED_CHANGED, "F", repetitiveTask.isDndRescheduleAndRequeueMode());
        }
    }
    
    /**
     * Wraps the production as a BOMMaterial of part type M carrying its part number, description
     * and sequence, then hands that to each ViewRequestListener.
     */
    private void fireShowPartNavigator(RepetitiveProduction repProduction) {
        BOMMaterial bomMaterial = new BOMMaterial();
        bomMaterial.setPartNumber(repProduction.getPartNumber());
        bomMaterial.setPartDescription(repProduction.getPartDescription());
        bomMaterial.setSequenceUsedIn(repProduction.getSequenceNumber());
        bomMaterial.setPartType("M");
        
        ViewRequestListener[] listeners = listenerList.getListeners(ViewRequestListener.class);
        for (int i = 0; i < listeners.length; i++) {
            listeners[i].showPartNavigator(bomMaterial);
        }
    }

    /**
     * After the veto, collects only the RepetitiveProduction rows of the selection and drops any
     * down-time rows. It then asks each listener to default order and container for this
     * dockable's resource. With no selection, nothing is sent.
     */
    private void defaultOrderAndContainer() {
        boolean updateOk = true;

        UpdateRequestListener[] listeners = listenerList.getListeners(UpdateRequestListener.class);
        for (UpdateRequestListener l : listeners) {
            updateOk = updateOk && l.updateRequested();
        }
        if (updateOk == false) {
            return;
        }
        
        if (productionTable.getSelectedRowCount() > 0) {
            int[] selectedRows = productionTable.getSelectedRows();            
            PlannedProductions plannedProductions = new PlannedProductions();

            for (int i : selectedRows) {
                int row = getModelIndex(i);
                WhiteBoardEntry temp = productionModel.getRow(row);
                if (temp instanceof RepetitiveProduction) {
                    RepetitiveProduction selectedPlannedProduction = (RepetitiveProduction)temp;

                    plannedProductions.addPlannedProduction(selectedPlannedProduction);                    
                }
            }

            ResourceProductionListener[] productionListeners = listenerList.getListeners(ResourceProductionListener.class);
            for (ResourceProductionListener l : productionListeners) {
                l.defaultOrderAndContainer(resource, plannedProductions);
            }            
        }
    }
    
    
    private void buildPanel() {
        setLayout(new BorderLayout());

        scrollPane.setViewportView(productionTable);
        add(scrollPane, BorderLayout.CENTER);
    }

    /**
     * Besides the capacity manager, this installs both right-click handlers, so it must run after
     * initTableModel has created the table.
     */
    private void initCapacityManager() {
        JFrame parentFrame = (JFrame) ClientResourceManager.getResource("KEY_CLIENT_SHELL");
        capacityManagerDialog = new CmsDialog(parentFrame);
        capacityManager = new AvailableCapacityManager(capacityManagerDialog);

        // Right-clicks on the scroll pane land outside the table, such as in the empty area below
        // the last row. The row-specific items and their separator are therefore removed before
        // the menu opens.
        scrollPane.addMouseListener(
                new MouseAdapter() {
            @Override
                    public void mouseClicked(MouseEvent e) {
                if (e.getButton() == MouseEvent.BUTTON3) {
                    Point p = e.getPoint();
                    if (popupMenu.getComponentIndex(delete) != -1) {
                        popupMenu.remove(delete);
                        popupMenu.remove(edit);
                        popupMenu.remove(jmniBOM);
                        popupMenu.remove(jmniProperties);
                        popupMenu.remove(jmniPartNavigator);
                        popupMenu.remove(jmniFix);
                        popupMenu.remove(jmniReleaseFix);
                        popupMenu.remove(jmniDefaultOrderAndContainer);
                        // After the row items are removed, the separator is the last component,
                        // because it was added just before them. Removing the last index therefore
                        // takes out the separator.
                        popupMenu.remove(popupMenu.getComponentCount() - 1);
                        popupMenu.revalidate();
                    }
                    popupMenu.show(scrollPane, p.x, p.y);
                }
            }
        });

        productionTable.addMouseListener(
                new MouseAdapter() {
            @Override
                    public void mouseClicked(MouseEvent e) {
                if (e.getButton() == MouseEvent.BUTTON3) {
                    Point p = e.getPoint();
                    // The clicked row is added to the current selection rather than replacing it.
                    // So selectedRow equals rowUnderMouse whenever a row was hit, and a click
                    // below the rows leaves rowUnderMouse at -1.
                    int rowUnderMouse = productionTable.rowAtPoint(p);
                    int selectedRow = productionTable.getSelectedRow();

                    if (rowUnderMouse != -1) {
                        // Add the clicked row to the selection
                        productionTable.addRowSelectionInterval(rowUnderMouse, rowUnderMouse);
                        selectedRow = rowUnderMouse;
                    }
                    // Decides which items are enabled. A production enables everything, except
                    // that edit is off for a locked family member. A down-time row enables delete
                    // and edit unless it is a service work order, and it disables the
                    // production-only items.
                    if (rowUnderMouse != -1 && rowUnderMouse == selectedRow) {
                        int row = getModelIndex(selectedRow);
                        selectedWhiteboardEntry = productionModel.getRow(row);
                        if (selectedWhiteboardEntry instanceof RepetitiveProduction) {
                            selectedProduction = (RepetitiveProduction) selectedWhiteboardEntry;
                            jmniBOM.setEnabled(true);
                            jmniProperties.setEnabled(true);
                            jmniPartNavigator.setEnabled(true);
                            delete.setEnabled(true);
                            jmniFix.setEnabled(true);
                            jmniReleaseFix.setEnabled(true);
                            jmniDefaultOrderAndContainer.setEnabled(true);
                            if (productionModel.isLockedFamilyMember(row)) {
                                edit.setEnabled(false);                            
                            } else {
                                edit.setEnabled(true);
                            }                            
                        } else {
                            if (selectedWhiteboardEntry instanceof DownTimeRecord && ((DownTimeRecord) selectedWhiteboardEntry).isServiceWorkOrder()) {
                                delete.setEnabled(false);
                                edit.setEnabled(false);
                            } else {
                                delete.setEnabled(true);
                                edit.setEnabled(true);
                            }
                            jmniBOM.setEnabled(false);
                            jmniProperties.setEnabled(false);
                            jmniPartNavigator.setEnabled(false);
                            jmniDefaultOrderAndContainer.setEnabled(false);
                        }
                        
                        // Example: with two productions selected, delete, fix and default order
                        // stay on while edit, BOM, properties and part navigator go off. With a
                        // production and a down-time row selected, default order also turns off
                        // and both fix items are hidden.
                        boolean selectedRowsAllRepetitive = true;
                        for (int i : productionTable.getSelectedRows()) {
                            if (!(productionModel.getRow(getModelIndex(i)) instanceof RepetitiveProduction)) {
                                selectedRowsAllRepetitive = false;
                                break;
                            }
                        }
                        if (productionTable.getSelectedRowCount() > 1) {
                            edit.setEnabled(false);
                            jmniBOM.setEnabled(false);
                            jmniProperties.setEnabled(false);
                            jmniPartNavigator.setEnabled(false);
                            jmniDefaultOrderAndContainer.setEnabled(selectedRowsAllRepetitive);
                        }

                        // The separator and row items are appended only when they are not already
                        // in the menu, so the popup never holds two copies.
                        if (popupMenu.getComponentIndex(delete) == -1) { // Don't add again if already inserted
                            popupMenu.addSeparator();
                            popupMenu.add(delete);
                            popupMenu.add(edit);
                            popupMenu.add(jmniBOM);
                            popupMenu.add(jmniProperties);
                            popupMenu.add(jmniPartNavigator);
                            popupMenu.add(jmniDefaultOrderAndContainer);
                            popupMenu.revalidate();
                        }
                        
                        // This logic depends on the above logic, do not move
                        popupMenu.remove(jmniFix);
                        popupMenu.remove(jmniReleaseFix);
                        
                        // Exactly one of fix or release fix is shown, and only when every selected
                        // row is a production. The choice follows the clicked production's current
                        // fixed flag and then applies to the whole selection.
                        if(selectedProduction != null && selectedRowsAllRepetitive) {
                            if (!selectedProduction.isScheduleFixed()) {
                                popupMenu.add(jmniFix);                                
                            }
                            else {
                                popupMenu.add(jmniReleaseFix);                                                                
                            }
                        }
                        
                        popupMenu.revalidate();

                    } else if (popupMenu.getComponentIndex(delete) != -1) {
                        popupMenu.remove(delete);
                        popupMenu.remove(edit);
                        popupMenu.remove(jmniBOM);
                        popupMenu.remove(jmniProperties);
                        popupMenu.remove(jmniPartNavigator);
                        popupMenu.remove(jmniFix);
                        popupMenu.remove(jmniReleaseFix);
                        popupMenu.remove(jmniDefaultOrderAndContainer);
                        popupMenu.remove(popupMenu.getComponentCount() - 1);
                        popupMenu.revalidate();
                    }
                    popupMenu.show(productionTable, p.x, p.y);
                } else if (e.getClickCount() == 2) {
                    Point p = e.getPoint();
                    int rowUnderMouse = productionTable.rowAtPoint(p);
                    int selectedRow = productionTable.getSelectedRow();
                    int row = getModelIndex(selectedRow);

                    if (rowUnderMouse != -1) {
                        //do not allow editing of locked family members
                        if (productionModel.isLockedFamilyMember(row)){
                            return;
                        }
                        selectedWhiteboardEntry = productionModel.getRow(row);
                        //do not allow editing of downTimeRecords that are service work orders
                        if (selectedWhiteboardEntry instanceof DownTimeRecord && ((DownTimeRecord)selectedWhiteboardEntry).isServiceWorkOrder()) {
                            return;
                        //set the selected production if edit selected row is repetitive production
                        } else if (selectedWhiteboardEntry instanceof RepetitiveProduction) {
                            selectedProduction = (RepetitiveProduction) selectedWhiteboardEntry;
                        }
                        performEditAction();
                    }
                }

            }
        });

        // After the veto, points the shared manager at this resource and titles the modal dialog
        // with the resource name filled into the bundle pattern. It then shows the dialog over the
        // current view.
        JMenuItem capacityManagerItem = new JMenuItem(uiText.getString("capacityManager"));
        capacityManagerItem.addActionListener(new java.awt.event.ActionListener() {
            @Override
                    public void actionPerformed(java.awt.event.ActionEvent evt) {
                boolean updateOk = true;

                UpdateRequestListener[] listeners = listenerList.getListeners(UpdateRequestListener.class);
                for (int i = 0; i < listeners.length; i++) {
                    updateOk = updateOk && listeners[i].updateRequested();
                }
                if (updateOk == false) {
                    return;
                }

                capacityManager.setResource(resource);
                
                String heading = MessageFormat.format(uiText.getString("capacityManagerFor"), new Object[]{resource.toString()});
                capacityManagerDialog.setTitle(heading);
                capacityManagerDialog.setLocationRelativeTo(RepetitiveTask.getCurrentView());
                capacityManagerDialog.setVisible(true);
            }
        });
        popupMenu.add(capacityManagerItem);
        capacityManager.setPreferredSize(new Dimension(500, 500));
        capacityManagerDialog.setContentPane(capacityManager);
        capacityManagerDialog.setModal(true);
        capacityManagerDialog.pack();
    }

    /**
     * The menu item builds a new modal dialog and utility on each use and registers the
     * NewResponseListeners present at that moment. The separate utility created at the end serves
     * single-record edits from performEditAction.
     */
    private void initDownTimeUtility() {
        JMenuItem maintainDownTimes = new JMenuItem(uiText.getString("maintainDownTimeRecords"));
        maintainDownTimes.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                boolean updateOk = true;

                UpdateRequestListener[] listeners = listenerList.getListeners(UpdateRequestListener.class);
                for (int i = 0; i < listeners.length; i++) {
                    updateOk = updateOk && listeners[i].updateRequested();
                }
                if (updateOk == false) {
                    return;
                }

                CmsDialog dialog = getDownTimeRecordsDialog();

                ScheduleDownTimeUtility utility = new ScheduleDownTimeUtility(dialog, resource, SelectorFactory.REPETITIVE_SCHEDULER);

                NewResponseListener[] responseListeners = listenerList.getListeners(NewResponseListener.class);
                for (int i = 0; i < responseListeners.length; i++) {
                    utility.addNewResponseListener(responseListeners[i]);
                }

                dialog.setContentPane(utility);
                dialog.setLocationRelativeTo(RepetitiveTask.getCurrentView());
                dialog.setVisible(true);

            }
        }
        );
        popupMenu.add(maintainDownTimes);

        updateDeleteDownTimeUtility = new ScheduleDownTimeUtility(resource, SelectorFactory.REPETITIVE_SCHEDULER, RepetitiveTask.getCurrentView());

    }

    private CmsDialog getDownTimeRecordsDialog() {
        JFrame parentFrame = (JFrame) ClientResourceManager.getResource("KEY_CLIENT_SHELL");
        CmsDialog dialog = new CmsDialog(parentFrame);
        dialog.setModal(true);
        dialog.setSize(new Dimension(800, 500));

        String heading = uiText.getString("maintainDownTimeRecordsForResource");
        // substring(3) drops the first three characters of the department code, so a code such as
        // ABC12 shows as 12. A code shorter than three characters makes substring throw.
        dialog.setTitle(heading + ": " + resource.getDepartmentCode().substring(3) + "-" + resource.getResourceCode());

        return dialog;
    }

    /**
     * One modal dialog and utility are built here and reused. Each use runs the veto, tells the
     * utility which resource is selected, and titles the dialog with the same shortened department
     * code.
     */
    private void initCreateNewRunUtility() {
        JFrame parentFrame = (JFrame) ClientResourceManager.getResource("KEY_CLIENT_SHELL");
        newRunDialog = new CmsDialog(parentFrame);
        newRunDialog.setModal(true);
        newRunDialog.setSize(new Dimension(800, 500));
        newRunUtility = new CreateNewRunUtility2(dockingDesktop, newRunDialog);
        newRunDialog.setContentPane(newRunUtility);
        newRunDialog.pack();

        JMenuItem createNewScheduleItem = new JMenuItem(uiText.getString("createNewSchedule"));
        createNewScheduleItem.addActionListener(new java.awt.event.ActionListener() {
            @Override
                    public void actionPerformed(java.awt.event.ActionEvent evt) {
                boolean updateOk = true;

                UpdateRequestListener[] listeners = listenerList.getListeners(UpdateRequestListener.class);
                for (int i = 0; i < listeners.length; i++) {
                    updateOk = updateOk && listeners[i].updateRequested();
                }
                if (updateOk == false) {
                    return;
                }

                newRunUtility.resourceSelected(resource);
                
                String heading = uiText.getString("createNewScheduleUtilityForResource");
                newRunDialog.setTitle(heading + ": " + resource.getDepartmentCode().substring(3) + "-" + resource.getResourceCode());
                newRunDialog.setLocationRelativeTo(RepetitiveTask.getCurrentView());
                newRunDialog.setVisible(true);
            }
        });
        popupMenu.add(createNewScheduleItem);
    }

    private void initRemoveAction() {
        JMenuItem close = new JMenuItem(uiText.getString("close"));
        // setAction replaces the item's text, icon and accelerator with the values of the docking
        // framework's close action. The text is therefore set again, and the icon and shortcut are
        // cleared afterwards.
        close.setAction(TabbedContainerActions.createCloseAction(this, dockingDesktop));
        close.setText(uiText.getString("close"));
        close.setIcon(null);
        close.setAccelerator(null);
        popupMenu.add(close);
    }

    private void initRefreshAction() {
        JMenuItem refresh = new JMenuItem(uiText.getString("refresh"));
        refresh.addActionListener(
                new ActionListener() {

                    @Override
                    public void actionPerformed(ActionEvent e) {
                        performRefreshAction();
                    }
                });
        popupMenu.add(refresh);
    }

    /**
     * Shared by the refresh item and by a successful down-time edit. After the veto, each
     * ResourceProductionListener is asked to refresh this resource.
     */
    private void performRefreshAction() {
        boolean updateOk = true;

        UpdateRequestListener[] listeners = listenerList.getListeners(UpdateRequestListener.class);
        for (int i = 0; i < listeners.length; i++) {
            updateOk = updateOk && listeners[i].updateRequested();
        }
        if (updateOk == false) {
            return;
        }

        ResourceProductionListener[] l = listenerList.getListeners(ResourceProductionListener.class);
        for (int i = 0; i < l.length; i++) {

            l[i].refresh(resource);
        }
    }

    /**
     * Builds one reusable modal dialog around editPanel with OK and Cancel. Cancel only hides it.
     */
    private void initEditDialog() {
        JFrame parentFrame = (JFrame) ClientResourceManager.getResource("KEY_CLIENT_SHELL");
        editDialog = new CmsDialog(parentFrame);
        DialogPanel panel = new DialogPanel();
        panel.setContentArea(editPanel);
        ButtonBar buttonbar = new ButtonBar(0);
        CmsButton okButton = new CmsButton("OK");
        CmsButton cancelButton = new CmsButton(uiText.getString("cancel"));
        buttonbar.addButton(okButton);
        buttonbar.addButton(cancelButton);

        buttonbar.build();
        panel.setButtonBar(buttonbar);
        editDialog.setContentPane(panel);
        okButton.addActionListener(new ActionListener() {
            @Override
                    public void actionPerformed(ActionEvent e) {
                editDialog.setVisible(false);
                PlannedProduction production = editPanel.getProduction();
                BasicResource newResource = editPanel.getResource() == null ? production.getResource() : editPanel.getResource();
                int rescheduleOptions = editPanel.getRescheduleOptions();
                PlannedProductions productions = new PlannedProductions();
                productions.addPlannedProduction(production);
                ResourceProductionListener[] listeners = listenerList.getListeners(ResourceProductionListener.class);
                for (ResourceProductionListener l : listeners) {
                    l.rescheduleProduction(newResource, productions, rescheduleOptions, editPanel.getSchedulingType(), false);
                }
            }
        });
        cancelButton.addActionListener(new ActionListener() {
            @Override
                    public void actionPerformed(ActionEvent e) {
                editDialog.setVisible(false);
            }
        });
        editDialog.setModal(true);
        editDialog.pack();
    }

    /**
     * initEditDialog needs editPanel, which init creates before initActions runs.
     */
    private void initEditAction() {

        edit = new JMenuItem(uiText.getString("edit"));
        initEditDialog();
        edit.addActionListener(
                new ActionListener() {
            @Override
                    public void actionPerformed(ActionEvent e) {
                performEditAction();
            }
        });
    }

    /**
     * Uses selectedWhiteboardEntry from the last click. A production opens the shared edit dialog
     * titled with part, sequence and work order in brackets. A down-time record opens a fresh
     * dialog around the shared update utility. Any other entry type does nothing after the veto.
     */
    private void performEditAction() {
        boolean updateOk = true;

        UpdateRequestListener[] listeners = listenerList.getListeners(UpdateRequestListener.class);
        for (int i = 0; i < listeners.length; i++) {
            updateOk = updateOk && listeners[i].updateRequested();
        }
        if (updateOk == false) {
            return;
        }

        // The click handler that set this entry also assigned the same object to
        // selectedProduction, so the panel edits the clicked production.
        if (selectedWhiteboardEntry instanceof RepetitiveProduction) {
            editPanel.setProduction(selectedProduction);
            String title = selectedProduction.getPartNumber() + " "
                    + selectedProduction.getSequenceNumber() + "   [" + selectedProduction.getWoNumber() + "]";
            editDialog.setTitle(title);
            editDialog.setLocationRelativeTo(RepetitiveTask.getCurrentView());
            editDialog.pack();
            editDialog.setVisible(true);
        } else if (selectedWhiteboardEntry instanceof DownTimeRecord) {
            final CmsDialog dialog = getDownTimeRecordsDialog();
            // The wrapper receives the result of the save, and its handling is pushed onto the
            // event thread.
            CmsDataModelWrapper wrapper = new CmsDataModelWrapper() {

                @Override
                public void setDataModel(CmsDataModel dataModel) {
                    if (dataModel instanceof DownTimeRecords) {
                        final DownTimeRecords records = (DownTimeRecords) dataModel;

                        new EDTRunner() {
                            public void action() {
                                // No messages means success: the dialog closes, this resource
                                // refreshes and the scheduler view reloads. Otherwise the messages
                                // are shown and the dialog stays open for correction.
                                if (records.getCombinedMessageList().getMessageCount() == 0) {
                                    dialog.dispose();
                                    //need to send request to refresh the maintain dialog and model
                                    performRefreshAction();
                                    //need to send request to update the other views that display these production records
                                    updateViewsForDownTimeChange();
                                } else {
                                    updateDeleteDownTimeUtility.displayMessagePanel(records.getCombinedMessageList());
                                }
                            }
                        }.doAction();
                    }
                }

                // Not used
                public void dataModelUpdated() {
                }
            };
            // The wrapper and parent dialog are replaced on each call because the one utility is
            // shared across edits.
            updateDeleteDownTimeUtility.setWrapper(wrapper);
            updateDeleteDownTimeUtility.setParentDialog(dialog);
            updateDeleteDownTimeUtility.displayUpdatePanel((DownTimeRecord) selectedWhiteboardEntry);
            dialog.setContentPane(updateDeleteDownTimeUtility);
            dialog.setLocationRelativeTo(RepetitiveTask.getCurrentView());
            dialog.setVisible(true);

        }
    }

    private void initDeleteAction() {
        delete = new JMenuItem(uiText.getString("delete"));
        delete.addActionListener(new ActionListener() {
            @Override
                    public void actionPerformed(ActionEvent e) {
                boolean updateOk = true;

                UpdateRequestListener[] listeners = listenerList.getListeners(UpdateRequestListener.class);
                for (int i = 0; i < listeners.length; i++) {
                    updateOk = updateOk && listeners[i].updateRequested();
                }
                if (updateOk == false) {
                    return;
                }

                // Copies the selection into a temporary resource with the same attributes, so the
                // confirmation dialog shows exactly the rows about to be deleted.
                if (productionTable.getSelectedRowCount() > 0) {
                    final WhiteBoardEntries selectedEntries = new WhiteBoardEntries();
                    int[] selectedRows = productionTable.getSelectedRows();
                    final ResourceProductionTableModel selectedEntriesTableModel = new ResourceProductionTableModel();
                    // The temporary model is registered with the task and must be unregistered on
                    // both OK and Cancel, which the dialog listener does.
                    repetitiveTask.addListener(selectedEntriesTableModel);
                  
                    final RepetitiveResource tmpResource = new RepetitiveResource(resource.isOutsideService(), resource.getResourceCode(), resource.getName(), resource.getDepartmentCode(),
                            resource.getMachineGroupCode(), resource.getMachineGroupDescription(), resource.isDrumResource(), resource.getDBRSafetyBuffer());
                    for (int i : selectedRows) {
                        int row = getModelIndex(i);

                        WhiteBoardEntry temp = productionModel.getRow(row);
                        // Each selected entry is sent for removal, but only productions and
                        // down-time records are put into the preview resource.
                        selectedEntries.add(temp);
                        if (temp instanceof RepetitiveProduction) {
                            tmpResource.addPlannedProduction((RepetitiveProduction) temp);
                        } else if (temp instanceof DownTimeRecord) {
                            tmpResource.addDownTimeRecord((DownTimeRecord) temp);
                        }
                    }
                    selectedEntriesTableModel.updateModelForSubset(tmpResource, resource);

                    final CmsTable table = new CmsTable(selectedEntriesTableModel);
                    // setColumns gives the preview table the same renderers and stored column
                    // layout. It neither saves nor registers this table.
                    setColumns(table);
                    final ConfirmationTableDialog d = ComponentFactory.createDeleteConfirmationDialog(table);
                    d.setModal(true);

                    ConfirmationTableDialogListener cdl = new ConfirmationTableDialogListener() {

                        public void okSelected() {
                            repetitiveTask.removeListener(selectedEntriesTableModel);
                            d.dispose();
                            ResourceProductionListener[] l = listenerList.getListeners(ResourceProductionListener.class);
                            for (int i = 0; i < l.length; i++) {
                                l[i].removeScheduledEntries(resource, selectedEntries);
                            }
                        }

                        public void cancelSelected() {
                            repetitiveTask.removeListener(selectedEntriesTableModel);
                            d.dispose();
                        }
                    };

                    d.addConfirmationTableDialogListener(cdl);

                    Utilities.centerDialog(ResourceDockable.this, d);
                }
            }
        });
    }

    /**
     * Runs only when a whiteboard model for the repetitive scheduler is stored and a request
     * listener exists. It builds a schedule request for every resource of that model, notifies the
     * listener, then dispatches the request.
     */
    private void updateViewsForDownTimeChange() {
        //update the scheduler view if it is currently loaded
        WhiteBoardTableModel model = (WhiteBoardTableModel) WhiteBoardPanel.getProperty("WhiteBoardModel_" + SelectorFactory.REPETITIVE_SCHEDULER);
        RequestListener rl = SelectorFactory.getRequestListener(SelectorFactory.REPETITIVE_SCHEDULER);
        if (rl != null && model != null) {
            Request request = SchedulerRequestFactory.getGetScheduleRequest(model.getResources(), false, SelectorFactory.REPETITIVE_SCHEDULER);
            rl.sendRequest(1);
            RequestResponseDispatcher.dispatchRequest(request);
        }
    }

    /**
     * Touches only the menu items present at the time of the call. Row items that are out of the
     * menu keep their state, and the next right-click over a row sets them again.
     */
    public void enableMenus(boolean enabled) {
        for (int i = 0; i < popupMenu.getComponentCount(); i++) {
            Component component = popupMenu.getComponent(i);
            if (component instanceof JMenuItem) {
                component.setEnabled(enabled);
            }
        }
    }
    
    public @Override
    DockKey getDockKey() {
        return key;
    }

    public Component getComponent() {
        return this;
    }

    // Listener registration
    public void addResourceProductionListener(ResourceProductionListener l) {
        listenerList.add(ResourceProductionListener.class, l);
    }

    public void removeResourceProductionListener(ResourceProductionListener l) {
        listenerList.remove(ResourceProductionListener.class, l);
    }

    public void addViewRequestListener(ViewRequestListener l) {
        listenerList.add(ViewRequestListener.class, l);
    }

    public void removeViewRequestListener(ViewRequestListener l) {
        listenerList.remove(ViewRequestListener.class, l);
    }

    /**
     * Stores the listener for the down-time dialogs built later and also attaches it to the three
     * long-lived utilities. removeNewResponseListener undoes both steps.
     */
    public void addNewResponseListener(NewResponseListener l) {
        listenerList.add(NewResponseListener.class, l);
        newRunUtility.addNewResponseListener(l);
        capacityManager.addNewResponseListener(l);
        updateDeleteDownTimeUtility.addNewResponseListener(l);
    }

    public void removeNewResponseListener(NewResponseListener l) {
        listenerList.remove(NewResponseListener.class, l);
        newRunUtility.removeNewResponseListener(l);
        capacityManager.removeNewResponseListener(l);
        updateDeleteDownTimeUtility.removeNewResponseListener(l);
    }

    public void addUpdateRequestListener(UpdateRequestListener l) {
        listenerList.add(UpdateRequestListener.class, l);
    }

    public void removeUpdateRequestListener(UpdateRequestListener l) {
        listenerList.remove(UpdateRequestListener.class, l);
    }

    /**
     * Releases the reusable dialogs and the edit and new-run helpers, then unregisters the table
     * model that initTableModel registered with the task.
     */
    public void cleanup() {
        editPanel.cleanup();
        editDialog.dispose();
        capacityManagerDialog.dispose();
        newRunUtility.cleanup();
        newRunDialog.dispose();
        
        repetitiveTask.removeListener(productionModel);
    }
    
    /**
     * Passes the target resource, productions and scheduling type from the drop to each
     * ResourceProductionListener, with reschedule option 8 and the drag-and-drop flag on.
     * importData hands this dockable to the task as the dispatcher.
     */
    @Override
    public void sendRescheduleAndRequeueRequest(RescheduleAndRequeueDetails details) {        
        ResourceProductionListener[] l = listenerList.getListeners(ResourceProductionListener.class);
        for (ResourceProductionListener li : l) {
            li.rescheduleProduction(details.getToResource(), details.getPlannedProductions(), 8, details.getSchedulingType(),
                    true);
        }
    }
    

    /**
     * Base renderer for the main and confirmation tables. Subclasses produce their own component
     * and then call applyCustomRendering, so every cell shares the locked, conflict and drop
     * styling.
     */
    class ResourceProductionRenderer extends CmsTableCellRenderer {
        private void highlightScheduleConflict(int columnViewIndex, ResourceProductionTableModel model, int row, Component component, boolean selected){

                // Only model columns 0 and 1 turn red for a conflict, whether or not the cell is
                // selected.
                if (columnViewIndex == 0 || columnViewIndex == 1){
                    if (model.isConflict(row)) {
                        component.setForeground(CmsUIDefaults.getColorRed());                    
                    }
                }
        }
        
        /**
         * Highlight the locked family member unless the cell is selected.
         * @param columnViewIndex
         * @param model
         * @param row
         * @param component
         * @param selected
         */
        protected void highlightLockedFamilyMember(int columnViewIndex, ResourceProductionTableModel model, int row, Component component, boolean selected) {
            if (selected == true){
                return;
            }            
            // Model columns 0 and 1 and every other column get the same gray background and white
            // text, so a locked row is gray across its full width.
            if (columnViewIndex == 0 || columnViewIndex == 1) {
                if (model.isLockedFamilyMember(row)) {
                    component.setBackground(Color.GRAY);
                    component.setForeground(Color.WHITE);
                } 
            } else {
                if (model.isLockedFamilyMember(row)) {
                    component.setBackground(Color.GRAY);
                    component.setForeground(Color.WHITE);
                }                
            }
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            // Integer and Double values are right-aligned. Any other alignment is left to the base
            // renderer.
            if (value != null && (value.getClass() == Integer.class || value.getClass() == Double.class)) {
                setHorizontalAlignment(SwingConstants.RIGHT);
            }
            applyCustomRendering(table, value, isSelected, hasFocus, row, column, component);
            return component;
        }

        protected void applyCustomRendering(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column, Component component) {
            ResourceProductionTableModel model = getResourceProductionTableModel();
            // Column is a view index, converted here to the model index; row is converted to a
            // model row for the model lookups.
            int columnViewIndex = table.getColumnModel().getColumn(column).getModelIndex();
            int modelRow = (table == productionTable) ? getModelIndex(row) : row;
            // Locked styling runs before conflict styling. An unselected locked row in conflict
            // therefore shows red text on gray in model columns 0 and 1, and white on gray
            // elsewhere.
            highlightLockedFamilyMember(columnViewIndex, model, modelRow, component, isSelected);
            highlightScheduleConflict(columnViewIndex, model, modelRow, component, isSelected);
            // The border is cleared on each other cell because the component is reused from cell
            // to cell. dragOverRow is a view row, as returned by rowAtPoint.
            if (row == dragOverRow && component instanceof JComponent) {            
                ((JComponent)component).setBorder(new LineBorder(CmsUIDefaults.getTableDragAndDropOverBorderColor(), 1));
            } else {
                ((JComponent)component).setBorder(null);
            }
        }
       
    }

    /**
     * Draws a centred checkbox inside a panel that gets the base cell style. A null or non-Boolean
     * value shows unchecked.
     */
    class ResourceProductionBooleanRenderer extends ResourceProductionRenderer {
        private CmsCheckBox checkBox = new CmsCheckBox();
        private CmsPanel panel;

        ResourceProductionBooleanRenderer() {
            super();
            checkBox.setHorizontalAlignment(SwingConstants.CENTER);
            checkBox.setOpaque(false);
            panel = new CmsPanel(new BorderLayout());
            panel.add(checkBox, BorderLayout.CENTER);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

            CmsTableCellRenderer.setCellStyle(row, isSelected, panel);
            boolean selected = false;
            if (value != null) {
                if (value instanceof Boolean) {
                    selected = ((Boolean) value).booleanValue();
                }
            }
            checkBox.setSelected(selected);

            // The panel, not the checkbox, receives the locked, conflict and drop styling.
            applyCustomRendering(table, value, isSelected, hasFocus, row, column, panel);
            return panel;
        }
    }

    /**
     * Lets a DoubleDocumentTableCellRenderer format the value, then applies the shared styling to
     * the component it returns.
     */
    class ResourceProductionDoubleDocumentRenderer extends ResourceProductionRenderer {

        DoubleDocumentTableCellRenderer doubleDocumentRenderer;

        public ResourceProductionDoubleDocumentRenderer(DoubleDocument doubleDocument) {
            doubleDocumentRenderer = new DoubleDocumentTableCellRenderer(doubleDocument);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            Component component = doubleDocumentRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            applyCustomRendering(table, value, isSelected, hasFocus, row, column, component);
            return component;

        }        
    }

    /**
     * When installed at construction in reschedule mode, the table has no sorter, so the row
     * numbers this handler exchanges are model rows.
     */
    class ProductionTableTransferHandler extends ResourceProductionViewDropHandler {

        CmsTable table;

        ProductionTableTransferHandler(ResourceProductionDockingDesktop desktop, CmsTable table) {
            super(desktop);
            this.table = table;
            // Adds the planned-productions flavor to the flavors inherited from the drop handler.
            dropDataFlavors.add( ResourceProductionTableModel.PLANNED_PRODUCTIONS_DATA_FLAVOR );
        }

        public boolean canImport( TransferSupport info ) {
            boolean canImport = super.canImport( info );
            if ( info.getTransferable().isDataFlavorSupported( ResourceProductionTableModel.PLANNED_PRODUCTIONS_DATA_FLAVOR ) && canImport &&
                 info.getComponent() instanceof JTable) {
                 JTable table = (JTable)info.getComponent();
                 // The extra checks apply only to drags over this dockable's own table. A row is
                 // highlighted and accepted only when it holds a RepetitiveProduction. Other
                 // targets keep the base result, and unsupported drags clear the highlight.
                 if ( table.getModel() == productionModel) {
                     // Only allow a drop on a row that is a Repetitive Production
                     int rowForCell = table.rowAtPoint(info.getDropLocation().getDropPoint());
                     if ( productionModel.getRow(rowForCell) instanceof RepetitiveProduction) {
                         setDragOverRow(table.rowAtPoint(info.getDropLocation().getDropPoint()));
                     } else {
                         canImport = false;
                         setDragOverRow(-1);
                     }
                 }
            } else {
                setDragOverRow(-1);
            }
            return canImport;
        }

        @Override
        public boolean importData(TransferHandler.TransferSupport info) {
            // Resets the cursor and clears the highlight before anything else, whatever the
            // outcome.
            info.getComponent().setCursor( Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR) );
            setDragOverRow(-1);
            Object o = getTransferableObject( info, ResourceProductionTableModel.PLANNED_PRODUCTIONS_DATA_FLAVOR );
            // The payload is the int array built in createTransferable. A null payload falls
            // through to the base handler.
            if ( o != null) {
                int[] dragRows = (int[]) o;

                JTable.DropLocation dropLocation = (JTable.DropLocation) info.getDropLocation();
                int row = dropLocation.getRow();

                // The drop row must hold a PlannedProduction; otherwise the drop is logged and
                // refused.
                WhiteBoardEntry toEntry = productionModel.getRow(row);
                if ( !( toEntry instanceof PlannedProduction ) ) {
                    logger.error("Reschedule and Re-queue toEntry must be a PlannedProduction.  Instead we got: " + toEntry);
                    return false;
                }
                // All selected entries must be Repetitive Production to be schedulable for reschedule and re-queue
                PlannedProductions entries = new PlannedProductions();
                // Dragged rows that are not repetitive productions are skipped with a debug
                // message, so the task receives only repetitive productions.
                for (int selectedRow : dragRows) {
                    WhiteBoardEntry entry = productionModel.getRow(selectedRow);
                    if ( entry instanceof RepetitiveProduction ) {
                        entries.addPlannedProduction((PlannedProduction)entry);
                    } else {
                        logger.debug("Only RepetitiveProductions can be selected for reschedule and re-queue");
                    }
                }

                repetitiveTask.rescheduleAndRequeue(ResourceDockable.this, (PlannedProduction)toEntry, entries, dropLocation.getDropPoint(), info.getComponent());

                return true;
            }
            return super.importData(info);
        }

        @Override
        protected Transferable createTransferable( JComponent c ) {
            assert c == table;
            ArrayList<Integer> list = new ArrayList<Integer>();
            int[] selectedRow = table.getSelectedRows();
            ResourceProductionTableModel model = (ResourceProductionTableModel) table.getModel();
            WhiteBoardEntry entry;
            for (int row : selectedRow) {
                // Only allow PlannedProductions to be selected for Reschedule and Re-queue drag
                entry = model.getRow( row );
                if ( entry instanceof PlannedProduction) {
                    list.add( row );
                }
            }
            if ( list.size() == 0) {
                return null;
            }
            selectedRow = new int[ list.size() ];
            for ( int i=0; i<list.size(); i++ ) {
                selectedRow[i] =  list.get(i);
            }

            return new DataHandler(selectedRow,ResourceProductionTableModel.PLANNED_PRODUCTIONS_DATA_FLAVOR.getMimeType());

        }

        public int getSourceActions(JComponent c) {
            return MOVE;
        }

        @Override
        protected void exportDone(JComponent source, Transferable data, int action) {
            // Puts the cursor back once the drag ends in any way.
            source.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    /**
     * Repaints the whole table so that both the previously highlighted row and the new one are
     * redrawn.
     */
    private void setDragOverRow(int row) {
        dragOverRow = row;

        // Trigger the cells to re-render
        productionTable.repaint();
    }
}
