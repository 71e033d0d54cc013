package com.cms.plugin.lottracker.ui;

import com.cms.common.scheduler_refactored.ui.EmptyNumericRenderer;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsScrollPane;
import com.cms.common.ui.component.CmsTable;
import com.cms.common.ui.component.table.SortFilterTableModel;
import com.cms.common.ui.component.table.SortFilterTableModelFactory;
import com.cms.common.ui.preferences.TablePreferences;
import com.cms.common.ui.preferences.UIPreferencesManager;
import com.cms.plugin.lottracker.core.MasterEntry;
import com.cms.plugin.lottracker.models.EntrySelectionViewListener;
import com.cms.plugin.lottracker.models.ShippingDetailsTableModel;

import java.awt.BorderLayout;

import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * @class: ShippingViewPanel
 *<p>
 * A panel that displays the shipping information for a product.
 *<p>
 * CMS Java
 */
public class ShippingViewPanel extends CmsPanel
    implements EntrySelectionViewListener {

    /*////////////////////////////////////////////////////////////////////////
    //////                      Private Variables                         ///
    ////////////////////////////////////////////////////////////////////////*/

    /**
     * The table model that displays shipping details for a particular
     * product.
     */
    private ShippingDetailsTableModel tableModel;

    /**
     * The table view that corresponds to the table model.
     */
    private CmsTable table = new CmsTable();

    /**
     * The default column width
     */
    private static final int COLUMN_WIDTH = 140;

    /**
     * Sets the minimum width for each column
     */
    private static final int MIN_COLUMN_WIDTH = 80;

    /*////////////////////////////////////////////////////////////////////////
    //////                      Constructors                              ///
    ////////////////////////////////////////////////////////////////////////*/

    /**
     * Primary constructor.
     */
    public ShippingViewPanel() {
        // BorderLayout lets the scroll pane added in init() fill the whole panel through CENTER.
        this.setLayout(new BorderLayout());

        // Construct the content
        init();
    } // public ShippingViewPanel() {

    /*////////////////////////////////////////////////////////////////////////
    //////                      Private Methods                           ///
    ////////////////////////////////////////////////////////////////////////*/

    /**
     * Constructs the user interface.
     */
    private void init() {

        // Create the table model
        this.tableModel = new ShippingDetailsTableModel();
        // The table views the model through a sort/filter wrapper. The raw tableModel is still
        // kept because viewEntry and the column-class lookups go straight to it.
        SortFilterTableModel model =
            SortFilterTableModelFactory.create(this.tableModel);
        // This replaces the table made at field initialisation. Preferences, columns and the
        // scroll pane all use this instance, so it must be created before loadPreferences() runs.
        this.table = new CmsTable(model);

        // Load the preferences
        loadPreferences();

        // Create a scroll pane
        CmsScrollPane pane = new CmsScrollPane();
        pane.setViewportView(this.table);
        this.add(pane, BorderLayout.CENTER);
    } // private void init() {

    /**
     * Loads preferences for the table/panel.
     */
    private void loadPreferences() {

        // The keys and owning class must be set before load(), since load() reads the saved widths
        // and column order under them.
        TablePreferences uiPreferences =
            (TablePreferences) this.table.getUIPreferences(); 

        // Set the preference keys
        uiPreferences.setWidthPreferenceKey("shipping_table_width");
        uiPreferences.setOrderPreferenceKey("shipping_table_column_order");
        uiPreferences.setClassForPreferences(this.getClass());

        // Arrange the preferences
        UIPreferencesManager.addComponent("LOT_TRACKER", this.table);
        // Loading may reorder columns, so initColumns must run afterwards and resolve each column
        // through its model index.
        uiPreferences.load();

        // Determine if width preferences have been loaded, if not,
        // initialize accordingly
        boolean useDefaultWidths = true;
        // Default widths in initColumns are applied only while this flag stays true. The flag is
        // true when no column width preference is reported.
        if (uiPreferences.hasColumnWidthPreference())
            useDefaultWidths = false;

        // Now initialize the columns
        initColumns(useDefaultWidths);
    } // private void loadPreferences() {

    /**
     * Initializes the columns based upon the column model and provided
     * boolean that dictactes if column widths are saved. If needed, this
     * method will set a cell renderer for Integer, Long, and Double columns.
     *
     * @param useDefaultWidths Specifies if width preferences have not been saved
     */
    private void initColumns(boolean useDefaultWidths) {

        TableColumnModel columnModel = this.table.getColumnModel();
        for (int i = 0; i < columnModel.getColumnCount(); i++) {

            // Get the table column and the column class
            TableColumn column = columnModel.getColumn(i);
            // View position i can differ from the model position once a saved column order is
            // applied, so the class is looked up by model index.
            Class columnClass = this.tableModel.getColumnClass(
                column.getModelIndex());
            
            // Set the EmptyNumericRenderer for numeric columns.
            if (columnClass.equals(Integer.class) ||
                columnClass.equals(Long.class) ||
                columnClass.equals(Double.class)) {
                // Only columns that declare exactly Integer, Long or Double get this renderer.
                // Subclasses or other Number types keep the default renderer.
                column.setCellRenderer(new EmptyNumericRenderer());
            }
            
            // If these attributes were not loaded, set them to be the default
            if (useDefaultWidths) {
                // Set preferred size and min width
                column.setPreferredWidth(COLUMN_WIDTH);
                // Loaded widths are left alone. Only the defaults (140 preferred, 80 minimum) are
                // applied here.
                column.setMinWidth(MIN_COLUMN_WIDTH);
            }
            
            // Set resizable to true
            column.setResizable(true);
            
        } // for (int i = 0; i < columnModel.getColumnCount(); i++) {
    } // private void initColumns(boolean useDefaultWidths) {

    /*////////////////////////////////////////////////////////////////////////
    //////                      Business Methods                          ///
    ////////////////////////////////////////////////////////////////////////*/

    /**
     * View this particular MasterEntry in the table.
     *
     * @param me MasterEntry
     * @param show boolean true to show this entry's rows, false to hide
     *             them
     */
    @Override
    public void viewEntry(MasterEntry me, boolean show) {
        // The panel holds no entry state of its own. Each selection is passed straight to the
        // shipping table model, which refreshes the rows.
        this.tableModel.viewEntry(me, show);
    } // public void viewEntry(MasterEntry me, boolean show) {
} // public class ShippingViewPanel extends CmsPanel
