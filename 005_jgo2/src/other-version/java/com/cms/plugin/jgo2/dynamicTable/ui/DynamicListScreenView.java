/*
 * Base view for a dynamic list screen: a sortable, filterable table in a scroll pane, plus a
 * button bar holding a refresh button and the controller's actions. The constructor stores the
 * controller and the screen, then calls buildMainPanel, which subclasses override to add a header,
 * and then builds the button bar from listController.buildActions(screen). enableUI moves the
 * scroll pane, table, viewport, button bar and the view itself between the default and wait
 * cursors together. savePreferences stores table preferences under a key built from the screen's
 * record name, and getAdditionalRequestElements lets subclasses add values to data requests.
 */
package com.cms.plugin.jgo2.dynamicTable.ui;

import com.cms.common.ser.obj.CursorLocation;
import com.cms.common.ser.obj.DynamicListScreen;
import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.HeaderPanelButton;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsScrollPane;
import com.cms.common.ui.component.CmsTable;
import com.cms.common.ui.component.table.SortFilterTableModel;
import com.cms.common.ui.component.table.SortFilterTableModelFactory;
import com.cms.common.ui.preferences.UIPreferencesManager;
import com.cms.common.ui.preferences.UIPrefs;
import com.cms.common.ui.util.EDTRunner;
import com.cms.plugin.jgo2.JGo2TaskController;
import com.cms.plugin.jgo2.dynamicTable.DynamicListTaskController;
import com.cms.plugin.jgo2.ui.ScreenView;
import com.cms.xml.xmliface.SaxRepresentable;

import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DynamicListScreenView extends ScreenView {

    private static Logger logger = LogManager.getLogger(DynamicListScreenView.class);

    private DynamicListing dynamicTable;
    private ButtonBar buttonBar;
    protected CmsScrollPane tableScrollPane;
    private DynamicTableViewPort tableViewPort;
    private DynamicListTaskController listController;
    protected DynamicListScreen screen;
    private CmsButton refreshButton;
    protected ResourceBundle uiText = JGo2TaskController.getBundle();

    public DynamicListScreenView(DynamicListTaskController listController, DynamicListScreen screen) {
        super(listController.getMainController());
        // The controller and the screen must be set before build, because buildMainPanel and
        // buildActions both read them.
        this.setListController(listController);
        this.setScreen(screen);
        build(screen);
    }

    private void build(DynamicListScreen screen) {
        buildMainPanel();
        List<Action> commands = listController.buildActions(screen);
        buildButtonBar(commands);
    }

    /**
     * The default layout puts the scroll pane alone, filling all space inside 80-pixel insets;
     * subclasses that override buildMainPanel do not use it.
     */
    protected void layoutComponents() {
        setLayout(new GridBagLayout());
        add(tableScrollPane,
                new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                        new Insets(80, 80, 80, 80), 0, 0));
    }

    public void setScreen(DynamicListScreen screen) {
        this.screen = screen;
    }

    public DynamicListScreen getScreen() {
        return this.screen;
    }

    protected void buildDynamicTable() {
        // Wraps the controller's table model in a sort/filter model with filtering on; the table
        // asks for 20 visible rows and allows one selected row.
        SortFilterTableModel sortFilterModel =
                SortFilterTableModelFactory.create(listController.getDynamicListingTableModel());
        sortFilterModel.setFilterEnabled(true);
        dynamicTable = new DynamicListing(sortFilterModel);
        dynamicTable.setPreferredScrollableViewportRows(20);
        dynamicTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Overridden only to log cursor changes before applying them.
        tableScrollPane = new CmsScrollPane() {
            @Override
            public void setCursor(Cursor cursor) {
                if (logger.isDebugEnabled()) {
                    logger.debug("DynamicListScreenView.tableScrollPane.setCursor(Cursor) cursor=" + cursor);
                }
                super.setCursor(cursor);
            }
        };
        // The custom viewport drops ordinary setCursor calls, so its cursor changes only through
        // enableCursor.
        tableViewPort = new DynamicTableViewPort();
        tableScrollPane.setViewport(tableViewPort);
        tableScrollPane.setViewportView(dynamicTable);
    }

    protected void buildMainPanel() {
        buildDynamicTable();
        layoutComponents();
    }

    @Override
    public JComponent getCommandBar() {
        return buttonBar;
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public List addToChangedList(List changedItems) {
        return null;
    }

    @Override
    public void setCursorLocation(CursorLocation aLocation) {
    }

    @Override
    public boolean isDataDirty() {
        return false;
    }

    private void buildButtonBar(List<Action> actions) {
        buttonBar = new ButtonBar(0);
        // The getter creates the refresh button if needed, so the field is non-null before it is
        // added first, ahead of the actions in their given order.
        getRefreshButton();
        buttonBar.addButton(refreshButton);
        for (Action a : actions) {
            buttonBar.addButton(new HeaderPanelButton(a));
        }
        // build() is called only after every button has been added.
        buttonBar.build();
    }

    /**
     * Table whose setLife methods only log, so calls reaching them change nothing; enableUI
     * reaches CmsTable's own setLife through super.
     */
    private class DynamicListing extends CmsTable {

        public DynamicListing(SortFilterTableModel model) {
            super(model);
        }

        public void setLife(int i) {
            if (logger.isDebugEnabled()) {
                logger.debug("DynamicListing.setLife(int) is invoked. life=" + i);
            }
        }

        @Override
        public void setLife(Cursor cursor, int life) {
            if (logger.isDebugEnabled()) {
                logger.debug("DynamicListing.setLife(int) is invoked. cursor=" + cursor + " life=" + life);
            }
        }

        public void enableUI(boolean enabled) {
            if (logger.isDebugEnabled()) {
                logger.debug("DynamicListing.enableUI(boolean) is invoked. enabled=" + enabled);
            }
            if (enabled) {
                // When enabled it passes UIPrefs.getCursor(2) with 2; when disabled,
                // UIPrefs.getCursor(1) with 1.
                super.setLife(UIPrefs.getCursor(2), 2);
            } else {
                super.setLife(UIPrefs.getCursor(1), 1);
            }
        }

        @Override
        public void setCursor(Cursor cursor) {
            if (logger.isDebugEnabled()) {
                logger.debug("DynamicListing.setCursor(Cursor) is invoked. cursor=" + cursor);
            }
            super.setCursor(cursor);
        }
    }

    /**
     * Viewport whose cursor can be set only through enableCursor, which calls super.setCursor to
     * get past the ignored override.
     */
    private class DynamicTableViewPort extends JViewport {

        @Override
        public void setCursor(Cursor cursor) {
            if (logger.isDebugEnabled()) {
                logger.debug("DynamicTableViewPort.setCursor(Cursor) is ignored.");
            }
        }

        public void enableCursor(boolean enabled) {
            if (logger.isDebugEnabled()) {
                logger.debug("DynamicListScreenView.enabled(boolean) is invoked. enabled=" + enabled);
            }
            if (enabled) {
                super.setCursor(UIPrefs.getDefaultCursor());
            } else {
                super.setCursor(UIPrefs.getWaitCursor());
            }
        }
    }

    public void enableUI(final boolean enabled) {
        // All changes go inside an EDTRunner's action, since Swing components are meant to be
        // changed on the event dispatch thread.
        new EDTRunner() {

            public void action() {
                if (logger.isDebugEnabled()) {
                    logger.debug("DynamicListScreenView.enableUI(boolean) is invoked. enabled=" + enabled);
                }
                // One flag drives every part; false, for example, puts the wait cursor on the
                // scroll pane, button bar, viewport and view, and disables the button bar.
                tableScrollPane.setCursor(enabled ? UIPrefs.getDefaultCursor() : UIPrefs.getWaitCursor());
                buttonBar.setEnabled(enabled);
                buttonBar.setCursor(enabled ? UIPrefs.getDefaultCursor() : UIPrefs.getWaitCursor());
                dynamicTable.enableUI(enabled);
                tableViewPort.enableCursor(enabled);
                DynamicListScreenView.this.setCursor(enabled ? UIPrefs.getDefaultCursor() : UIPrefs.getWaitCursor());
            }
        }.doAction();
    }

    @Override
    public void setCursor(Cursor cursor) {
        if (logger.isDebugEnabled()) {
            logger.debug("DynamicListScreenView.setCursor(Cursor) is invoked. cursor=" + cursor);
        }
        super.setCursor(cursor);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.cms.plugin.jgo2.ui.ScreenView#savePreferences()
     */
    @Override
    public void savePreferences() {
        saveTablePreferencesIfNeeded();
    }

    private void saveTablePreferencesIfNeeded() {
        // Preferences are saved only when the table model reports at least one column.
        if (getDynamicListing().getModel().getColumnCount() != 0) {
            UIPreferencesManager.savePreferences(getUIPreferenceKey());
        }
    }

    public String getUIPreferenceKey() {
        // The prefix is lower-cased and the record name appended unchanged; a record name ORDERS,
        // for example, gives dynamic_tbl_viewORDERS.
        String preferencePrefix = "DYNAMIC_TBL_VIEW";
        String recordName = getScreen().getDdsInformation().getRecordName();
        return preferencePrefix.toLowerCase() + recordName;
    }

    /**
     * @return the listController
     */
    public DynamicListTaskController getListController() {
        return listController;
    }

    /**
     * @param listController the listController to set
     */
    public void setListController(DynamicListTaskController listController) {
        this.listController = listController;
    }

    /**
     * Created on the first call and reused afterwards, so each view keeps a single refresh button.
     */
    public CmsButton getRefreshButton() {
        if (refreshButton == null) {
            refreshButton = new HeaderPanelButton();
        }
        return this.refreshButton;
    }

    public CmsTable getDynamicListing() {
        return dynamicTable;
    }

    /**
     * Returns a new empty list on each call; subclasses override it to send extra elements, as the
     * days-to-look-back view does.
     */
    public ArrayList<SaxRepresentable> getAdditionalRequestElements() {
        return new ArrayList<SaxRepresentable>();
    }
}
