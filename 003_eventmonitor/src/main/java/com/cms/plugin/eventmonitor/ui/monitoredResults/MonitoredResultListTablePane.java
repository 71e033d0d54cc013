package com.cms.plugin.eventmonitor.ui.monitoredResults;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.ui.component.CmsScrollPane;
import com.cms.common.ui.component.CmsTableSelectionListener;
import com.cms.common.ui.component.treetable.CmsTreeTable;
import com.cms.common.ui.preferences.TablePreferences;
import com.cms.common.ui.preferences.UIPreferencesManager;
import com.cms.plugin.eventmonitor.models.monitoredResults.MonitoredResultList;
import com.cms.plugin.eventmonitor.models.monitoredResults.MonitoredResultNode;
import com.cms.plugin.eventmonitor.models.monitoredResults.MonitoredResultTreeTableModel;

import java.awt.Cursor;

import javax.swing.SwingUtilities;
import javax.swing.table.TableColumnModel;

/**
 * Creates a table that displays a list of monitored results.
 * <br/>
 * The column widths, order and filter of the table are kept in the UI preferences.
 */
public class MonitoredResultListTablePane extends CmsScrollPane implements CmsDataModelWrapper {

    /**
     * CmsTreeTable that displays the monitored results.
     */
    private CmsTreeTable treeTable;

    /**
     * Model used by the treeTable to populate the rows in the table.
     */
    private MonitoredResultTreeTableModel tableModel;

    /**
     * User selected MonitoredResult within the list of MonitoredResults.
     */
    private MonitoredResultNode selectedNode;

    /**
     * The list of results to display.
     */
    private MonitoredResultList dataModel;

    /**
     * MonitoredResultListTablePane constructor.
     */
    public MonitoredResultListTablePane() {
        // call the super constructor
        super(20, 30);

        // initialize instance variables
        tableModel = new MonitoredResultTreeTableModel();
        // The tree table and its model are created once and kept for the pane's lifetime;
        // setDataModel only swaps the data behind the model.
        treeTable = new CmsTreeTable(tableModel);

        // do all of the other settings needed for the pane
        treeTable.setPreferredScrollableViewportRows(20);
        treeTable.enableSelectionListener(true);
        setViewportView(treeTable);

        // set the name on the header
        treeTable.getTableHeader().setName("MonitoredResultListTablePane.TableHeader");

        // set the column widths
        TableColumnModel columnModel = treeTable.getColumnModel();
        // Defaults are applied first so that the saved preferences loaded below can override them.
        for (int i = 0; i < tableModel.getColumnCount(); i++) {
            columnModel.getColumn(i).setWidth(tableModel.getDefaultColumnWidth(i));
            columnModel.getColumn(i).setPreferredWidth(tableModel.getDefaultColumnWidth(i));
        }

        // register the table with the UI preference manager
        UIPreferencesManager.addComponent("EVENT_MONITOR", treeTable);

        // configure preferences that will be used to keep track of set up and
        // presentation
        TablePreferences uiPreferences = (TablePreferences)treeTable.getUIPreferences();
        uiPreferences.setWidthPreferenceKey("monitoredResultList_width");
        uiPreferences.setOrderPreferenceKey("monitoredResultList_order");
        // This key is spelled "monitorResultList" while the width and order keys use
        // "monitoredResultList"; changing any key loses the values already saved under it.
        uiPreferences.setFilterPreferenceKey("monitorResultList_filter");
        uiPreferences.setClassForPreferences(getClass());
        // Loading must come after all keys and the preference class are set, because the load uses
        // them.
        uiPreferences.load();
    }

    /**
     * This method returns the tree table's model.
     *
     * @return tableModel MonitoredResultTreeTableModel
     */
    public MonitoredResultTreeTableModel getTableModel() {
        return tableModel;
    }

    /**
     * This method returns the selected tree table entry object.
     *
     * @return SelectedEntry MonitoredResultNode
     */
    public MonitoredResultNode getSelectedEntry() {
        Object selectedNode = treeTable.getSelectedNode();
        // A selection that is not a MonitoredResultNode gives null, and the cached selection is
        // refreshed on every call.
        if (selectedNode != null && selectedNode instanceof MonitoredResultNode) {
            this.selectedNode = (MonitoredResultNode)selectedNode;
        } else {
            this.selectedNode = null;
        }
        return this.selectedNode;
    }

    /**
     * Register the specified CmsTableSelectionListener to be notified when the user
     * selects an item in the table.
     *
     * @param acts CmsTableSelectionListener to add
     */
    public void addCmsTableSelectionListener(CmsTableSelectionListener acts) {
        treeTable.addSelectionListener(acts);
    }

    /**
     * Remove the specified CmsTableSelectionListener from the list of those to be
     * notified when the user selects an item.
     *
     * @param acts CmsTableSelectionListener to remove
     */
    public void removeCmsTableSelectionListener(CmsTableSelectionListener acts) {
        treeTable.removeSelectionListener(acts);
    }

    /**
     * Assigns the enable flag.
     *
     * @param enabled boolean
     */
    @Override
    public void setEnabled(final boolean enabled) {

        // Swing components should only be touched on the event dispatch thread; calls from other
        // threads are re-posted there and run again through this same method.
        if(SwingUtilities.isEventDispatchThread()) {
            // Disabling only stops selection events and shows the wait cursor; the superclass
            // enabled state is never changed here.
            treeTable.enableSelectionListener(enabled);
            setCursor(enabled ? Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR) :
                                Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    setEnabled(enabled);
                }
            });
        }
    }

    /**
     * Assigns the data model to the table.
     *
     * @param dataModel CmsDataModel of type MonitoredResultList.
     */
    public void setDataModel(CmsDataModel dataModel) {

        // Any other model type, or null, is ignored and leaves the current data model in place.
        if (dataModel instanceof MonitoredResultList) {
            // The listener is removed from the old model so it no longer triggers refreshes of
            // this pane.
            if (this.dataModel != null) {
                this.dataModel.removeDataModelListener(this);
            }

            this.dataModel = (MonitoredResultList)dataModel;
            this.dataModel.addDataModelListener(this);

            tableModel.setDataModel(dataModel);
            // Refreshes the pane at once, because attaching the listener does not report data
            // already in the new model.
            dataModelUpdated();
        }
    }

    /**
     * This method is called by the data model associated with this
     * object when the data model has been updated.
     */
    public void dataModelUpdated() {
        // The data model may notify from a worker thread, so the repaint is moved to the event
        // dispatch thread.
        if(SwingUtilities.isEventDispatchThread()) {
            treeTable.revalidate();
            revalidate();
            repaint();
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    dataModelUpdated();
                }
            });
        }
    }
}
