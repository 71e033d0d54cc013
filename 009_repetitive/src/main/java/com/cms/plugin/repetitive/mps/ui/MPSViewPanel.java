/*
 * Shows an MPSData model as stacked table sections: a resource summary followed by one section per
 * resource in the top half of a vertical split pane, and item sections in the bottom half, with
 * period header rows above each half and one scroll control row below. setDataModel registers this
 * panel as the model's listener and calls buildView, which rebuilds the headers and sections
 * inside an EDTRunner action. It then gives every section the scroll control's horizontal range
 * model, so all tables scroll sideways together. A preferences listener, detached during each
 * rebuild, copies recomputed header column widths onto every section.
 */
package com.cms.plugin.repetitive.mps.ui;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsScrollPane;
import com.cms.common.ui.component.CmsSplitPane;
import com.cms.common.ui.component.CmsTable;
import com.cms.common.ui.util.EDTRunner;
import com.cms.plugin.repetitive.RepetitiveTaskController;
import com.cms.plugin.repetitive.mps.models.MPSBucketNotFound;
import com.cms.plugin.repetitive.mps.models.MPSData;
import com.cms.plugin.repetitive.mps.models.MPSPeriodColumnNamesTableModel;
import com.cms.plugin.repetitive.mps.models.MPSTableData;
import com.cms.plugin.repetitive.mps.models.MPSTableModel;
import com.cms.plugin.repetitive.mps.models.Period;
import com.cms.plugin.repetitive.mps.models.Resource;
import com.cms.plugin.repetitive.mps.models.item.DemandTableRow;
import com.cms.plugin.repetitive.mps.models.item.MPSItem;
import com.cms.plugin.repetitive.mps.models.item.NetBalanceTableRow;
import com.cms.plugin.repetitive.mps.models.item.PossibleIncreaseTableRow;
import com.cms.plugin.repetitive.mps.models.item.ReceiptsTableRow;
import com.cms.plugin.repetitive.mps.models.item.ScheduleBucket;
import com.cms.plugin.repetitive.mps.models.utilization.AvailableHoursTableRow;
import com.cms.plugin.repetitive.mps.models.utilization.ConsumedHoursTableRow;
import com.cms.plugin.repetitive.mps.models.utilization.RemainingHoursTableRow;
import com.cms.plugin.repetitive.mps.models.utilization.ResourceSummaryUtilizationBucket;
import com.cms.plugin.repetitive.mps.models.utilization.ResourceUtilizationBucket;
import com.cms.plugin.repetitive.mps.models.utilization.ResourceUtilizationEntry;
import com.cms.plugin.repetitive.mps.models.utilization.TotalDemandTableRow;
import com.cms.plugin.repetitive.mps.models.utilization.TotalNetBalanceTableRow;
import com.cms.plugin.repetitive.mps.models.utilization.TotalProductionTableRow;
import com.cms.plugin.repetitive.mps.models.utilization.UtilizationBucket;
import com.cms.plugin.repetitive.mps.models.utilization.UtilizationBuckets;
import com.cms.plugin.repetitive.mps.preferences.MPSViewPreferencesPanel;
import com.cms.plugin.repetitive.mps.ui.columngroup.TableColumnGroupTableModel;
import com.cms.plugin.repetitive.ui.preferences.RepetitivePreferencePanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.BoundedRangeModel;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JSplitPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Based on data that will be managed by CMS's plug-in model. 
 * This panel will be listening to data changes and updating the GUI accordingly.
 */
public class MPSViewPanel extends CmsPanel implements CmsDataModelWrapper 
{
   	public final static boolean ENABLE_MPS_VIEW = false;
    private RepetitivePreferencePanel repetitivePreferencePanel;
    private MPSData dataModel;

    private CmsPanel resourcesPanel;
    private ResourceBundle uiText = RepetitiveTaskController.getBundle();
    private CmsPanel scrollBarPanel;
    private CmsPanel topHeaderPanel;
    private CmsPanel botHeaderPanel;
    /**
     * Resource sections currently shown, in display order; rebuilt by buildResourcesPanel and
     * walked whenever column widths or scroll models change.
     */
    private ArrayList<EntryPanel> resourcePanels = new ArrayList<EntryPanel>();
    /**
     * Item sections currently shown; each one carries itemPanelSelectionListener, which
     * buildItemsPanel removes before the list is cleared.
     */
    private ArrayList<EntryPanel> itemPanels = new ArrayList<EntryPanel>();
    /**
     * These three are created in createScrollBarControlPanel, so they stay null until the first
     * buildView; adjustColumnWidths and synchScrollBars rely on them.
     */
    private EntryPanel scrollBarEntryPanel;
    private EntryPanel topHeaderEntryPanel;
    private EntryPanel botHeaderEntryPanel;
    private CmsPanel itemsPanel;
    /**
     * Filter applied by buildItemsPanel; with ALL, no item is skipped.
     */
    private MPSViewToolbar.ItemPanelFilterType itemFilterType = MPSViewToolbar.ItemPanelFilterType.ALL;
    private EntryPanelSelectionListener itemPanelSelectionListener;
    /**
     * Passed to filterDownTimeColumns on every buildView; it is false until hideDownTimeColumns
     * sets it.
     */
    private boolean shouldHideDownTimeColumns;
    /**
     * A single renderer shared by every section table, so its own preferences listener updates the
     * formatting of all sections at once.
     */
    private MPSTableValueRenderer mpsTableValueRenderer;
	private MPSViewPreferencesPanel.PreferencesChangedListener pclMPSView;
	private CmsScrollPane resourcesPanelScrollPane;
	private CmsScrollPane itemsPanelScrollPane;

	/**
	 * Group header model shared by the top and bottom header tables; it is replaced on every
	 * rebuild of the header panels.
	 */
	private TableColumnGroupTableModel groupHeaderTableModel;
    
    public MPSViewPanel(RepetitivePreferencePanel repetitivePreferencePanel) {
        super(new BorderLayout());
        this.repetitivePreferencePanel = repetitivePreferencePanel;
        
        // The minimum width counts characters: integer digits, plus decimal places, plus one for
        // the decimal point when there are decimals, raised to at least 5. For example, 7 digits
        // and 2 decimals give 7+2+1=10, while 3 digits and 0 decimals give 3, which becomes 5.
        // This listener is only registered by buildView, after the header panels exist.
        pclMPSView = new MPSViewPreferencesPanel.PreferencesChangedListener() {
            public void preferencesChanged(MPSViewPreferencesPanel.MPSViewPreferences preferences) {
            	// determine column width for display
            	int colWidth = preferences.getQuantityIntegerDigits() + preferences.getQuantityDecimalPlaces() + (preferences.getQuantityDecimalPlaces() > 0 ? 1 : 0);
            	if (colWidth < 5) {
            		colWidth = 5;
            	}
            	
                adjustColumnWidths(colWidth);
            }

        };
        mpsTableValueRenderer = new MPSTableValueRenderer(repetitivePreferencePanel);
        scrollBarPanel = new CmsPanel(new BorderLayout());
        topHeaderPanel = new CmsPanel(new BorderLayout());
        botHeaderPanel = new CmsPanel(new BorderLayout());
        
        add(scrollBarPanel, BorderLayout.SOUTH);
        // createSplitPane must run before the two setColumnHeaderView calls below because it
        // creates both scroll panes. The header panels start empty and are filled by
        // createScrollBarControlPanel.
        add(createSplitPane(), BorderLayout.CENTER);

        resourcesPanelScrollPane.setColumnHeaderView(topHeaderPanel);
        itemsPanelScrollPane.setColumnHeaderView(botHeaderPanel);
    }

    /**
     * Call when the view is discarded; it releases the renderer's preference listeners as well as
     * this panel's own.
     */
    public void cleanup() {
        if (mpsTableValueRenderer != null) {
            mpsTableValueRenderer.cleanupListeners();
        }
        if (pclMPSView != null) {
        	removePreferencesChangedListener();
        }
    }
    
    /**
     * Sets each period column of the top header table to the longer of its name length and
     * minimumWidth; a 7-character name with minimumWidth 10 gets 10. It feeds each resulting width
     * into the freshly reset group model, applies the group widths to both group header tables,
     * then copies the header's widths to the bottom header, the scroll control row and every
     * section. It needs createScrollBarControlPanel to have run first.
     */
    private void adjustColumnWidths(int minimumWidth) {
    	// set the width of the table header component
    	CmsTable headerTable = topHeaderEntryPanel.tableScrollPane.getTable();
        MPSPeriodColumnNamesTableModel pctm = (MPSPeriodColumnNamesTableModel) headerTable.getModel();
        TableColumnModel tcm = headerTable.getColumnModel();
        
        // reset group header column preferred widths before computing/updating new values
        this.groupHeaderTableModel.resetColumnGroupWidths();

        for (int i = 0; i < dataModel.getTableColumnsSize(); i++) {
        	// determine width
        	int colWidth = pctm.getColumnName(i).length();
        	if (colWidth > minimumWidth) {
        		// do nothing
        	}
        	else {
        		colWidth = minimumWidth;
        	}
        	
        	// set width
            headerTable.setTableColumnWidth(tcm.getColumn(i), colWidth, true);
        	
        	// compute group header preferred width
            Period col = pctm.getTableColumn(i);
            // The width is read back from the column model after setTableColumnWidth, so the group
            // model receives the width the header table actually set, not the raw character count.
            int preferredWidth = tcm.getColumn(i).getPreferredWidth();
            
            groupHeaderTableModel.adjustTableColumnGroupWidth(col, preferredWidth);
        }

    	TableColumnModel topGroupColumnModel, botGroupColumnModel;
    	
        // adjust group header tables column preferred widths
        topGroupColumnModel = ((TableHeadersMPSSectionScrollPane)topHeaderEntryPanel.tableScrollPane).getGroupColumnHeaderTable().getColumnModel();
        botGroupColumnModel = ((TableHeadersMPSSectionScrollPane)botHeaderEntryPanel.tableScrollPane).getGroupColumnHeaderTable().getColumnModel();
        // Both group header tables use the same group model, so they get identical widths. Setting
        // both the preferred and the current width makes the columns take the new size directly.
        for (int i = 0; i < topGroupColumnModel.getColumnCount(); i++) {
            int preferredWidth = groupHeaderTableModel.getPreferredWidth(i);
            topGroupColumnModel.getColumn(i).setPreferredWidth(preferredWidth);
            topGroupColumnModel.getColumn(i).setWidth(preferredWidth);
            botGroupColumnModel.getColumn(i).setPreferredWidth(preferredWidth);
            botGroupColumnModel.getColumn(i).setWidth(preferredWidth);
        }
        // Tells both group header tables that the shared model changed, so they refresh with the
        // new widths.
        groupHeaderTableModel.fireTableDataChanged();

        // set all table column widths to match that of the header table
        adjustEntryPanelColumnWidths(botHeaderEntryPanel, headerTable.getColumnModel());
        adjustEntryPanelColumnWidths(scrollBarEntryPanel, headerTable.getColumnModel());

        // adjust resource panel tables
        for (EntryPanel ep : resourcePanels) {
        	adjustEntryPanelColumnWidths(ep, headerTable.getColumnModel());
        }

        // adjust item panel tables
        for (EntryPanel ep : itemPanels) {
        	adjustEntryPanelColumnWidths(ep, headerTable.getColumnModel());
        }
    }

    /**
     * Copies widths column by column by index, so the target table must not have more columns than
     * the header table. It then fires a data change so the table redraws, using an MPSTableModel's
     * own dataModelUpdated when the model is one.
     */
    private void adjustEntryPanelColumnWidths(EntryPanel headerEntryPanel, TableColumnModel headerTableColumnModel) {
    	CmsTable table = headerEntryPanel.tableScrollPane.getTable();
        TableColumnModel tcm = table.getColumnModel();
        for (int i = 0; i < tcm.getColumnCount(); i++) {
        	tcm.getColumn(i).setPreferredWidth(headerTableColumnModel.getColumn(i).getPreferredWidth());
        	tcm.getColumn(i).setWidth(headerTableColumnModel.getColumn(i).getPreferredWidth());
        }
        
        TableModel model = table.getModel();
        if (model instanceof MPSTableModel) {
        	((MPSTableModel)model).dataModelUpdated();
        }
        else if (model instanceof AbstractTableModel) {
        	((AbstractTableModel)model).fireTableDataChanged();
        }
    }

    /**
     * Used together with addPreferencesChangedListener around each rebuild in buildView, so a
     * width change never runs against header panels that are only partly built.
     */
    private void removePreferencesChangedListener() {
    	repetitivePreferencePanel.removeMPSViewPreferencesChangedListener(pclMPSView);
    }
    
    private void addPreferencesChangedListener() {
        repetitivePreferencePanel.addMPSViewPreferencesChangedListener(pclMPSView);
    }

    /**
     * Both halves scroll only vertically; sideways scrolling comes from the shared range model of
     * the scroll control row, so neither pane shows a horizontal bar. A resize weight of 0.5
     * splits extra height evenly between resources and items.
     */
    private JSplitPane createSplitPane() {
        resourcesPanel = new CmsPanel();
        itemsPanel = new CmsPanel();
        resourcesPanel.setLayout(new BoxLayout(resourcesPanel, BoxLayout.Y_AXIS));
        itemsPanel.setLayout(new BoxLayout(itemsPanel, BoxLayout.Y_AXIS));

        resourcesPanelScrollPane = new CmsScrollPane(resourcesPanel, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        itemsPanelScrollPane = new CmsScrollPane(itemsPanel, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        CmsSplitPane splitPane = new CmsSplitPane(JSplitPane.VERTICAL_SPLIT);

        splitPane.setResizeWeight(0.5);
        splitPane.setTopComponent(resourcesPanelScrollPane);           
        splitPane.setBottomComponent(itemsPanelScrollPane);
        splitPane.setOneTouchExpandable(true);
        
        return splitPane;
    }

    /**
     * Rebuilds the group model from the model's period columns in order, then creates the scroll
     * control row and two header rows. All three share one MPSPeriodColumnNamesTableModel and both
     * headers share the group model, which is why adjustColumnWidths can change one model and
     * refresh both.
     */
    private void createScrollBarControlPanel() {
        // Old contents are cleared first because this runs on every buildView.
        this.scrollBarPanel.removeAll(); 
        this.topHeaderPanel.removeAll(); 
        this.botHeaderPanel.removeAll(); 

        groupHeaderTableModel = new TableColumnGroupTableModel();
        for (int i = 0; i < dataModel.getTableColumnsSize(); i++) {
        	groupHeaderTableModel.add(dataModel.getTableColumn(i));
        }
        
        MPSPeriodColumnNamesTableModel tableModel = new MPSPeriodColumnNamesTableModel(dataModel);
        ScrollControlMPSSectionScrollPane scrollControlScrollPane = new ScrollControlMPSSectionScrollPane(tableModel);

        scrollBarEntryPanel = new EntryPanel(new SectionInfoPanel(), scrollControlScrollPane);
        scrollBarPanel.add(scrollBarEntryPanel, BorderLayout.CENTER);

        TableHeadersMPSSectionScrollPane topHeaderScrollPane = new TableHeadersMPSSectionScrollPane(groupHeaderTableModel, tableModel);
        topHeaderEntryPanel = new EntryPanel(new SectionInfoPanel(), topHeaderScrollPane);
        topHeaderPanel.add(topHeaderEntryPanel, BorderLayout.CENTER);

        TableHeadersMPSSectionScrollPane botHeaderScrollPane = new TableHeadersMPSSectionScrollPane(groupHeaderTableModel, tableModel);
        botHeaderEntryPanel = new EntryPanel(new SectionInfoPanel(), botHeaderScrollPane);
        botHeaderPanel.add(botHeaderEntryPanel, BorderLayout.CENTER);
    }

    // implements CmsDataModelWrapper
    public void setDataModel(CmsDataModel dataModel) {
        // Models that are not MPSData are ignored. The panel detaches from the previous model
        // before attaching to the new one, so a replaced model stops notifying it. The two model
        // setup calls run before buildView, which reads the model's columns and entries.
        if (dataModel instanceof MPSData) {
            if (this.dataModel != null) {
                this.dataModel.removeDataModelListener(this);
            }

            this.dataModel = (MPSData) dataModel;
            this.dataModel.addDataModelListener(this);
            this.dataModel.inzRunTimeCals();
            this.dataModel.initDataListeners();
            
            buildView();
        }
    }

    /**
     * Full rebuild of headers, resource sections and item sections; used for a new model and for a
     * change to down-time column visibility.
     */
    private void buildView() {
        new EDTRunner() {
            public void action() {
        		removePreferencesChangedListener();
        		// Column filtering comes first because the headers and every section iterate the
        		// model's table columns.
        		dataModel.filterDownTimeColumns(shouldHideDownTimeColumns);
                
                createScrollBarControlPanel();          

                // rebuild resource panel
                buildResourcesPanel();
                // rebuild item panel
                buildItemsPanel();
                
                // Scroll models are bound only after all sections exist, because synchScrollBars
                // walks resourcePanels and itemPanels.
                synchScrollBars();
                
        		// Re-registered last so that a preference change only adjusts widths on the
        		// finished view.
        		addPreferencesChangedListener();
                
                revalidate();
            }
        }.doAction();
    }

    /**
     * Every section, both header rows included, gets the scroll control row's BoundedRangeModel,
     * so moving one scrolls all by the same amount.
     */
    private void synchScrollBars() {
        BoundedRangeModel brm = scrollBarEntryPanel.getHorizontalScrollBarModel();
        topHeaderEntryPanel.setHorizontalScrollBarModel(brm);
        botHeaderEntryPanel.setHorizontalScrollBarModel(brm);
        for (EntryPanel entryPanel : resourcePanels) {
            entryPanel.setHorizontalScrollBarModel(brm);
        }
        for (EntryPanel entryPanel : itemPanels) {
            entryPanel.setHorizontalScrollBarModel(brm);
        }
    	
    }
    
    public void setItemPanelSelectionListener(EntryPanelSelectionListener itemPanelSelectionListener) {
        this.itemPanelSelectionListener = itemPanelSelectionListener;
    }


    /**
     * Model change callback. It only repaints both section lists and does not rebuild sections, so
     * resources or items added to or removed from the model appear only after the next buildView.
     */
    public void dataModelUpdated() {
    	System.out.println("MPSViewPanel.dataModelUpdated()");
    	
        new EDTRunner() {
            public void action() {
            	resourcesPanel.repaint();
            	itemsPanel.repaint();
            }
        }.doAction();
    }

    /**
     * Clears the item's manual planned shipments, then fires a model change so listeners refresh.
     */
    public void resetManualPlannedShipments(MPSItem mpsItem) {
    	mpsItem.clearPlannedShipments();
        dataModel.fireDataChanged();
    }

    /**
     * The summary section is added only when at least one resource entry exists, and it always
     * comes first. It is built with a null resource, so missing periods get summary placeholder
     * buckets. Each section is followed by a 10-pixel spacer, and a trailing glue takes up
     * leftover height.
     */
    private void buildResourcesPanel() {
        resourcePanels.clear();
        resourcesPanel.removeAll();

        Iterator<ResourceUtilizationEntry> it = dataModel.getResourceCapacityIterator();
        
        if (it.hasNext()){
            EntryPanel entryPanel = buildResourceEntryPanel(new ResourceSummaryPanel(), null, dataModel.getResourceSummaryCapacityRecord().getUtilizationBuckets(), false);
            resourcePanels.add(entryPanel);
            resourcesPanel.add(entryPanel);
            resourcesPanel.add(Box.createRigidArea(new Dimension(0,10)));
        }

        while (it.hasNext()) {
            ResourceUtilizationEntry rce = it.next();
            UtilizationBuckets ubs = rce.getUtilizationBuckets();
            EntryPanel entryPanel = buildResourceEntryPanel(new ResourcePanel(rce.getResource()), rce.getResource(), ubs, false);
            resourcePanels.add(entryPanel);
            resourcesPanel.add(entryPanel);
            resourcesPanel.add(Box.createRigidArea(new Dimension(0,10)));
        }

        resourcesPanel.add(Box.createVerticalGlue());
    }

    /**
     * Builds six rows: total production, total demand, total net balance, available, consumed and
     * remaining hours. Each period column's bucket is added to every row, in column order. A
     * period that getShiftEntry cannot find gets a placeholder bucket, a ResourceUtilizationBucket
     * for a resource or a ResourceSummaryUtilizationBucket when resource is null, so every row has
     * one cell per header column. Both callers pass false for isDummyEntry.
     */
    private EntryPanel buildResourceEntryPanel(SectionInfoPanel resourceDetailPanel, Resource resource, UtilizationBuckets ubs, boolean isDummyEntry) {
        MPSTableData mptd = new MPSTableData();

        TotalProductionTableRow totalProductionTableRow = new TotalProductionTableRow();
        TotalDemandTableRow totalDemandTableRow = new TotalDemandTableRow();
        TotalNetBalanceTableRow totalNetBalanceTableRow = new TotalNetBalanceTableRow();
        AvailableHoursTableRow availableHoursTableRow = new AvailableHoursTableRow();
        ConsumedHoursTableRow consumedHoursTableRow = new ConsumedHoursTableRow();
        RemainingHoursTableRow availableHoursLeftTableRow = new RemainingHoursTableRow();
        
        for (int i = 0; i < dataModel.getTableColumnsSize(); i++) {
        	Period col = dataModel.getTableColumn(i);
            UtilizationBucket currentBucket = null;
            try {
                currentBucket = ubs.getShiftEntry(col);
            } catch (MPSBucketNotFound e) {
                if (resource != null) {
                    currentBucket = new ResourceUtilizationBucket(dataModel, col, true);
                } else {
                    currentBucket = new ResourceSummaryUtilizationBucket(dataModel, col, true);
                }
            }    
            // compute total row data
            totalProductionTableRow.addBucket(currentBucket);
            totalDemandTableRow.addBucket(currentBucket);
            totalNetBalanceTableRow.addBucket(currentBucket);
            availableHoursTableRow.addBucket(currentBucket);
            consumedHoursTableRow.addBucket(currentBucket);
            availableHoursLeftTableRow.addBucket(currentBucket);

        }
        mptd.add(totalProductionTableRow);
        mptd.add(totalDemandTableRow);
        mptd.add(totalNetBalanceTableRow);
        mptd.add(availableHoursTableRow);
        mptd.add(consumedHoursTableRow);
        mptd.add(availableHoursLeftTableRow);
        MPSTableModel tableModel = new MPSTableModel(mptd, isDummyEntry);
        MPSSectionScrollPane entryScrollPane = new MPSSectionScrollPane(tableModel, mpsTableValueRenderer);
        return new EntryPanel(resourceDetailPanel, entryScrollPane);
    }

    /**
     * Detaches the selection listener from the old sections before discarding them. It then builds
     * one section per item that passes the filter: SAFETY_STOCK_VIOLATIONS keeps only items with a
     * safety stock violation, STOCK_OUT_VIOLATIONS only items with a stock-out violation, and any
     * other value keeps every item.
     */
    private void buildItemsPanel() {
        for (EntryPanel entryPanel : itemPanels) {
            entryPanel.remove(itemPanelSelectionListener);
        }
        itemPanels.clear();
        itemsPanel.removeAll();

        Iterator<MPSItem> it = dataModel.getItemIterator();
        while (it.hasNext()) {
            MPSItem mpsItem = it.next();

            if ((itemFilterType == MPSViewToolbar.ItemPanelFilterType.SAFETY_STOCK_VIOLATIONS) && (!mpsItem.containsSafetyStockViolation())) {
                continue;
            } else if ((itemFilterType == MPSViewToolbar.ItemPanelFilterType.STOCK_OUT_VIOLATIONS) && (!mpsItem.containsStockOutViolation())) {
                continue;
            }

            // The demand, receipts and possible increase rows are built from the detail lists of
            // the item's past-due bucket; the per-period buckets are added after that, in column
            // order.
            ScheduleBucket scheduleBucket = mpsItem.getPastDue();
            final ItemPanel itemDetailPanel = new ItemPanel(mpsItem);

            MPSTableData mptd = new MPSTableData();

            DemandTableRow  demandTableRow = new DemandTableRow (scheduleBucket.getDemandDetails());
            ReceiptsTableRow receiptsTableRow = new ReceiptsTableRow(scheduleBucket.getReceiptDetails());
            PossibleIncreaseTableRow possibleIncreaseTableRow = new PossibleIncreaseTableRow(scheduleBucket.getPossibleIncreaseDetails());
            NetBalanceTableRow netBalanceTableRow = new NetBalanceTableRow();
            for (int i = 0; i < dataModel.getTableColumnsSize(); i++) {
                Period col = dataModel.getTableColumn(i);
                ScheduleBucket periodBucket = null;
                try {
                    // Buckets are looked up by the period's key. A missing period gets a
                    // placeholder ScheduleBucket so the item's columns stay aligned with the
                    // header.
                    periodBucket = mpsItem.getScheduleBucket(col.getKey());
                } catch (MPSBucketNotFound e) {
                    periodBucket = new ScheduleBucket(dataModel, mpsItem, col, true);
                    System.out.println("Dummy Period: " + col);
                }
                demandTableRow.addBucket(periodBucket);
                receiptsTableRow.addBucket(periodBucket);
                possibleIncreaseTableRow.addBucket(periodBucket);
                netBalanceTableRow.addBucket(periodBucket);
            }

            mptd.add(demandTableRow);
            mptd.add(receiptsTableRow);
            mptd.add(possibleIncreaseTableRow);
            mptd.add(netBalanceTableRow);
            
            MPSTableModel tableModel = new MPSTableModel(mptd, false);
            MPSSectionScrollPane entryScrollPane = new MPSSectionScrollPane(tableModel, mpsTableValueRenderer);
            
            final EntryPanel entryPanel = new EntryPanel(itemDetailPanel, entryScrollPane);
            // Registers the listener value current at build time. If setItemPanelSelectionListener
            // is called later, the existing sections keep the old listener until the next rebuild.
            entryPanel.add(itemPanelSelectionListener);
            itemPanels.add(entryPanel);

            // When the section's table changes size, the section is revalidated so its layout is
            // recomputed to fit.
            entryScrollPane.addTableComponentListener(new ComponentAdapter() {
                public void componentResized(ComponentEvent ce) {
                    entryPanel.revalidate();
                }
            });

            itemsPanel.add(entryPanel);
            itemsPanel.add(Box.createRigidArea(new Dimension(0,10)));
            // empty glue box taking up extra space
            itemsPanel.add(Box.createVerticalGlue());
        }
    }

    /**
     * Rebuilds only the item sections; resource sections and headers stay as they are.
     * synchScrollBars is rerun because the new item sections are not yet bound to the shared range
     * model.
     */
    public void filterItems(MPSViewToolbar.ItemPanelFilterType filterType) {
        this.itemFilterType = filterType;

        // rebuild item panel
        buildItemsPanel();     

        // make sure scrolling is lock on both scroll panes
        synchScrollBars();

        itemsPanel.revalidate();
        itemsPanel.repaint();
    }

	/**
	 * Needs a full rebuild, because the headers and every section depend on the filtered column
	 * set.
	 */
	public void hideDownTimeColumns(boolean shouldHideDownTimeColumns) {
        this.shouldHideDownTimeColumns = shouldHideDownTimeColumns;
        buildView();
    }

    /**
     * Returns false while no model has been set.
     */
    public boolean isDataModelDirty() {
        return (dataModel != null && dataModel.isDirty());
    }


    public MPSData getDataModel() {
        return dataModel;
    }
}
