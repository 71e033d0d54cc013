/*
 * Lets the user pick a start date and a horizon of 1 to 99 days, and turns the two into a
 * TimeRange of whole days. The constructor sets a one-row FormLayout. init then places a label,
 * the horizon combo, a second label and the date control into columns 2, 4, 6 and 8; the odd
 * columns are only spacing. getHorizon reads both controls each time it is called, and setEnabled
 * switches both controls and the cursor together.
 */
package com.cms.plugin.repetitive.ui;

import com.cms.common.dates.ComplexDate;
import com.cms.common.dates.TimeRange;
import com.cms.common.scheduler_refactored.util.ComplexDateControl;
import com.cms.common.ui.CmsUIDefaults;
import com.cms.common.ui.component.CmsComboBox;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.util.EDTRunner;
import com.cms.plugin.repetitive.RepetitiveTaskController;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Cursor;
import java.awt.Dimension;
import java.util.Calendar;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;

/**
 * <p/>
 * Panel that allows selection of a time range as a number of days from a start date
 */
public class TimeIntervalSelectionPanel extends CmsPanel {
// ------------------------------ FIELDS ------------------------------

    private CmsComboBox horizonComboBox;
    private ComplexDateControl dateSpinner;

// --------------------------- CONSTRUCTORS ---------------------------

    public TimeIntervalSelectionPanel() {
        setLayout(new FormLayout("left:10dlu:none, left:pref:none, left:5dlu:none, left:default:none, " +
                "left:2dlu:none, left:pref:none, left:2dlu:none, left:pref:none", "bottom:pref:none"));
        init();
    }

    private void init() {
        ResourceBundle uiText = RepetitiveTaskController.getBundle();
        CmsLabel horizonLabel = new CmsLabel(uiText.getString("timeHorizon") + ": ");
        horizonLabel.setFont(CmsUIDefaults.getDefaultFont());
        // The model stores no list: it reports 99 entries and computes index + 1 on demand, so the
        // items are the Integers 1 to 99.
        horizonComboBox = new CmsComboBox(new DefaultComboBoxModel() {
            public int getSize() {
                return 99;
            }

            public Object getElementAt(int index) {
                return index + 1;
            }
        });
        // Index 6 holds the value 7, so a new panel starts with a seven-day horizon.
        horizonComboBox.setSelectedIndex(6);
        horizonComboBox.setPreferredSize(new Dimension(40, horizonComboBox.getPreferredSize().height));
        CmsLabel startingAtLabel = new CmsLabel(uiText.getString("daysStarting"));
        startingAtLabel.setFont(CmsUIDefaults.getDefaultFont());
        dateSpinner = new ComplexDateControl();
        dateSpinner.setShowNoneButton(false);
        // The builder reuses the layout the constructor installed; the cast holds because that
        // layout is a FormLayout.
        PanelBuilder panelBuilder = new PanelBuilder(this, (FormLayout) getLayout());
        CellConstraints cc = new CellConstraints();
        panelBuilder.add(horizonLabel, cc.xy(2, 1));
        panelBuilder.add(horizonComboBox, cc.xy(4, 1));
        panelBuilder.add(startingAtLabel, cc.xy(6, 1));
        panelBuilder.add(dateSpinner, cc.xy(8, 1));
        setBorder(BorderFactory.createTitledBorder(uiText.getString("selectTimeRange")));
    }

    /**
     * The start is moved to midnight, and the end is start plus (horizon - 1) days, also at
     * midnight. With a horizon of 7 starting on day D, the range runs from D to D+6, so the
     * horizon counts the start day itself. A horizon of 1 gives equal start and end.
     */
    public TimeRange getHorizon() {
        ComplexDate fromDate = dateSpinner.getComplexDate();
        fromDate.setHour(0);
        fromDate.setMinute(0);
        fromDate.setSecond(0);
        ComplexDate toDate = fromDate.copy();
        toDate.add(Calendar.DAY_OF_MONTH, ((Integer) horizonComboBox.getSelectedItem()) - 1);
        return new TimeRange(fromDate, toDate);
    }

    public void setInitialStartDate(ComplexDate startDate) {
        // The control receives a copy of startDate rather than the caller's object.
        dateSpinner.setComplexDate(startDate.copy());
    }

    public void setInitialHorizon(int horizon) {
        // JComboBox only selects an item that is in its list. A horizon outside 1 to 99 leaves the
        // current selection unchanged.
        horizonComboBox.setSelectedItem(horizon);
    }

    /**
     * Disabling also shows a wait cursor over the panel, and enabling restores the default cursor.
     */
    public void setEnabled(final boolean enabled) {
        new EDTRunner() {
            public void action() {
                dateSpinner.setEnabled(enabled);
                horizonComboBox.setEnabled(enabled);
                setCursor(Cursor.getPredefinedCursor(enabled ? Cursor.DEFAULT_CURSOR : Cursor.WAIT_CURSOR));
            }
        }.doAction();
    }
}
