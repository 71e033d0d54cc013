/*
 * Builds a one-row toolbar for the shipping schedule and turns its selections into calls on every
 * registered ShippingSchedulerToolbarListener. The toolbar holds a sort selector with a direction
 * toggle, four search boxes (BOL, trailer, part, RAN) and a view filter. Each widget's Swing
 * listener calls one private fire method, and that method loops over the listener set. Registering
 * a listener at once pushes the current sort and view filter to it. setFilterPanelData clears all
 * four search models and broadcasts empty search strings, and the filter data it keeps decides
 * whether the RAN search can be enabled.
 */
package com.cms.plugin.shippingscheduler.ui;

import com.cms.common.ui.HeaderPanelLabel;
import com.cms.common.ui.HeaderPanelUpDownToggleButton;
import com.cms.common.ui.component.CmsComboBox;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.util.EDTRunner;
import com.cms.plugin.shippingscheduler.ShippingSchedulerTaskController;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashSet;
import java.util.ResourceBundle;

import javax.swing.ComboBoxModel;

public class ShippingSchedulerToolbar extends CmsPanel {

    /**
     * Shared by the two enums below, whose constants read their display text from it when each
     * enum is first loaded.
     */
    private static final ResourceBundle UI_TEXT = ShippingSchedulerTaskController.getBundle();
    private SortToolbar sortToolbar;
    private ItemListener sortByChangeListener;
    private SearchPanel findPartPanel;
    private SearchPanel findTrailerPanel;
    private SearchPanel findRANPanel;
    private SearchPanel findBOLPanel;
    private ActionListener filterViewActionListener;
    private ViewFilterToolBar viewFilterToolBar;


    /**
     * Last value passed to setFilterPanelData; while it is still null, setEnabled keeps the RAN
     * search disabled.
     */
    private ShippingSchedulerFilterPanel.FilterData filterData;
    /**
     * A HashSet, so a listener is stored once however often it is added, and the order in which
     * listeners are notified is not fixed.
     */
    private HashSet<ShippingSchedulerToolbarListener> toolbarListeners
            = new HashSet<ShippingSchedulerToolbarListener>();

    public ShippingSchedulerToolbar() {
        initGUI();
    }

    /**
     * Creates every child component and its Swing listener inside an EDTRunner action, then lays
     * them out on this panel; the panels must exist before the public setters, setEnabled or
     * addToolbarListener are called.
     */
    private void initGUI() {
        (new EDTRunner() {

            @Override
            public void action() {
                sortToolbar = new SortToolbar();
                sortByChangeListener = new ItemListener() {

                    @Override
                    public void itemStateChanged(ItemEvent itemEvent) {
                        // A combo box selection change produces a DESELECTED event for the old
                        // item and a SELECTED one for the new item; reacting only to SELECTED
                        // sends one notification per change, paired with the current direction
                        // from the toggle.
                        if (itemEvent.getStateChange() == ItemEvent.SELECTED) {
                            fireSortByChangedTo((SortBy) itemEvent.getItem(), sortToolbar.isAscendingOrder());
                        }

                    }
                };
                sortToolbar.addItemListener(sortByChangeListener);

                viewFilterToolBar = new ViewFilterToolBar();

                // An action listener rather than an item listener, so picking the same view filter
                // again still fires; the event source is cast back to the combo box to read the
                // chosen ViewFilter.
                filterViewActionListener = new ActionListener() {

                    @Override
                    public void actionPerformed(ActionEvent actionEvent) {
                        ViewFilter filter = (ViewFilter) ((CmsComboBox) actionEvent.getSource()).getSelectedItem();
                        fireFilterViewSelected(filter);

                    }
                };
                viewFilterToolBar.addActionListener(filterViewActionListener);

                findPartPanel = new SearchPanel(ShippingSchedulerTaskController.getUIText("findPart"), "ABCDEFGHIJKLMNOPQRST");
                // Each search panel forwards only newly selected items, as text, to its own fire
                // method; the trailer, BOL and RAN panels below repeat this pattern.
                findPartPanel.addItemListener(new ItemListener() {

                    @Override
                    public void itemStateChanged(ItemEvent itemEvent) {
                        if (itemEvent.getStateChange() == ItemEvent.SELECTED) {
                            fireFindPartChangedTo(itemEvent.getItem().toString());
                        }

                    }
                });

                findTrailerPanel = new SearchPanel(ShippingSchedulerTaskController.getUIText("findTrailer"), "ABCDEFGHIJ");
                findTrailerPanel.addItemListener(new ItemListener() {

                    @Override
                    public void itemStateChanged(ItemEvent itemEvent) {
                        if (itemEvent.getStateChange() == ItemEvent.SELECTED) {
                            fireFindTrailerChangedToTo(itemEvent.getItem().toString());
                        }

                    }
                });

                findBOLPanel = new SearchPanel(ShippingSchedulerTaskController.getUIText("findBOL"), "123456789");
                findBOLPanel.addItemListener(new ItemListener() {

                    @Override
                    public void itemStateChanged(ItemEvent itemEvent) {
                        if (itemEvent.getStateChange() == ItemEvent.SELECTED) {
                            fireFindBOLChangedTo(itemEvent.getItem().toString());
                        }

                    }
                });

                findRANPanel = new SearchPanel(ShippingSchedulerTaskController.getUIText("findRAN"), "ABCDEFGHIJKLMNOPQRST");
                findRANPanel.addItemListener(new ItemListener() {

                    @Override
                    public void itemStateChanged(ItemEvent itemEvent) {
                        if (itemEvent.getStateChange() == ItemEvent.SELECTED) {
                            fireFindRANChangedTo(itemEvent.getItem().toString());
                        }
                    }
                });

                // Eleven columns: the odd ones hold the six widgets and the even ones are 10dlu
                // gaps, with one bottom-aligned row. From left to right: sort, BOL, trailer, part,
                // RAN, view filter.
                final FormLayout toolbarLayout =
                        new FormLayout("p, 10dlu, p, 10dlu, p, 10dlu, p, 10dlu, p, 10dlu, p", "bottom:p");
                PanelBuilder pb = new PanelBuilder(ShippingSchedulerToolbar.this, toolbarLayout);
                CellConstraints cc = new CellConstraints();
                pb.add(sortToolbar, cc.xy(1, 1));
                pb.add(findBOLPanel, cc.xy(3, 1));
                pb.add(findTrailerPanel, cc.xy(5, 1));
                pb.add(findPartPanel, cc.xy(7, 1));
                pb.add(findRANPanel, cc.xy(9, 1));
                pb.add(viewFilterToolBar, cc.xy(11, 1));
            }
        }).doAction();
    }

    /**
     * These four setters each hand a combo box model to one search panel; setFilterPanelData
     * empties all four again.
     */
    public void setFindPartDataModel(ComboBoxModel model) {
        findPartPanel.setDataModel(model);
    }

    public void setFindTrailerDataModel(ComboBoxModel model) {
        findTrailerPanel.setDataModel(model);
    }

    public void setFindBOLDataMode(ComboBoxModel model) {
        findBOLPanel.setDataModel(model);
    }

    public void setFindRANDataModel(ComboBoxModel model) {
        findRANPanel.setDataModel(model);
    }

    /**
     * Applies the flag to each child component rather than to this panel itself.
     */
    @Override
    public void setEnabled(final boolean enabled) {
        (new EDTRunner() {
            @Override
            public void action() {
                sortToolbar.setEnabled(enabled);
                findTrailerPanel.setEnabled(enabled);
                findBOLPanel.setEnabled(enabled);
                findPartPanel.setEnabled(enabled);
                // Precedence groups this as (enabled & filterData != null) && (schedule type
                // test), so a null filterData gives false before getScheduleType is reached.
                // Example: enabled true with a NON_RAN_BASED schedule type leaves only the RAN
                // search disabled.
                findRANPanel.setEnabled(enabled & (filterData != null)
                        && (filterData.getScheduleType() != ShippingSchedulerFilterPanel.ScheduleTypeFilter.NON_RAN_BASED));
                viewFilterToolBar.setEnabled(enabled);
            }
        }).doAction();


    }

    /**
     * Each fire method calls one listener method on every registered listener, on the caller's
     * thread.
     */
    private void fireSortByChangedTo(SortBy sortBy, boolean isAscendingOrder) {
        for (ShippingSchedulerToolbarListener toolbarListener : toolbarListeners) {
            toolbarListener.sortByChanged(sortBy, isAscendingOrder);
        }
    }

    private void fireFindPartChangedTo(String findPart) {
        for (ShippingSchedulerToolbarListener toolbarListener : toolbarListeners) {
            toolbarListener.findPartChanged(findPart);
        }
    }

    private void fireFindTrailerChangedToTo(String findTrailerID) {
        for (ShippingSchedulerToolbarListener toolbarListener : toolbarListeners) {
            toolbarListener.findTrailerIDChanged(findTrailerID);
        }
    }

    private void fireFindBOLChangedTo(String bol) {
        for (ShippingSchedulerToolbarListener toolbarListener : toolbarListeners) {
            toolbarListener.findBOLChanged(bol);
        }
    }

    private void fireFindRANChangedTo(String ran) {
        for (ShippingSchedulerToolbarListener toolbarListener : toolbarListeners) {
            toolbarListener.findRANChanged(ran);
        }
    }

    private void fireFilterViewSelected(ViewFilter filter) {
        for (ShippingSchedulerToolbarListener toolbarListener : toolbarListeners) {
            toolbarListener.viewFilterSelected(filter);
        }
    }

    /**
     * View filter choices; toString returns the bundle text that the combo box displays, and a
     * missing key makes getString throw while the enum initializes.
     */
    public enum ViewFilter {

        ALL(UI_TEXT.getString("all")), LOADED(UI_TEXT.getString("loaded")),
        IN_PROCESS(UI_TEXT.getString("inProcess")),
        SHIPPED_UNACKNOWLEDGED(
                UI_TEXT.getString("shipped-NotAcknowledged")),
        UNASSIGNED(UI_TEXT.getString("unassignedTrailerID"));

        private String textDescription;

        private ViewFilter(String textDescription) {
            this.textDescription = textDescription;
        }

        public String toString() {
            return textDescription;
        }
    }

    /**
     * Combo box from the component factory, starting on ALL so addToolbarListener can report a
     * filter straight away.
     */
    private class ViewFilterToolBar extends ComboBoxToolbar {

        public ViewFilterToolBar() {
            super(UI_TEXT.getString("filterView") + ":",
                    ShippingSchedulerComponentFactory.getFilterViewComboBox());
            comboBox.setSelectedItem(ViewFilter.ALL);
        }

        public ViewFilter getViewFilter() {
            return (ViewFilter) comboBox.getSelectedItem();
        }
    }

    /**
     * Sort keys; like ViewFilter, each constant shows its bundle text through toString.
     */
    public enum SortBy {

        PART_RAN(UI_TEXT.getString("partReferenceID")),
        TIME(UI_TEXT.getString("time")),
        SHIP_TO_DOCK_TIME(UI_TEXT.getString("shipToCustomerDock")),
        TIME_SHIP_TO_DOCK(UI_TEXT.getString("timeShipToCustomerDock"));

        private String textDescription;

        private SortBy(String textDescription) {
            this.textDescription = textDescription;
        }

        public String toString() {
            return textDescription;
        }
    }

    /**
     * Adds a direction toggle to the right of the sort combo box.
     */
    private class SortToolbar extends ComboBoxToolbar {

        /**
         * Assigned inside initGUI, which the superclass constructor calls before this class's
         * field initializers run; because the field has no initializer, that assignment survives,
         * whereas giving it one, even = null, would erase the button reference.
         */
        private HeaderPanelUpDownToggleButton btnDirection;

        public SortToolbar() {
            super(UI_TEXT.getString("sortBy") + ":", ShippingSchedulerComponentFactory.getSortByComboBox());

        }

        @Override
        public void setEnabled(boolean enabled) {
            super.setEnabled(enabled);
            btnDirection.setEnabled(enabled);
        }

        public SortBy getSortBy() {
            return (SortBy) comboBox.getSelectedItem();
        }

        /**
         * An unselected toggle means ascending and a selected one means descending.
         */
        public boolean isAscendingOrder() {
            return !btnDirection.isSelected();
        }

        /**
         * Called from the superclass constructor; widens the combo column to grow and adds a 1dlu
         * gap before column 5, which holds the toggle.
         */
        @Override
        protected FormLayout getFormLayout() {
            return new FormLayout("p,3dlu,fill:p:grow, 1dlu, p", "p");
        }

        @Override
        protected void initGUI(String label) {
            super.initGUI(label);

            btnDirection = new HeaderPanelUpDownToggleButton();
            btnDirection.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent actionEvent) {
                    // Clicking the toggle resends the current sort key with the new direction, so
                    // listeners re-sort without any new combo selection.
                    fireSortByChangedTo(getSortBy(), isAscendingOrder());

                }
            });
            builder.add(btnDirection, cc.xy(5, 1));
        }
    }

    /**
     * Label and combo box pair. Subclasses change the layout through getFormLayout and add cells
     * in initGUI, and both run during construction, before subclass field initializers.
     */
    private class ComboBoxToolbar extends CmsPanel {

        protected CmsComboBox comboBox;
        protected PanelBuilder builder;
        protected CellConstraints cc;

        public ComboBoxToolbar(String label, CmsComboBox comboBox) {
            this.comboBox = comboBox;
            initGUI(label);
        }

        protected void initGUI(String label) {
            comboBox.forceStandardSelection(true);
            builder = new PanelBuilder(this, getFormLayout());
            cc = new CellConstraints();
            builder.add(new HeaderPanelLabel(label), cc.xy(1, 1));
            builder.add(comboBox, cc.xy(3, 1));
        }

        protected FormLayout getFormLayout() {
            return new FormLayout("p,3dlu,p", "p");
        }

        /**
         * Enables only the combo box; the label and the panel itself are left as they are.
         */
        @Override
        public void setEnabled(boolean enabled) {
            comboBox.setEnabled(enabled);
        }

        public void addItemListener(ItemListener itemListener) {
            comboBox.addItemListener(itemListener);
        }

        public void removeItemListener(ItemListener itemListener) {
            comboBox.removeItemListener(itemListener);
        }

        public void addActionListener(ActionListener actionListener) {
            comboBox.addActionListener(actionListener);
        }

        public void removeActionListener(ActionListener actionListener) {
            comboBox.removeActionListener(actionListener);
        }
    }

    /**
     * Sends the current sort and view filter to the new listener at once so it starts in step;
     * search texts are not sent. The listener gets these calls even if it was already registered.
     */
    public void addToolbarListener(ShippingSchedulerToolbarListener toolbarListener) {
        toolbarListeners.add(toolbarListener);
        toolbarListener.sortByChanged(sortToolbar.getSortBy(), sortToolbar.isAscendingOrder());
        toolbarListener.viewFilterSelected(viewFilterToolBar.getViewFilter());

    }

    public void removeToolbarListener(ShippingSchedulerToolbarListener toolbarListener) {
        toolbarListeners.remove(toolbarListener);
    }

    /**
     * Stores the data for the next setEnabled call, because the RAN search's enabled state is not
     * recomputed here. Then empties all four search models and tells listeners that each search is
     * now the empty string.
     */
    public void setFilterPanelData(ShippingSchedulerFilterPanel.FilterData filterData) {
        this.filterData = filterData;

        findTrailerPanel.clearDataModel();
        findBOLPanel.clearDataModel();
        findPartPanel.clearDataModel();
        findRANPanel.clearDataModel();
        fireFindTrailerChangedToTo("");
        fireFindBOLChangedTo("");
        fireFindPartChangedTo("");
        fireFindRANChangedTo("");
    }
}
