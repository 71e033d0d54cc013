package com.cms.plugin.eventmonitor.ui.monitoredResults;

import com.cms.common.data.CodeValueDataModel;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsComboBox;
import com.cms.common.ui.component.CmsComboBoxModel;
import com.cms.common.ui.component.CmsDateControl;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.InsetPanel;
import com.cms.plugin.eventmonitor.EventMonitorTaskController;
import com.cms.plugin.eventmonitor.models.monitoredResults.MonitoredResultListFilterCriteria;
import com.cms.plugin.eventmonitor.ui.EventMonitorComponentFactory;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Cursor;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

/**
 * Filter panel that contains controls that let the user specify the settings
 * needed to create a MonitoredResultListFilterCriteria object.
 * <br/>
 * This panel contains the following controls:<br/>
 * <ul>
 *  <li>Sort By Combo Box -- allows the user to choose how the list of monitored results will be ordered</li>
 *  <li>Start Date Date Control -- allows the user to specify the earliest date the listed monitored results can be</li>
 *  <li>Monitor Codes Combo Box -- allows the user to specify which monitor code to filter on</li>
 * </ul>
 *
 */
public class MonitoredResultListFilterPanel extends InsetPanel {

    /**
     * Holds the models that contain the criteria to control the filtering of
     * the list what monitored records to show.  The criteria is also updated
     * from this class.
     */
    private MonitoredResultListFilterCriteria filterCriteria;

    /**
     * Bundle that the controls get their text from.
     */
    private static ResourceBundle uiText;

    // UI controls
    private CmsComboBox cmbSortBy;
    private CmsDateControl dcDate;
    private CmsComboBox cmbMonitorCode;
    private CmsButton btnRefresh;

    // Listeners
    private AbstractAction actnRefresh;

    /**
     * Data model that populates the monitor codes combo box.
     */
    private CodeValueDataModel monitorCodesModel;

    /**
     * MonitoredResultListFilterPanel constructor.
     *
     * @param actnRefresh           listener to fire when the Refresh button is pressed.
     * @param monitorCodesModel     model for what monitor codes to show in the
     *                              combo box.
     */
    public MonitoredResultListFilterPanel(
            AbstractAction actnRefresh,
            CodeValueDataModel monitorCodesModel) {

        this.actnRefresh = actnRefresh;
        this.monitorCodesModel = monitorCodesModel;

        filterCriteria =
            new MonitoredResultListFilterCriteria();
        // The bundle is stored in a static field, so every instance shares it and each new panel
        // overwrites it; it must be set before initUI, because buildLabel reads it.
        uiText = EventMonitorTaskController.getBundle();

        // The controls must exist before setFilterCriteria, since the queued task dereferences
        // them when it runs.
        initUI();
        setFilterCriteria();
    }

    /**
     * Setup the GUI for this panel, taking the label texts from the resource bundle.
     *
     */
    private void initUI() {

        CmsLabel labelSortBy = buildLabel("sortBy");
        CmsLabel labelStartDate = buildLabel("startDate");
        CmsLabel labelMonitorCode = buildLabel("monitorCode");

        cmbSortBy = EventMonitorComponentFactory.getMonitoredResultSortByComboBox();

        dcDate = new CmsDateControl();
        // The combo box model is built on the monitor codes data model passed to the constructor,
        // so the choices come from that model.
        CmsComboBoxModel model = new CmsComboBoxModel("", true);
        // A blank entry first: the criteria's blank monitor code, which asks for all monitors.
        model.setSelectionAvailable(CmsComboBoxModel.EMPTY);
        model.setDataModel(monitorCodesModel);
        cmbMonitorCode = new CmsComboBox(model);

        btnRefresh = new CmsButton(actnRefresh);

        // Both layout columns share this width, so a label or combo spanning both is twice the
        // button's width.
        String buttonCol = "60dlu";

        // specify the layout of the panel
        FormLayout layout = new FormLayout(buttonCol+","+buttonCol,
                "p, p,3dlu, p,, p,3dlu, p,, p,3dlu, p");
        CellConstraints cc = new CellConstraints();

        // add the ui components to their positions on the panel
        PanelBuilder builder = new PanelBuilder(this, layout);
        // Rows 3, 6 and 9 are spacer rows; the Refresh button takes only the first column of row
        // 10, leaving the second empty.
        builder.add(labelSortBy, cc.xyw(1, 1, 2));
        builder.add(cmbSortBy, cc.xyw(1, 2, 2));
        builder.add(labelStartDate, cc.xyw(1, 4, 2));
        builder.add(dcDate, cc.xyw(1, 5, 2));
        builder.add(labelMonitorCode, cc.xyw(1, 7, 2));
        builder.add(cmbMonitorCode, cc.xyw(1, 8, 2));
        builder.add(btnRefresh, cc.xy(1, 10));
    }

    /**
     * Create a CmsLabel with the specified key.
     *
     * @param key       the key used to retrieve the text for the label
     */
    private static CmsLabel buildLabel(String key) {

        // A missing key makes getString throw MissingResourceException; the label text always ends
        // with a colon.
        return (EventMonitorComponentFactory.buildLabel(uiText.getString(key) + ":"));
    }

    /**
     * Return the Refresh button of this panel.
     *
     * @return Refresh button
     */
    public CmsButton getRefreshButton() {
        return btnRefresh;
    }

    /**
     * Update the filter criteria models to the ui.  This methods should only
     * be used internally to sync the filterCriteria models with the ui in this
     * class.
     */
    private void setFilterCriteria() {

        // The control values are applied later on the event dispatch thread, so right after
        // construction the controls may not yet show the criteria's initial values.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                cmbSortBy.setSelectedItem(filterCriteria.getSortBy());
                dcDate.setValue(filterCriteria.getStartDate());
                cmbMonitorCode.setSelectedItem(filterCriteria.getMonitorCode());
            }
        });
    }

    /**
     * Update the models in the filter criteria to the the values of the
     * controls on this panel.
     * <br/>
     * This method must be called before executing a query to ensure that the
     * models are in sync with the ui.
     *
     * @return the set of filter criteria models that is in sync with the ui
     */
    public MonitoredResultListFilterCriteria getFilterCriteria() {

        // Clear out all of the existing filter values before applying the ui
        // values to the model
        filterCriteria.clearData();

        // Update the models with the control values
        filterCriteria.setSortBy(cmbSortBy.getSelectedItem().toString());
        // The criteria are cleared first, so any field not set again here reverts to its cleared
        // value.
        filterCriteria.setStartDate(dcDate.getValue());
        // toString on the selected item throws NullPointerException when nothing is selected.
        filterCriteria.setMonitorCode(cmbMonitorCode.getSelectedItem().toString());

        // The same criteria object is returned on every call, so later calls change what earlier
        // callers hold.
        return filterCriteria;
    }

    /**
     * Turn on and off all of the controls on this panel.
     *
     * @param enabled   true to enable, false to disable
     */
    public void enableUI(final boolean enabled) {

        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                cmbSortBy.setEnabled(enabled);
                dcDate.setEnabled(enabled);
                cmbMonitorCode.setEnabled(enabled);
                btnRefresh.setEnabled(enabled);

                if (enabled) {
                    // The wait cursor shows while the controls are disabled and the default cursor
                    // comes back when they are enabled.
                    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                }
                else {
                    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                }
            }
        });
    }
}
