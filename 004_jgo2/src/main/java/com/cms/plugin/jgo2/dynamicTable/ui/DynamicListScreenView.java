/*
 * Shows a dynamic list screen as one sortable, filterable, single-selection table inside a scroll
 * pane, with a button bar built from the task controller's actions. The constructor stores the
 * controller and screen, builds the table and its layout, then builds the button bar. enableUI
 * switches the cursors and enabled state of the table, viewport, button bar and the view together.
 * The custom viewport and table ignore ordinary cursor and life calls, so only enableUI changes
 * them. A cell renderer, installed on enable, paints cells flagged "revImg" in the reverse image
 * colours. Column layout is saved to preferences under a key built from the record name.
 */
package com.cms.plugin.jgo2.dynamicTable.ui;

import com.cms.common.ser.obj.CursorLocation;
import com.cms.common.ser.obj.DynamicListScreen;
import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.CmsUIDefaults;
import com.cms.common.ui.HeaderPanelButton;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsScrollPane;
import com.cms.common.ui.component.CmsTable;
import com.cms.common.ui.component.CmsTableCellRenderer;
import com.cms.common.ui.component.table.SortFilterTableModel;
import com.cms.common.ui.component.table.SortFilterTableModelFactory;
import com.cms.common.ui.preferences.UIPreferencesManager;
import com.cms.common.ui.preferences.UIPrefs;
import com.cms.common.ui.util.EDTRunner;
import com.cms.plugin.dynamicTable.model.model.Column;
import com.cms.plugin.jgo2.JGo2TaskController;
import com.cms.plugin.jgo2.dynamicTable.DynamicListTaskController;
import com.cms.plugin.jgo2.ui.ScreenView;
import com.cms.xml.xmliface.SaxRepresentable;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * This class is responsible for displaying a Dynamic Table.
 */

public class DynamicListScreenView extends ScreenView {

    private static Logger logger = LogManager.getLogger(DynamicListScreenView.class);

    private DynamicListing dynamicTable;
    private ButtonBar buttonBar;

    /**
     * Built in buildDynamicTable and placed in layoutComponents, so it must exist before layout
     * runs.
     */
    protected CmsScrollPane tableScrollPane;
    /**
     * Held separately because enableCursor is only on this subclass, not on the scroll pane's
     * viewport type.
     */
    private DynamicTableViewPort tableViewPort;
    private DynamicListTaskController listController;
    
    // Screen displayed by this view
    protected DynamicListScreen screen;
    

    private CmsButton refreshButton;
    
    protected ResourceBundle uiText;

    /**
     * Order matters: the controller is needed by buildDynamicTable and buildActions, and the
     * screen by buildButtonBar, so both are set before build runs.
     */
    public DynamicListScreenView(DynamicListTaskController listController, DynamicListScreen screen) {
        super(listController.getMainController());
        this.uiText = JGo2TaskController.getBundle();
        setListController(listController);
        setScreen(screen);
        build(screen);
    }

    /**
     * build
     */
    private void build(DynamicListScreen screen) {

        // build the main panel components
        buildMainPanel();

        // build the buttonbar
        buildButtonBar(listController.buildActions(screen));        
    }

    /**
     * layoutComponents
     */
    protected void layoutComponents() {
        /*------------------------------------------------------------------------
         *   Main Panel Layout
         *------------------------------------------------------------------------
         *        +---------------------------------------+
         *        |             scrollPane                |------Main Panel
         *        +---------------------------------------+
         *------------------------------------------------------------------------*/

        // * MAIN PANEL      
        setLayout( new GridBagLayout() );
        // A single cell with weights 1.0 and fill BOTH, so the scroll pane takes all free space
        // inside an 80 pixel margin on every side.
        add( tableScrollPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(80,80,80,80), 0, 0) );
    }

    /**
     * Set the screen displayed by this Dynamic Table.
     * @param screen the screen
     */
    public void setScreen(DynamicListScreen screen) {
        this.screen = screen;
    }

    /**
     * Return the current screen
     * @return DynamicListScreen
     */
    public DynamicListScreen getScreen() {
        return screen;
    }

    /**
     * buildDynamicTable
     */
    protected void buildDynamicTable() {

        // create the table model and table with sort and filter
        SortFilterTableModel model = SortFilterTableModelFactory.create(listController.getDynamicListingTableModel());
        // Filtering is switched on here. The renderer below relies on the table model being a
        // SortFilterTableModel to map view rows back to data rows.
        model.setFilterEnabled(true);
        this.dynamicTable = new DynamicListing(model);

        this.dynamicTable.setPreferredScrollableViewportRows(20);
        this.dynamicTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // Overridden only to log cursor changes, then applies them as usual.
        this.tableScrollPane = new CmsScrollPane() {
            @Override
            public void setCursor(java.awt.Cursor cursor) {
                if(logger.isDebugEnabled()) {
                    logger.debug("DynamicListScreenView.tableScrollPane.setCursor(Cursor) cursor="+ cursor);
                }
                super.setCursor(cursor);
            }
        };
        
        // The custom viewport is installed before the table is set as the view, so the table ends
        // up inside the viewport that ignores cursor calls.
        this.tableViewPort = new DynamicTableViewPort();
        this.tableScrollPane.setViewport(this.tableViewPort);
        this.tableScrollPane.setViewportView(this.dynamicTable);

    }

    /**
     * buildMainPanel - build all the main panel components
     */
    protected void buildMainPanel() {

        buildDynamicTable();
        layoutComponents();
    }

    /**
     * Get the components of the view
     *
     * @return The command bar component
     */
    public JComponent getCommandBar() {
        return buttonBar;
    }

    /**
     * Add to the list.  For this view its not applicable.
     *
     * @param list the list to add to
     * @return null
     */
    public List addToChangedList(List list) {  // DynamicListScreen is always in view mode.
        // Always returns null and ignores the given list, since the screen is only viewed, never
        // edited.
        return null;
    }

    /**
     * setCursorLocation
     * This is a dummy method. Actually does nothing. While navigating through GUI 
     * we do not have to remember cursor locations.
     *
     * @param cursorLocation The cursor location
     */
    public void setCursorLocation(CursorLocation cursorLocation){

    }


    /**
     * isDataDirty
     * This view is read-only, so the data is never dirty. This is included for
     * completeness and ScreenView would expect this method to be overridden.
     *
     * @return boolean always false
     */
    public boolean isDataDirty() {
        return false;

    }

    /**
     * buildButtonBar
     *
     * @param actions list of All Action objectss
     */
    private void buildButtonBar(List<Action> actions) {

        // The refresh button is added first when shown, so it sits before every controller action.
        buttonBar = new ButtonBar(0);
        
        // Shipping schedule screens do not show the refresh button
        if (!screen.isShippingScheduleDetailsScreen() && !screen.isShippingScheduleSummaryScreen()) {
            buttonBar.addButton(getRefreshButton());
        }

        // Buttons follow the order of the list returned by buildActions.
        for(Action action : actions) {
            buttonBar.addButton(new HeaderPanelButton(action));
        }        

        // build the ButtonBar for proper layout
        buttonBar.build();
    }

    public CmsTable getDynamicListing() {
        return dynamicTable;
    }

    /**
     * enableUI - enable/disable the UI Components
     * @param enable enables UI if true, disables if false
     */
    public void enableUI(boolean enable) {

        new EDTRunner() {
            public void action() {
                if(logger.isDebugEnabled()) {
                    logger.debug("DynamicListScreenView.enableUI(boolean) is invoked. enabled="+ enable);
                }

                // Every part gets the default cursor when enabled and the wait cursor when
                // disabled. The viewport is handled through enableCursor because its own setCursor
                // does nothing.
                tableScrollPane.setCursor( enable ? UIPrefs.getDefaultCursor() : UIPrefs.getWaitCursor() );

                buttonBar.setEnabled(enable);
                buttonBar.setCursor( enable ? UIPrefs.getDefaultCursor() : UIPrefs.getWaitCursor() );

                // Goes to the nested DynamicListing.enableUI, which sets the table's life and
                // cursor through CmsTable.
                dynamicTable.enableUI(enable);

                tableViewPort.enableCursor(enable);

                setCursor( enable ? UIPrefs.getDefaultCursor() : UIPrefs.getWaitCursor() );
                // The reverse image renderer is installed only on enable. Until the first
                // enableUI(true), the table uses whatever default renderer it already had.
                if(enable){
                     dynamicTable.setDefaultRenderer(Object.class, dynamicTableCellRenderer);
                }
            }
        }.doAction();
    }

    /**
     * Calls the base renderer first, then may override its colours for cells that are neither
     * selected nor in the selected row.
     */
    private CmsTableCellRenderer dynamicTableCellRenderer = new CmsTableCellRenderer() {
         @Override
         public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
             super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
             if (table.getSelectedRow() != row && !isSelected) {
                 SortFilterTableModel sftm = (SortFilterTableModel) table.getModel(); 
                 // The view row passes through the sort/filter model and the column through its
                 // model index, so sorting, filtering or column moves still find the right data.
                 // For example, if a filter hides the first five rows, view row 0 maps to model
                 // row 5.
                 int modelRow = sftm.modelIndex(row);
                 int modelColumn = table.getColumnModel().getColumn(column).getModelIndex();
                 Column c = listController.getDynamicListingTableModel().getDataModel().getMetaData().getColumns().get(modelColumn);
                 
                 // The cell's attribute is looked up by the column's tag name. A null attribute
                 // simply leaves the base colours.
                 String revAttr = listController.getDynamicListingTableModel().getDataModel().getRow(modelRow).getColumnDataAttr(c.getTagName());
                 if (revAttr !=null && revAttr.equals("revImg")) {
                     this.setBackground(CmsUIDefaults.getGridTableReverseImageBgColour());
                     this.setForeground(CmsUIDefaults.getGridTableReverseImageFgColour()); 
                 }
             }
         return this;
         }
    };
    
    
    @Override
    public void setCursor(Cursor cursor) {
        if(logger.isDebugEnabled()) logger.debug("DynamicListScreenView.setCursor(Cursor) is invoked. cursor="+ cursor);
        super.setCursor(cursor);
    }

    @Override
    public void savePreferences() {
        saveTablePreferencesIfNeeded();
    }

    private void saveTablePreferencesIfNeeded() {
        // Save current table column layout to Preferences
        if (getDynamicListing().getModel().getColumnCount() != 0){
            UIPreferencesManager.savePreferences( getUIPreferenceKey() );
        }
    }

    public String getUIPreferenceKey() {
        // The key is the lowercased prefix followed by the record name unchanged. For record
        // "OE150FM_MAINCTL" it is "dynamic_tbl_viewOE150FM_MAINCTL".
        return "DYNAMIC_TBL_VIEW".toLowerCase() + getScreen().getDdsInformation().getRecordName();
    }

    public DynamicListTaskController getListController() {
        return listController;
    }

    public void setListController(DynamicListTaskController listController) {
        this.listController = listController;
    }    

    public CmsButton getRefreshButton() {
        // Created on first use and then reused, so buildButtonBar and other callers get the same
        // button. It is built with no action attached.
        if(refreshButton == null){
            refreshButton = new HeaderPanelButton();
        }
        return refreshButton;
    }
    
    /**
     * Returns a new empty list on each call.
     */
    public ArrayList<SaxRepresentable> getAdditionalRequestElements(){
        return new ArrayList<SaxRepresentable>();
    }
    
    /**
     * Drops all setCursor calls, including ones Swing makes, so the viewport cursor changes only
     * through enableCursor.
     */
    private class DynamicTableViewPort extends JViewport {
        @Override
        public void setCursor(java.awt.Cursor cursor) {
            if(logger.isDebugEnabled()) logger.debug("DynamicTableViewPort.setCursor(Cursor) is ignored.");
        }
        public void enableCursor(boolean enable){
            if(logger.isDebugEnabled()) logger.debug("DynamicListScreenView.enabled(boolean) is invoked. enabled="+ enable);
            if(enable)
                super.setCursor(UIPrefs.getDefaultCursor());
            else
                super.setCursor(UIPrefs.getWaitCursor());
        }
    }   

    private class DynamicListing extends CmsTable {

        public DynamicListing(SortFilterTableModel model) {
            super(model);
        }

        /**
         * Only logs; the table's life is not changed by this call.
         */
        public void setLife(int lifeval) {
            if(logger.isDebugEnabled()) logger.debug("DynamicListing.setLife(int) is invoked. life="+ lifeval);
        }

        @Override
        public void setLife(Cursor cursor, int lifeval) {
            if(logger.isDebugEnabled()) logger.debug("DynamicListing.setLife(int) is invoked. cursor="+ cursor +" life="+ lifeval);
        }

        public void enableUI(boolean enable) {
            if(logger.isDebugEnabled()) logger.debug("DynamicListing.enableUI(boolean) is invoked. enabled="+ enable);
            // Passes the same number to UIPrefs.getCursor and to super.setLife: 2 when enabling
            // and 1 when disabling.
            if(enable)
                super.setLife(UIPrefs.getCursor(2), 2);
            else
                super.setLife(UIPrefs.getCursor(1), 1);
        }

        @Override
        public void setCursor(java.awt.Cursor cursor) {
            if(logger.isDebugEnabled()) logger.debug("DynamicListing.setCursor(Cursor) is invoked. cursor="+ cursor);
            super.setCursor(cursor);
        }  
    }

}
